package backend

import com.google.gson.JsonObject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.cos
import kotlin.math.hypot

val statusNames = mapOf("1" to "待派单", "2" to "待接单", "3" to "待施工", "4" to "施工中", "5" to "保险出单", "6" to "订单完成", "7" to "待退保")
val typeNames = mapOf("INSTALL" to "新装", "REMOVE" to "拆除", "REPAIR" to "维修")

fun vehicleId(o: JsonObject) = o.intOrNull("vehicleid") ?: o.o("vehicleinfo")?.intOrNull("id") ?: o.o("rpvehicleinfo")?.intOrNull("id")

/** Order as the lists show it: names of the people and statuses, dates in the wire form. */
fun State.orderJson(o: JsonObject) = o.with(
    "statusname" to statusNames[o.str("status")], "ordertypename" to typeNames[o.str("ordertype")],
    "impbyname" to userName(o.intOrNull("impby")), "impbyphone" to user(o.intOrNull("impby"))?.str("mobile"),
    "assignbyname" to userName(o.intOrNull("assignby")), "assignbyphone" to user(o.intOrNull("assignby"))?.str("mobile"),
    "vehicleid" to vehicleId(o), "iscancelled" to o.bool("iscancelled"),
    "declarereasonname" to dict("DECLARE_REASON").firstOrNull { it.str("dictdataname") == o.str("declarereason") }?.str("dictdatavalue"),
    "impapplydate" to o.date("impapplydate"), "assigndate" to o.date("assigndate")).apply { remove("handlers") }

/** On the user's to-do list: held by the user, waiting for a clerk, or (area) open in the user's group. */
fun State.isTodo(u: JsonObject, o: JsonObject, area: Boolean): Boolean {
    val status = o.int("status")
    return !o.bool("iscancelled") && (status in 2..4 && o.intOrNull("impby") == u.int("id") ||
            "NDLS" in u.roles() && status in 1..2 ||
            area && status in 1..4 && o.intOrNull("impgroupid") == u.intOrNull("groupid"))
}

fun State.isHistory(u: JsonObject, o: JsonObject) =
    (o.intOrNull("impby") == u.int("id") || u.int("id") in o.ints("handlers")) && !isTodo(u, o, false)

/** The devices of the order: those it installed, or those on its vehicle for a repair or removal. */
fun State.impDetails(o: JsonObject): List<JsonObject> {
    val vid = vehicleId(o)
    val prods = if (o.str("ordertype") == "INSTALL") get("products").filter { it.intOrNull("orderid") == o.int("id") }
    else get("products").filter { vid != null && it.intOrNull("vehicleid") == vid && it.str("status") == "已安装" }
    return prods.map { p ->
        val m = model(p.intOrNull("modelid")) ?: JsonObject()
        val sim = byId("sims", p.intOrNull("simid"))
        obj("id" to p.int("id"), "isactive" to "Y", "status" to "I", "declarationid" to o.int("id"), "packid" to p.int("id"),
            "prodmodelid" to m.int("id"), "oriimpid" to p.int("id"), "actiontype" to "INSTALL",
            "installpositioncode" to p.int("installpositioncode"),
            "installpositioncodename" to dict("InstallPositionCode").firstOrNull { it.str("dictdataname") == p.str("installpositioncode") }?.str("dictdatavalue"),
            "busiPictures" to p.el("pictures"),
            "stoPackinfoDto" to obj("id" to p.int("id"), "prodnum" to p.str("prodnum"), "prodid" to p.int("id"), "promodelid" to m.int("id"),
                "promodelname" to m.str("modelname"), "promodelspec" to m.str("modelspec"), "promodelspecname" to specLabels[m.str("modelspec")],
                "simnum" to sim?.str("simnum"), "simid" to sim?.int("id"), "simmodelid" to sim?.int("modelid"),
                "simmodelname" to model(sim?.intOrNull("modelid"))?.str("modelname"), "insuranceflag" to m.str("insuranceflag")))
    }
}

private fun Call.order(type: String? = null): JsonObject {
    val o = state.byId("orders", obj.intOrNull("id") ?: obj.intOrNull("declarationid") ?: qi("declarationid")) ?: fail("订单不存在")
    if (type != null && o.str("ordertype") != type) fail("订单类型不符")
    if (o.bool("iscancelled")) fail("订单已废除")
    return o
}

