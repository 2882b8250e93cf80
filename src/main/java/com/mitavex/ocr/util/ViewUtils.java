/*
 * Shows long or short toasts at fixed screen positions through one shared Toast, so a new message
 * replaces the one on screen rather than queuing behind it.
 */
package com.mitavex.ocr.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ViewUtils {

    public static void showToastLongOnTop(Context context, String message) {
        if (mToast == null) {
            // Built from the application context because the cached toast outlives the caller's
            // context.
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        // Gravity is set on every call because the shared toast keeps the position left by
        // whichever method ran last.
        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.show();
    }

    public static void showToastLongOnBottom(Context context, String message) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        // The y offset of 150 pixels lifts the toast off the bottom edge; the short variant uses
        // 180.
        mToast.setGravity(Gravity.BOTTOM, 0, 150);
        mToast.show();
    }

    public static void showToastShort(Context context, String message) {
        System.out.println("showToastShort: " + message);
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.setGravity(Gravity.BOTTOM, 0, 180);
        mToast.show();
    }

    private static Toast mToast;

}
