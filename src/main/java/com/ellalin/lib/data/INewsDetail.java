package com.ellalin.lib.data;

public interface INewsDetail {
    /**
     * The article as HTML.
     */
    String getContent();
}
