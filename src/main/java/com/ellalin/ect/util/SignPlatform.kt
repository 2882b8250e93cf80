/*
 * Enumerates the three SignPlatform values, QQ, WECHAT and MINE, which carry no extra data.
 */
package com.ellalin.ect.util

enum class SignPlatform {
    QQ, WECHAT, MINE;
}
