/*
 * Maps a news image path or URL to the string parsed as its image Uri.
 */
package com.ellalin.lib.util;

public interface FullImageUrlCreator {
    String getImageFullUrl(String pathOrUrl);
}