private fun Call.touch(o: JsonObject, status: String) {
    o["status"] = status
    o["handlers"] = (o.ints("handlers") + userId).distinct()
    o["updatedate"] = fmt(state.now())
}

private fun Call.requireMine(o: JsonObject, vararg statuses: String) {
    if (o.str("status") !in statuses) fail("订单状态已变更，请刷新后重试")
    if (o.intOrNull("impby") != userId) fail("该订单不在您名下")
}

private fun Call.myStorages() = user.ints("storages")

/** Takes the parts of the commit out of the installer's storages. */
private fun Call.useParts(details: List<JsonObject>) {
    val parts = details.filter { it.has("accessorymodelid") }
    for (p in parts) {
        val stock = state["parts"].filter { it.intOrNull("storageid") in myStorages() && it.intOrNull("modelid") == p.int("accessorymodelid") }
        if (stock.sumOf { it.int("qty") } < p.int("accessoryqty")) fail("配件${state.model(p.int("accessorymodelid"))?.str("modelname")}库存不足")
    }
    for (p in parts) {
        var left = p.int("accessoryqty")
        state["parts"].filter { it.intOrNull("storageid") in myStorages() && it.intOrNull("modelid") == p.int("accessorymodelid") }.forEach {
            val n = minOf(left, it.int("qty"))
            it["qty"] = it.int("qty") - n
            left -= n
        }
    }
}

private fun Call.myDevice(id: Int?): JsonObject {
    val p = state.byId("products", id) ?: fail("设备不存在")
    if (!state.inStock(myStorages(), p)) fail("设备${p.str("prodnum")}不在您的库存中")
    return p
}

private fun Call.install(p: JsonObject, o: JsonObject, position: Int?, pictures: Any?) {
    p["status"] = "已安装"
    p["laststorageid"] = p.el("storageid")
    p.remove("storageid")
    p["vehicleid"] = vehicleId(o)
    p["orderid"] = o.int("id")
    p["installdate"] = fmt(state.now())
    if (position != null) p["installpositioncode"] = position
    if (pictures != null) p["pictures"] = pictures
    state.byId("sims", p.intOrNull("simid"))?.set("status", "已安装")
}

/** A device taken off a vehicle goes back to stock in the installer's first storage. */
private fun Call.takeOff(p: JsonObject, status: String = "在库") {
    p.remove("vehicleid")
    p["status"] = status
    if (status == "在库") {
        p["storageid"] = myStorages().firstOrNull()
        p["storagedate"] = fmt(state.now())
    }
    state.byId("sims", p.intOrNull("simid"))?.set("status", status)
}

private fun Call.finish(o: JsonObject) {
    o["impremark"] = obj.str("impremark")
    o["finishdate"] = fmt(state.now())
    o["finishlat"] = header("lat")
    o["finishlng"] = header("lng")
    listOf("currStatus", "installMethod", "mileageRemark", "mileageBillPicList", "repairReason", "repairReasonRemark").forEach { k -> obj.el(k)?.let { o[k] = it } }
    touch(o, "6")
}

private fun hours(ms: Long) = "%d小时%d分钟%d秒".format(TimeUnit.MILLISECONDS.toHours(ms), TimeUnit.MILLISECONDS.toMinutes(ms) % 60, TimeUnit.MILLISECONDS.toSeconds(ms) % 60)

private fun usedTime(o: JsonObject) = o.date("finishdate")!!.time - (o.date("startdate") ?: o.date("finishdate"))!!.time

