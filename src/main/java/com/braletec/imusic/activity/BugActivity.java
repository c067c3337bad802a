package com.braletec.imusic.activity;

import android.app.Activity;

/**
 * Common base Activity of the app's screens.
 */
public class BugActivity extends Activity {

}
