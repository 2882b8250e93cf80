/*
 * Plate type from the server that also paints its plate color onto a View. loadColorBg parses the
 * color text in one of three ways: a single hex color, two hex colors joined by '-' for a
 * bottom-to-top gradient, or two hex colors split by whitespace for a two-part layered drawable.
 * getItemText exposes the description for list display.
 */
package com.ellalin.ect.data.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.R;
import com.ellalin.ect.data.ItemText;

import java.io.Serializable;

/**
 * 车牌类型：
 */
public class VehicleType implements Serializable, ItemText {
    public int id;
    @SerializedName("typedesc")
    public String desc;
    @SerializedName("typecode")
    public int code;
    @SerializedName("platecolordesc")
    public String colorDesc;
    @SerializedName("platecolorcode")
    private String color;

    public String getColor() {
        return color;
    }

    /**
     * The stored text carries no '#', so "FFFFFF" becomes Color.parseColor("#FFFFFF"); text that
     * is not a valid color throws IllegalArgumentException.
     */
    private int parseColor(String color){
        return Color.parseColor("#" + color);
    }

    /**
     * '-' is tested before whitespace, so text that holds both takes the gradient branch; a null
     * color throws NullPointerException.
     */
    public void loadColorBg(View v){
        if(color.contains("-")){
            String[] clrs = color.split("-");
            try {
                int[] _colors = new int[2];
                _colors[0] = parseColor(clrs[0]);
                _colors[1] = parseColor(clrs[1]);
                // BOTTOM_TOP puts the first color at the bottom, so "00FF00-FFFFFF" fades from
                // green at the bottom to white at the top.
                v.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, _colors));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(color.contains(" ")){
            String[] clrs = color.split("\\s+");
            try {
                int clr1 = parseColor(clrs[0]);
                int clr2 = parseColor(clrs[1]);
                v.setBackground(getDoubleColorBg(v.getContext(), clr1, clr2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This branch has no try, so an invalid single color throws out of loadColorBg.
            v.setBackgroundColor(parseColor(color));
        }
    }

    /**
     * When the resource is not a LayerDrawable, it is returned without recoloring.
     */
    private Drawable getDoubleColorBg(Context cx, int c1, int c2){
        Drawable back = ContextCompat.getDrawable(cx, R.drawable.vehicle_plate_double_color);
        if(back instanceof LayerDrawable) {
            final LayerDrawable layerDrawable = (LayerDrawable) back;
            setLayerDrawableColor(layerDrawable, R.id.left, c1);
            setLayerDrawableColor(layerDrawable, R.id.right, c2);
        }
        return back;
    }

    /**
     * Finds the layer by id and recolors it only when it is a GradientDrawable; any other layer
     * keeps its own color.
     */
    private void setLayerDrawableColor(LayerDrawable layerDrawable, int resId, int clr){
        Drawable drawable = layerDrawable.findDrawableByLayerId(resId);
        if(drawable instanceof GradientDrawable){
            ((GradientDrawable) drawable).setColor(clr);
        }
    }

    @Override
    public String getItemText() {
        return desc;
    }


}
