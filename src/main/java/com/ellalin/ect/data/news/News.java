/*
 * Holds one home-page news item with its id, title and picture path, exposed through INews and
 * Serializable.
 */
package com.ellalin.ect.data.news;

import com.ellalin.lib.data.INews;

import java.io.Serializable;

/**
 * 首页新闻
 */
public class News implements INews, Serializable {
    public int id;
    public String title;
    public String abstractPic;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAbstractPic() {
        return abstractPic;
    }
}
