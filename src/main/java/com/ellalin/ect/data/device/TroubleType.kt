/*
 * Defines two trouble kinds, each with a display label, a numeric code and a status string.
 */
package com.ellalin.ect.data.device

/**
 * <pre>
 *     desc   : 维修状态：挂失LOST、报修REPAIR
</pre> *
 */
enum class TroubleType(val type: String, val code: Int, val status: String) {

    REPAIR("报修", 2,"REPAIR"), LOST("挂失", 1, "LOST")
}
