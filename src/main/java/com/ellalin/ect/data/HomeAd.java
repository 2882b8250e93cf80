/*
 * Home banners built from local drawables: getTestData supplies two fixed banners, and
 * getImageViewWithImag wraps one of them in a center-cropped ImageView.
 */
package com.ellalin.ect.data;

import android.content.Context;
import android.widget.ImageView;

import com.ellalin.ect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告
 */
public class HomeAd {

    private int image;
    public String url;
    public String imageUrl;

    /**
     * The constructor is private, so getTestData is the only way to create a banner, and url and
     * imageUrl stay null.
     */
    private HomeAd(int resId) {
        image = resId;
    }

    public ImageView getImageViewWithImag(Context context) {
        ImageView iv = new ImageView(context);
        // Only the drawable id is shown here; imageUrl is never loaded.
        iv.setImageResource(image);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    public static List<HomeAd> getTestData() {
        List<HomeAd> hads = new ArrayList<>();
        HomeAd h1 = new HomeAd(R.drawable.banner_a);
        hads.add(h1);
        HomeAd h2 = new HomeAd(R.drawable.banner_b);
        hads.add(h2);
        return hads;
    }
}
