/*
 * Provides one static method that takes an Android Context.
 */
package com.ellalin.lib.util;

import android.content.Context;

public class FrescoUtil {

    public static void fff(Context context){
    }

}
