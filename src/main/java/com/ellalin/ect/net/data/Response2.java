/*
 * Success also needs non-null data, and a Boolean payload must itself be true.
 */
package com.ellalin.ect.net.data;

public class Response2<DATA> extends StatusResponse3 {
    public DATA data;

    @Override
    public boolean isSuccess() {
        if (!super.isSuccess()) return false;
        if (data == null) return false;
        if (data instanceof Boolean) {
            return (Boolean) data;
        }
        return true;
    }
}
