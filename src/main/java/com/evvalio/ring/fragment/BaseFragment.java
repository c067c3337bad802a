/*
 * Empty support-library Fragment that the app's fragments extend; it adds no behaviour.
 */
package com.evvalio.ring.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{

}
