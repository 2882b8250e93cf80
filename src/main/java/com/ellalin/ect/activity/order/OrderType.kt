/*
 * Lists three order kinds, each with a display label and a code string.
 */
package com.ellalin.ect.activity.order

enum class OrderType(val label: String, val code: String) {
    INSTALL("新装单", "declaration"),
    REPAIR("维修单", "repair"),
    REMOVE("拆除单", "remove");
}
