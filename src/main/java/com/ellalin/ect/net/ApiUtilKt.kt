/*
 * Extension shortcuts that forward nullable strings to ApiUtil's image URL helpers.
 */
@file:JvmName("ApiUtilKt")

package com.ellalin.ect.net

/**
 * 从完整的图片url中提取服务器需要的部分
 */
fun String?.urltail(): String? {
    return ApiUtil.urltail(this)
}

/**
 * 图片full url
 */
fun String?.imageUrl(): String {
    return ApiUtil.getImageFullUrl(this)
}
