package com.ellalin.lib.data;

/**
 * A row of the news list.
 */
public interface INews {
    int getId();

    String getTitle();

    /**
     * The picture path as the server stores it; NewsUtil makes it a full URL.
     */
    String getAbstractPic();
}
