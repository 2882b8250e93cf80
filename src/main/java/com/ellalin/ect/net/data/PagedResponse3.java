/*
 * StatusResponse3 carrying a PagedData3 page in its public data field.
 */
package com.ellalin.ect.net.data;

import java.util.List;

public class PagedResponse3<ITEM> extends StatusResponse3 {
    public PagedData3<ITEM> data;

    /**
     * Returns the first record, or null when data is absent or holds no records.
     */
    public ITEM firstOrNull() {
        if (data != null) {
            List<ITEM> datas = data.getDatas();
            if (!datas.isEmpty()) {
                return datas.get(0);
            }
        }
        return null;
    }
}
