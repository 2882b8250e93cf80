/*
 * Holds one selectable configuration with a display remark, resolving its effective value from an
 * explicit value, then server, then name.
 */
package com.garrolia.debugutil.data

import java.io.Serializable

class TestConfig : Serializable {
    private var name: String? = null
    private var server: String? = null
    var remark: String = ""

    constructor()
    constructor(value: String, remark: String) {
        this.value = value
        this.remark = remark
    }

    /**
     * 返回需要使用的
     */
    var value: String? = null
        get() {
            // Example: value null, server set and name set gives server; if all three are null the
            // result is null.
            return field ?: server ?: name
        }
        private set

    override fun toString(): String {
        return remark + "\n" + value
    }
}
