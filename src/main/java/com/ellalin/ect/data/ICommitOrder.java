/*
 * An order that takes an offline remark and returns its remark.
 */
package com.ellalin.ect.data;

/**
 * 可以离线提交的order
 */
public interface ICommitOrder {
    void setOfflineRemark(String remark);

    String getRemark();
}