private fun Call.orderList(todo: Boolean): List<JsonObject> {
    val area = q("isAreaOrder") == "true"
    val skip = setOf("limit", "page", "domSearch[]", "distance", "isAreaOrder")
    val filters = query.filterKeys { it !in skip }.mapValues { it.value.first() }.filterValues { it.isNotEmpty() }
    var list = state["orders"].filter { o ->
        (if (todo) state.isTodo(user, o, area) else state.isHistory(user, o)) &&
                filters.all { (k, v) -> !o.has(k) || o.str(k) == v } && state.orderJson(o).matches(search)
    }.map { state.orderJson(it) }
    val at = q("distance")?.split(",")?.mapNotNull { it.toDoubleOrNull() }
    list = if (todo && at?.size == 2) list.sortedBy { hypot((it.double("impaddresslng") - at[0]) * cos(Math.toRadians(at[1])), it.double("impaddresslat") - at[1]) }
    else if (todo) list.sortedBy { it.date("impapplydate")?.time ?: 0 } else list.sortedByDescending { it.str("updatedate") ?: "" }
    return list
}

/** The installers' rows of a ranking, with the rank and the current user's row as queryMap. */
private fun Call.ranking(rows: List<Pair<JsonObject, Any>>, desc: Boolean, key: String): JsonObject {
    val group = qi("groupid")?.takeIf { it != -1 }
    val sorted = rows.filter { group == null || it.first.intOrNull("groupid") == group }
        .sortedBy { (it.second as Number).toDouble().let { n -> if (desc) -n else n } }
    val records = sorted.mapIndexed { i, (u, n) ->
        obj("USERID" to u.int("id").toString(), "SALERNAME" to state.userName(u.int("id")),
            "GROUPNAME" to state.byId("groups", u.intOrNull("groupid"))?.str("groupname"),
            key to (if (key == "mills") hours((n as Number).toLong()) else n), "ROW_ID" to i + 1,
            "HEADICONPATH" to served(u.o("employee")?.str("headiconpath")))
    }
    val result = page(records, 1, 100)
    result.o("data")!!["queryMap"] = records.firstOrNull { it.str("USERID") == userId.toString() }
    return result
}

/** The ranking page's order type: installectType declaration, repair or remove. */
private fun Call.ofRankingType(o: JsonObject) =
    mapOf("declaration" to "INSTALL", "repair" to "REPAIR", "remove" to "REMOVE")[q("installectType")].let { it == null || o.str("ordertype") == it }

/** timeParams is "default" (all time) or "year,quarter,month", 0 meaning the whole of it. */
private fun Call.finishedInRange(o: JsonObject): Boolean {
    val at = Calendar.getInstance().apply { time = o.date("finishdate") ?: return false }
    val (year, quarter, month) = q("timeParams")?.split(",")?.map { it.toIntOrNull() ?: 0 }?.takeIf { it.size == 3 } ?: return true
    val m = at.get(Calendar.MONTH) + 1
    return at.get(Calendar.YEAR) == year && (quarter == 0 || (m + 2) / 3 == quarter) && (month == 0 || m == month)
}

private val orderTypes = listOf(Triple("orderNewBuild", "INSTALL", "Install"), Triple("orderVindicate", "REPAIR", "Vindicate"), Triple("orderVindicateRemove", "REMOVE", "Remove"))

