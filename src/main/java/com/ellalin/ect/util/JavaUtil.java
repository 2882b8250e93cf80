package com.ellalin.ect.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Holds list and drawer helpers; the drawer helper widens a DrawerLayout's left swipe area through
 * reflection.
 */
public class JavaUtil {
    /**
     * Reads the private mLeftDragger and its mEdgeSize, then sets the edge to the larger of its
     * current value and a share of screen width: 1080 px at 0.3 gives 324, so the area only grows.
     * Any reflection failure is printed and the drawer is left unchanged.
     */
    private void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) return;
        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field leftDraggerField =
                    drawerLayout.getClass().getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);

            // 找到 edgeSizeField 并设置 Accessible 为true
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);

            // 设置新的边缘大小
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize,
                    (int) (dm.widthPixels * displayWidthPercentage)));


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Raw List types turn off compile-time generic checks, so elements of any type can be
     * appended.
     */
    public static void addAll(List des, List src) {
        des.addAll(src);
    }

}
