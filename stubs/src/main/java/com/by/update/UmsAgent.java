/** Stand-in for the app's update service (not available here): finds no update. */
package com.by.update;

import android.content.Context;

public class UmsAgent {
	public static void update(Context context) {
	}
}
