/*
 * Holds an article's content and returns it for INewsDetail.
 */
package com.ellalin.lib.data;

import java.io.Serializable;

public class NewsDetail implements INewsDetail, Serializable {
    public String content;

    @Override
    public String getContent() {
        return content;
    }
}
