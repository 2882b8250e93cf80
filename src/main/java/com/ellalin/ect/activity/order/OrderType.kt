package com.ellalin.ect.activity.order

/**
 * Private, so only code in this file can use these labels and codes.
 */
private enum class OrderType(val label: String, val code: String) {
    INSTALL("新装单", "declaration"),
    REPAIR("维修单", "repair"),
    REMOVE("拆除单", "remove");
}
