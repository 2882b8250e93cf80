/*
 * getFlashMode returns the fixed value "auto" whatever Context is given.
 */
package com.ym.android.base.vin;

import android.content.Context;

public class Config {
	
	public static String getFlashMode(Context context) {

	     String value = "auto";

	    return value;
	}

	public static void saveFlashMode(Context ctx ,String mode) {
	}
	
}
