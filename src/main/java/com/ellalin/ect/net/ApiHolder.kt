/*
 * Gathers all Retrofit API interfaces into one type, so ApiUtil builds a single client for them.
 */
package com.ellalin.ect.net

import com.garrolia.debugutil.TestConfigApi

interface ApiHolder : SysRootApi,
        SysAdminApi,
        TestConfigApi,
        SysAdminDeptApi,
        RankApi,
        UOrderApi,
        NewsApi,
        StockApi,
        OrderApi,
        StatisticsApi,
        CheckInventoryApi
