/*
 * Static helpers that set a TextView's text or an ImageView's image, optionally setting its
 * visibility first, and return the same view so calls can chain. The Boolean overloads go through
 * setVisibility, and the Integer overloads pass the value straight to View.setVisibility. In both
 * cases visibility is set before the content. Two more helpers check that a set of runtime
 * permissions is granted and tell whether the current process is the application's main one.
 */
package com.garrolia.xintent;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Static view helpers. A Boolean argument shows (true) or hides (false, GONE) the view, an
 * Integer argument is the visibility itself.
 */
public class XCommonBase {

    /**
     * The view's contentDescription is the format pattern, e.g. "共%d台".
     */
    public static TextView setTextWithFormat(TextView textView, Object value) {
        // A null description falls back to "%s", which shows String.valueOf(value). With "共%d台"
        // and 3 the text becomes "共3台"; a value that does not fit the pattern's conversion makes
        // String.format throw.
        CharSequence pattern = textView.getContentDescription();
        textView.setText(String.format(pattern == null ? "%s" : pattern.toString(), value));
        return textView;
    }

    public static TextView setTextWithFormat(TextView textView, Object value, Boolean show) {
        setVisibility(textView, show);
        return setTextWithFormat(textView, value);
    }

    public static TextView setTextWithFormat(TextView textView, Object value, Integer visibility) {
        textView.setVisibility(visibility);
        return setTextWithFormat(textView, value);
    }

    /**
     * null shows as empty text.
     */
    public static TextView setText(TextView textView, Object value) {
        // CharSequence values are set as they are, so their spans survive; any other object shows
        // its toString().
        textView.setText(value == null ? "" : value instanceof CharSequence ? (CharSequence) value : value.toString());
        return textView;
    }

    public static TextView setText(TextView textView, Object value, Boolean show) {
        setVisibility(textView, show);
        return setText(textView, value);
    }

    public static TextView setText(TextView textView, Object value, Integer visibility) {
        textView.setVisibility(visibility);
        return setText(textView, value);
    }

    public static TextView setText(Activity activity, int resId, Object value) {
        // The id must name a TextView in the activity's current content, or the cast fails.
        return setText((TextView) activity.findViewById(resId), value);
    }

    public static ImageView setImage(ImageView imageView, int imgResId) {
        imageView.setImageResource(imgResId);
        return imageView;
    }

    public static ImageView setImage(ImageView imageView, int imgResId, Boolean show) {
        setVisibility(imageView, show);
        return setImage(imageView, imgResId);
    }

    public static ImageView setImage(ImageView imageView, int imgResId, Integer visibility) {
        imageView.setVisibility(visibility);
        return setImage(imageView, imgResId);
    }

    public static ImageView setImage(ImageView imageView, Uri uri) {
        imageView.setImageURI(uri);
        return imageView;
    }

    public static ImageView setImage(ImageView imageView, Uri uri, Boolean show) {
        setVisibility(imageView, show);
        return setImage(imageView, uri);
    }

    public static ImageView setImage(ImageView imageView, Uri uri, Integer visibility) {
        imageView.setVisibility(visibility);
        return setImage(imageView, uri);
    }

    /**
     * True when every permission is granted; an empty array gives true.
     */
    public static boolean checkSelfPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted, so later ones are not checked.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True in the application's main process, whose name is the package name.
     */
    public static boolean isMainApplication(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service and a null process list both skip the search.
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    // Only the entry whose pid is this process decides, and its name must equal
                    // the package name exactly, so a process named like "pkg:remote" gives false.
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // When this process cannot be found, it is taken as the main process.
        return true;
    }

    private static void setVisibility(View view, Boolean show) {
        // Boolean.TRUE.equals treats null like false, giving GONE without unboxing a null.
        view.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE);
    }
}
