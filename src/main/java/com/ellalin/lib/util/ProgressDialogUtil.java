/*
 * Keeps at most one progress dialog per Context in a static map shared by all instances, creating
 * it lazily through the subclass's createAndShowProgressDialog. Showing reuses the mapped dialog
 * and calls show only when it is not already visible. Dismissing and forgetting act on the same
 * map.
 */
package com.ellalin.lib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ProgressDialogUtil {
    protected static Map<Context, Dialog> progressDialogs = new HashMap<>();

    private Dialog getProgressDialog(Context context){
        Dialog dialog = progressDialogs.get(context);
        if(dialog == null) {
            dialog = createAndShowProgressDialog(context);
            progressDialogs.put(context, dialog);
        }
        return dialog;
    }

    /**
     * 显示或创建并显示一个进度提示框
     * @return 如果是第一次调用此方法为某个Activity创建进度提示框，那么创建一个新的提示框并返回；
     * 如果是第二次或以上调用此方法，那么返回之前创建的提示框
     */
    public Dialog showProgressDialog(Context activity){
        Dialog dialog = getProgressDialog(activity);
        if(!dialog.isShowing()){
            dialog.show();
        }
        return dialog;
    }

    /**
     * Returns true only when a dialog is mapped for this context and was showing.
     */
    public boolean dismissProgressDialog(Context context){
        Dialog progressDialog = progressDialogs.get(context);
        if((progressDialog !=null) && (progressDialog.isShowing())){
            progressDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Drops the map entry without dismissing the dialog, so a later show for the same activity
     * builds a new one.
     */
    public void onDestroyActivity(Activity activity){
        progressDialogs.remove(activity);
    }

    protected abstract Dialog createAndShowProgressDialog(Context activity);
}
