/*
 * Lets a request entry record whether its device came online and where it first went online.
 */
package com.ellalin.ect.data.order;

public interface IOnlineStatus {
    void setOnlineStatus(boolean online);

    /**
     * 首次上线点
     */
    void setFirstOnlinePosition(String position);
}
