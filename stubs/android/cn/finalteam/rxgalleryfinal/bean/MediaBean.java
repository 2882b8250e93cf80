// Stand-in for RxGalleryFinal (not served): one picked or shot image, by its file path.
package cn.finalteam.rxgalleryfinal.bean;

import java.io.Serializable;

public class MediaBean implements Serializable {
    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }
}
