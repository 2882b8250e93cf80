/*
 * The contract each menu entry meets: display data, checked state, a badge, a permission id and a
 * launch action.
 */
package com.fennonia.menu;

import android.content.Context;

public interface IMenuItem {

    boolean isMore();

    /**
     * The value is boxed, but EditMenuUtil tests it directly, so returning null would throw.
     */
    Boolean isChecked();

    void setChecked(Boolean checked);

    int getIcon();

    String getName();

    void start(Context context);

    int getDotNumber();

    void setDotNumber(int dotNumber);

    String getDotText();

    /** 权限标识 */
    int getPermissionId();
}
