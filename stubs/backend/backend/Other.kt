/*
 * Serves news and market orders from in-memory state; order updates only advance order_status,
 * stamping the matching remark, user and clock time.
 */
package backend

private val uorderStatusNames = mapOf(1 to "已付款", 2 to "已发货", 3 to "已完成", 4 to "已退款")

val otherRoutes = routes {
    get("admindept/artRecord/page") { page(state["news"].reversed()) }
    get("admindept/artRecord/{id}") { ok(state.byId("news", vi("id")) ?: fail("新闻不存在")) }
    get("vasms-uche/api/v1/wechat/UchMktOrder", old = true) {
        val status = qi("order_status") ?: -1
        val all = state["uorders"].filter { status == -1 || it.int("order_status") == status }
            .map { it.with("order_status_name" to uorderStatusNames[it.int("order_status")]) }.reversed()
        val page = qi("currentPage") ?: 1
        val size = qi("showCount")?.takeIf { it > 0 } ?: 10
        ok(obj("currentPage" to page, "showCount" to size, "totalPage" to (all.size + size - 1) / size, "totalResult" to all.size,
            "records" to all.drop((page - 1) * size).take(size)))
    }
    put("vasms-uche/api/v1/wechat/UchMktOrder/{id}", old = true) {
        val o = state.byId("uorders", vi("id")) ?: fail("订单不存在")
        val status = obj.int("order_status")
        if (status !in 2..4 || status <= o.int("order_status")) fail("订单状态只能向后变更")
        val field = mapOf(2 to "delivery", 3 to "complete", 4 to "refund").getValue(status)
        o["${field}_remark"] = obj.str("${field}_remark")
        o["${field}_by"] = obj.intOrNull("${field}_by") ?: userId
        o["${field}_date"] = state.clock()
        o["order_status"] = status.toString()
        ok()
    }
}
