// Stand-in for RxGalleryFinal (not served): one picked or shot image, by its file path.
package cn.finalteam.rxgalleryfinal.bean;

import java.io.Serializable;

public class MediaBean implements Serializable {
    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