val orderRoutes = routes {
    get("business/order/flow/user/task") { page(orderList(true)) }
    get("business/order/flow/user/history/task") { page(orderList(false)) }
    get("business/busiDeclaration/query/declarationDetail") {
        val o = state.byId("orders", qi("id")) ?: fail("订单不存在")
        ok(state.orderJson(o).with("iscancelled" to if (o.bool("iscancelled")) "Y" else "N", "declarebyname" to state.userName(o.intOrNull("declareby")),
            "busiImpdetails" to state.impDetails(o)))
    }
    for ((prefix, type, action) in orderTypes) {
        post("business/$prefix/start$action") {
            val o = order(type)
            requireMine(o, "3")
            o["startdate"] = fmt(state.now())
            touch(o, "4")
            ok()
        }
        put("business/$prefix/receOrder/{id}") {
            val o = order(type)
            requireMine(o, "2")
            touch(o, "3")
            ok()
        }
        put("business/$prefix/receReturnOrder/{id}") {
            val o = order(type)
            requireMine(o, "2", "3")
            if (obj.str("returnremark").isNullOrBlank()) fail("请填写退单原因")
            o["returnremark"] = obj.str("returnremark")
            o["returnby"] = userId
            o.remove("impby")
            touch(o, "1")
            ok()
        }
        put("business/$prefix/mobileReceTransfOrder/{taskid}") {
            val o = order(type)
            if (o.int("status") !in 1..3) fail("订单状态已变更，请刷新后重试")
            val to = state.user(obj.intOrNull("impby")) ?: fail("施工人员不存在")
            o["impby"] = to.int("id")
            o["impgroupid"] = to.el("groupid")
            o["assignby"] = userId
            o["assigndate"] = fmt(state.now())
            touch(o, "2")
            ok()
        }
    }
    post("business/orderNewBuild/finishInstall/prodCatagorys") {
        val pack = (state.byId("orders", qi("declarationid")) ?: fail("订单不存在")).o("cmsPackageInfo")
        ok(pack?.list("cmsPackprod")?.map { pp ->
            obj("prodqty" to pp.int("prodqty"), "cmsProduct" to pack.list("cmsProduct").firstOrNull { it.int("id") == pp.int("productid") })
        }.orEmpty())
    }
    post("business/orderNewBuild/finishInstall/{taskid}") {
        val o = order("INSTALL")
        requireMine(o, "4")
        val prods = obj.list("busiImpdetails").filter { it.has("packid") }
        val devices = prods.map { myDevice(it.intOrNull("packid")) }
        if (devices.isEmpty()) fail("请选择安装设备")
        useParts(obj.list("busiImpdetails"))
        devices.forEachIndexed { i, p -> install(p, o, prods[i].intOrNull("installpositioncode"), prods[i].el("busiPictures")) }
        finish(o)
        ok()
    }
    post("business/orderVindicateRemove/finishRemove/{taskid}") {
        val o = order("REMOVE")
        requireMine(o, "4")
        val on = state.impDetails(o).map { it.int("packid") }
        val off = obj.list("busiImpdetails").map { it.int("packid") }
        if (!off.containsAll(on)) fail("请拆除所有设备")
        off.forEach { id -> state.byId("products", id)?.let { takeOff(it) } }
        finish(o)
        ok()
    }
    post("business/orderVindicate/finishVindicate/{taskid}") {
        val o = order("REPAIR")
        requireMine(o, "4")
        val details = obj.list("busiImpdetails").filter { it.has("actiontype") }
        val newDevices = details.filter { it.str("actiontype") in listOf("CHANGE", "LOST-INSTALL") }.map { myDevice(it.intOrNull("packid")) }
        val newSims = details.filter { it.str("actiontype") == "CHANGE-SIM" }.map { d ->
            state.byId("sims", d.intOrNull("packid"))?.takeIf { state.inStock(myStorages(), it) } ?: fail("SIM卡不在您的库存中")
        }
        useParts(obj.list("busiImpdetails"))
        var device = 0
        var sim = 0
        for (d in details) {
            val old = state.byId("products", d.intOrNull("oripackid") ?: d.intOrNull("packid"))
            when (d.str("actiontype")) {
                "CHANGE", "LOST-INSTALL" -> {
                    old?.let { takeOff(it, if (d.str("actiontype") == "CHANGE") "在库" else "遗失") }
                    install(newDevices[device++], o, d.intOrNull("installpositioncode"), d.el("busiPictures"))
                }
                "CHANGE-SIM" -> if (old != null) {
                    val s = newSims[sim++]
                    state.byId("sims", old.intOrNull("simid"))?.apply { set("status", "在库"); set("storageid", myStorages().firstOrNull()) }
                    old["simid"] = s.int("id")
                    s["status"] = "已安装"
                    s.remove("storageid")
                }
                "LOST" -> old?.let { takeOff(it, "遗失") }
                else -> old?.apply {
                    d.intOrNull("installpositioncode")?.let { set("installpositioncode", it) }
                    d.el("busiPictures")?.let { set("pictures", it) }
                }
            }
        }
        finish(o)
        ok()
    }
    get("business/busiImpdetail/query/prodModels") {
        val storages = state.user(qi("impby"))?.ints("storages").orEmpty()
        val held = state["products"].filter { state.inStock(storages, it) }.map { it.int("modelid") }.toSet()
        ok(state["models"].filter { it.int("id") in held && it.str("modelspec") == q("modelspec") })
    }
    get("business/busiImpdetail/query/modelProds") {
        val (prods, sims, parts) = state.stockOf(state.user(qi("impby"))?.ints("storages").orEmpty())
        page(when {
            q("modelid") != null -> prods.filter { it.intOrNull("modelid") == qi("modelid") && it.str("isrepairing") != "1" }.map { state.prodJson(it) }
            q("type") == "A" -> parts.groupBy { it.int("modelid") }.map { (m, l) -> state.partJson(obj("modelid" to m, "qty" to l.sumOf { it.int("qty") })) }
            else -> sims.map { state.simJson(it) }
        })
    }
    get("business/busiImpdetail/query/scanProd") {
        val no = q("prodnum")
        val (prods, sims) = state.stockOf(myStorages())
        ok(prods.firstOrNull { it.str("prodnum") == no }?.let { state.prodJson(it) }
            ?: sims.firstOrNull { q("prodType") != "0" && (it.str("simnum") == no || it.str("iccid") == no) }?.let { state.simJson(it) })
    }
    put("business/busiVehicleinfo/addLocalVehicleInfo") {
        val o = order()
        requireMine(o, "4")
        val key = if (o.str("ordertype") == "INSTALL") "vehicleinfo" else "rpvehicleinfo"
        val v = o.o(key) ?: JsonObject().also { o[key] = it }
        obj.str("vin")?.let { v["vin"] = it }
        obj.str("licenseplatenum")?.let { v["licenseplatenum"] = it }
        listOf("vehiclecategory", "vehicletype", "impremark", "vehiclePic").forEach { k -> obj.el(k)?.let { o[k] = it } }
        ok()
    }
    get("business/order/flow/getOrderStatistics") {
        val area = q("isAreaOrder") == "true"
        val open = state["orders"].filter { it.int("status") in 2..4 && !it.bool("iscancelled") && it.has("impby") &&
                (if (area) it.intOrNull("impgroupid") == user.intOrNull("groupid") else it.int("impby") == userId) }
        ok(open.groupBy { it.int("impby") to it.str("ordertype") }.map { (key, l) ->
            val u = state.user(key.first)
            obj("groupname" to state.byId("groups", u?.intOrNull("groupid"))?.str("groupname"), "impbyname" to state.userName(key.first),
                "num" to l.size.toString(), "ordertype" to key.second,
                "overoutnum" to l.count { (it.date("impapplydate")?.time ?: Long.MAX_VALUE) < state.clock() }.toString())
        }.filter { it.contains(q("impbyname"), "impbyname") })
    }
    get("business/order/flow/getOrderTime") {
        val area = q("isAreaOrder") == "true"
        page(state["orders"].filter { it.str("status") == "6" && it.has("finishdate") &&
                (if (area) it.intOrNull("impgroupid") == user.intOrNull("groupid") else it.intOrNull("impby") == userId) }
            .map { obj("id" to it.int("id"), "orderno" to it.str("orderno"), "impbyname" to state.userName(it.intOrNull("impby")),
                "usertime" to hours(usedTime(it)), "ordertype" to it.str("ordertype")) }
            .filter { it.contains(q("record"), "orderno", "impbyname") })
    }
    get("business/rankingList/installect") {
        val rows = state["users"].map { u ->
            val mine = state["orders"].filter { it.intOrNull("impby") == u.int("id") && ofRankingType(it) }
            u to if (q("status") == "0") mine.count { it.int("status") in 2..4 && !it.bool("iscancelled") }
            else mine.filter { it.str("status") == "6" && finishedInRange(it) }
                .sumOf { o -> if (q("ProdOrder") == "1") state["products"].count { it.intOrNull("orderid") == o.int("id") } else 1 }
        }
        ranking(rows.filter { (it.second as Int) > 0 }, true, "NUM")
    }
    get("business/rankingList/timeect") {
        val rows = state["users"].mapNotNull { u ->
            val done = state["orders"].filter { it.intOrNull("impby") == u.int("id") && it.str("status") == "6" && it.has("finishdate") && finishedInRange(it) && ofRankingType(it) }
            if (done.isEmpty()) null else u to done.map { usedTime(it) }.average().toLong()
        }
        ranking(rows, q("order") == "desc", "mills")
    }
}
