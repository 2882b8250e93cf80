/*
 * StatusResponse carrying a PagedData page in its public data field.
 */
package com.ellalin.ect.net.data;

import com.ellalin.ect.data.PagedData;

public class PagedResponse<ITEM> extends StatusResponse {
    public PagedData<ITEM> data;
}
