/*
 * Common view of a ranking reply: the ranked items plus the caller's own entry.
 */
package com.ellalin.ect.data.statistics;

import com.ellalin.ect.activity.order.IRankingData;

import java.util.List;

public interface IRankingResponse<ITEM extends IRankingData> {
    List<ITEM> getDatas();
    ITEM getMine();
}
