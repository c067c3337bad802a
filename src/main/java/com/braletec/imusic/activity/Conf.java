/*
 * Holds a single public constant string named TAG.
 */
package com.braletec.imusic.activity;

public class Conf {
	 public static final String TAG = "iring";
}
