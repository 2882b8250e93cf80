package com.ellalin.ect.activity.checkin

import com.ellalin.ect.data.base.DictionaryData
import java.io.Serializable

/**
 * 团体分类
 */
data class CorpType(var inner: List<DictionaryData> = emptyList(),
                    var external: List<DictionaryData> = emptyList())
    : Serializable
