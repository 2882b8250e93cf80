/*
 * Answers stock, transfer, loss and stocktake calls from the in-memory state. Items to send are
 * first collected as buffer rows under a batch number; adding a transfer or loss record calls
 * takeBuffered, which checks each row against the sender's stock, deducts part quantities and
 * clears the batch. Transfers become packages whose devices and SIMs go 在途 until receipt puts them
 * 在库 in the receiving storage, or a return puts them back in the sender's, each step appending a
 * trace. Stocktake rows move from wait to done or lost, and only for the caller's own storages.
 */
package backend

import com.google.gson.JsonObject
import java.text.SimpleDateFormat

private fun Call.myStorages() = user.ints("storages")

/** The storages asked for: 0 is all of the user's; with switchon only those the user manages. */
private fun Call.storagesAsked(storageId: Int?) = (if (storageId == 0) myStorages() else listOfNotNull(storageId))
    .filter { q("switchon") != "true" || state.byId("storages", it)?.intOrNull("managerid") == userId }

private fun State.storageName(id: Int?) = byId("storages", id)?.str("storagename")

/** The package's items as DeliveryProd rows (devices, SIMs, parts). */
private fun State.packageProds(pkg: JsonObject): List<JsonObject> = pkg.list("items").mapNotNull { item ->
    when (item.str("kind")) {
        "P" -> byId("products", item.intOrNull("id"))?.let { p ->
            val m = model(p.intOrNull("modelid")) ?: JsonObject()
            val sim = byId("sims", p.intOrNull("simid"))
            val sm = model(sim?.intOrNull("modelid"))
            obj("prodstatus" to p.str("status"), "prodnum" to p.str("prodnum"), "simnum" to sim?.str("simnum"), "simmodelid" to sm?.int("id"),
                "modelcategory" to "P", "modelname" to m.str("modelname"), "simmodelname" to sm?.str("modelname"), "modelspec" to m.str("modelspec"),
                "modelspecname" to specLabels[m.str("modelspec")], "simmodelspec" to sm?.str("modelspec"), "simmodelcategoryname" to sm?.let { "SIM卡" })
        }
        "C" -> byId("sims", item.intOrNull("id"))?.let { s ->
            val sm = model(s.intOrNull("modelid")) ?: JsonObject()
            obj("prodstatus" to s.str("status"), "simnum" to s.str("simnum"), "simmodelid" to sm.int("id"), "modelcategory" to "C",
                "modelname" to sm.str("modelname"), "simmodelname" to sm.str("modelname"), "simmodelspec" to sm.str("modelspec"), "simmodelcategoryname" to "SIM卡")
        }
        else -> model(item.intOrNull("modelid"))?.let { m ->
            obj("modelcategory" to "A", "modelname" to m.str("modelname"), "modelspec" to m.str("modelspec"), "modelspecname" to "配件", "qty" to item.int("qty"))
        }
    }
}

/** The package's action type less its prefix (ALLO_退回发货: 退回发货), as the receive list and its 拒收 read it. */
private fun typeName(pkg: JsonObject) = pkg.str("actiontypename")?.substringAfter("_")

private fun State.count(pkg: JsonObject) = pkg.list("items").sumOf { if (it.str("kind") == "A") it.int("qty") else 1 }

/** Moves the package's items: into a storage (in stock again) or on the way. */
private fun State.moveItems(pkg: JsonObject, toStorage: Int?, status: String) = pkg.list("items").forEach { item ->
    when (item.str("kind")) {
        "A" -> if (toStorage != null) part(toStorage, item.int("modelid")).let { it["qty"] = it.int("qty") + item.int("qty") }
        else -> byId(if (item.str("kind") == "P") "products" else "sims", item.int("id"))?.let { r ->
            r["status"] = status
            if (toStorage != null) {
                r["storageid"] = toStorage
                r["storagedate"] = fmt(now())
            }
            if (item.str("kind") == "P") byId("sims", r.intOrNull("simid"))?.apply {
                set("status", status)
                if (toStorage != null) set("storageid", toStorage)
            }
        }
    }
}

private fun State.trace(pkg: JsonObject, text: String) {
    pkg["traces"] = pkg.list("traces") + obj("acceptTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now()), "acceptStation" to text)
}

/** The buffered items of a batch, checked against the stock of the storage and taken out of it. */
private fun Call.takeBuffered(batchNo: String?, storageId: Int): List<JsonObject> {
    val buffers = state["buffers"].filter { it.str("batchno") == batchNo }
    if (buffers.isEmpty()) fail("请选择设备")
    val items = buffers.map { b ->
        when (b.str("modelcategory")) {
            "A" -> {
                if (state.part(storageId, b.int("prodid")).int("qty") < b.int("qty")) fail("配件${state.model(b.int("prodid"))?.str("modelname")}库存不足")
                obj("kind" to "A", "modelid" to b.int("prodid"), "qty" to b.int("qty"))
            }
            "C" -> obj("kind" to "C", "id" to (state["sims"].firstOrNull { it.str("simnum") == b.str("simnum") && state.inStock(listOf(storageId), it) }
                ?: fail("SIM卡${b.str("simnum")}不在库")).int("id"))
            else -> obj("kind" to "P", "id" to (state["products"].firstOrNull { (it.int("id") == b.int("prodid") || it.str("prodnum") == b.str("prodnum")) && state.inStock(listOf(storageId), it) }
                ?: fail("设备${b.str("prodnum")}不在库")).int("id"))
        }
    }
    items.filter { it.str("kind") == "A" }.forEach { a -> state.part(storageId, a.int("modelid")).let { it["qty"] = it.int("qty") - a.int("qty") } }
    state["buffers"].removeAll(buffers)
    return items
}

private fun State.address(id: Int?) = byId("addresses", id)

private fun State.packageTravel(pkg: JsonObject): JsonObject {
    val d = pkg.o("delivery") ?: JsonObject()
    val from = address(d.intOrNull("fromaddressid"))
    val to = address(d.intOrNull("toaddressid"))
    return obj("createdate" to pkg.str("createdate"), "actiondate" to pkg.str("actiondate"), "actiontype" to pkg.str("actiontype"),
        "actiontypename" to pkg.str("actiontypename"), "createby" to pkg.int("createby"), "storageid" to pkg.int("storageid"),
        "storagename" to storageName(pkg.intOrNull("storageid")), "tostorageid" to pkg.int("tostorageid"),
        "tostoragename" to storageName(pkg.intOrNull("tostorageid")), "batchno" to pkg.str("batchno"), "username" to userName(pkg.intOrNull("createby")),
        "groupCounts" to packageProds(pkg).groupBy { it.str("modelcategory") to it.str("modelname") }.map { (k, l) ->
            obj("modelcategory" to k.first, "modelname" to k.second, "modelspecname" to l.first().str("modelspecname"), "actionid" to pkg.int("id"),
                "qty" to l.sumOf { it.intOrNull("qty") ?: 1 })
        },
        "delivery" to d.with("fromContactPerson" to from?.str("contactperson"), "fromContactNo" to from?.str("mobile"), "fromAddress" to from?.str("addressdetail"),
            "toContactPerson" to to?.str("contactperson"), "toContactNo" to to?.str("mobile"), "toAddress" to to?.str("addressdetail"),
            "deliveryreason" to pkg.str("deliveryreason"),
            "deliverycorpname" to dict("ExpressCompany").firstOrNull { it.str("dictdataname") == d.str("deliverycorp") }?.str("dictdatavalue")))
}

private fun State.lostProd(item: JsonObject): JsonObject? = when (item.str("modelcategory")) {
    "A" -> model(item.int("id"))?.let { m -> obj("id" to m.int("id"), "qty" to item.int("qty"), "modelcategory" to "A", "modelname" to m.str("modelname"),
        "modelcategoryname" to "配件", "modelspec" to m.str("modelspec"), "status" to "遗失", "statusname" to "遗失") }
    "C" -> byId("sims", item.int("id"))?.let { s ->
        val sm = model(s.intOrNull("modelid"))
        obj("id" to s.int("id"), "simid" to s.int("id"), "qty" to 1, "modelcategory" to "C", "simnum" to s.str("simnum"), "simmodelname" to sm?.str("modelname"),
            "simmodelspec" to sm?.str("modelspec"), "simmodelspecname" to sm?.str("modelspec"), "modelcategoryname" to "SIM卡",
            "status" to s.str("status"), "statusname" to s.str("status"))
    }
    else -> byId("products", item.int("id"))?.let { p -> prodJson(p).let { j ->
        obj("id" to p.int("id"), "simid" to j.intOrNull("simid"), "qty" to 1, "modelcategory" to j.str("modelcategory"), "prodnum" to j.str("prodnum"),
            "simnum" to j.str("simnum"), "modelname" to j.str("modelname"), "modelspec" to j.str("modelspec"), "modelspecname" to j.str("modelspecname"),
            "modelcategoryname" to "设备", "simmodelname" to j.str("simmodelname"), "status" to p.str("status"), "statusname" to p.str("status"))
    } }
}

private fun State.lostJson(r: JsonObject) = r.with("lostusername" to userName(r.intOrNull("lostuserid")),
    "lostDetails" to r.list("lostDetails").mapNotNull { lostProd(it) })

private fun State.checkJson(c: JsonObject): JsonObject {
    val p = byId("products", c.intOrNull("prodid"))
    val sim = byId("sims", c.intOrNull("simid") ?: p?.intOrNull("simid"))
    return obj("id" to c.int("id"), "packType" to if (p == null) "C" else if (sim != null) "PC" else "P",
        "modelname" to model((p ?: sim)?.intOrNull("modelid"))?.str("modelname"),
        "prodmodelspecname" to specLabels[model(p?.intOrNull("modelid"))?.str("modelspec")], "prodnum" to p?.str("prodnum"),
        "simmodelspecname" to model(sim?.intOrNull("modelid"))?.str("modelspec"), "simnum" to sim?.str("simnum"), "sendName" to c.str("sendName"))
}

private fun Call.stocktakes(storages: Collection<Int>, status: String) = state["stocktakes"].filter { it.intOrNull("storageid") in storages && it.str("status") == status }

private fun Call.stocktake(): JsonObject {
    val c = state.byId("stocktakes", qi("id")) ?: fail("盘点单不存在")
    if (c.intOrNull("storageid") !in myStorages()) fail("该盘点单不在您名下")
    if (c.str("status") != "wait") fail("该设备已盘点")
    return c
}

val stockRoutes = routes {
    get("sto/stoStat/query/storageProductStatistics") {
        val id = qi("storageId")
        val (prods, sims, parts) = state.stockOf(storagesAsked(id))
        val warns = state["warnings"].filter { it.intOrNull("storageid") == id }
        fun row(m: JsonObject, category: String, count: Int, overout: String) = obj("modelcategoryname" to category, "modelname" to m.str("modelname"),
            "storageid" to id, "modelid" to m.int("id"), "modelspec" to (specLabels[m.str("modelspec")] ?: m.str("modelspec") ?: category), "count" to count,
            "isoverout" to overout, "minlimit" to warns.firstOrNull { it.int("modelid") == m.int("id") }?.intOrNull("minlimit"),
            "maxlimit" to warns.firstOrNull { it.int("modelid") == m.int("id") }?.intOrNull("maxlimit"))
        val rows = prods.groupBy { it.int("modelid") }.mapNotNull { (m, l) -> state.model(m)?.let { row(it, "设备", l.size, l.maxOf { p -> state.overout(p) }) } } +
                sims.groupBy { it.int("modelid") }.mapNotNull { (m, l) -> state.model(m)?.let { row(it, "SIM卡", l.size, "0") } } +
                parts.groupBy { it.int("modelid") }.mapNotNull { (m, l) -> state.model(m)?.let { row(it, "配件", l.sumOf { p -> p.int("qty") }, "0") } }
        val empty = warns.filter { w -> rows.none { it.int("modelid") == w.int("modelid") } }
            .mapNotNull { w -> state.model(w.int("modelid"))?.let { row(it, categoryName(it.str("modelcategory")), 0, "0") } }
        ok(obj("cardNum" to sims.size, "partsNum" to parts.sumOf { it.int("qty") },
            "wiredProdcutNum" to prods.count { state.model(it.int("modelid"))?.str("modelspec") == "P1" },
            "wifiProductNum" to prods.count { state.model(it.int("modelid"))?.str("modelspec") == "P2" }, "tableList" to rows + empty))
    }
    get("sto/stoProduct/page") {
        page(state["products"]
            .filter { it.intOrNull("storageid") in storagesAsked(qi("storageid")) && (q("modelname").isNullOrEmpty() || state.model(it.int("modelid"))?.str("modelname") == q("modelname")) }
            .map { state.prodJson(it) }.filter { it.matches(search) })
    }
    get("sto/stoSim/page") {
        page(state["sims"].filter { s ->
            s.intOrNull("storageid") in storagesAsked(qi("storageid")) && state["products"].none { it.intOrNull("simid") == s.int("id") } &&
                    (q("modelname").isNullOrEmpty() || state.model(s.int("modelid"))?.str("modelname") == q("modelname"))
        }.map { s ->
            val m = state.model(s.int("modelid")) ?: JsonObject()
            s.with("modelname" to m.str("modelname"), "modelspec" to m.str("modelspec"), "isoverout" to "0", "statusval" to s.str("status"), "ispack" to "0",
                "isactive" to "1", "storagename" to state.storageName(s.intOrNull("storageid")),
                "storageage" to days(s.date("storagedate"), state.now())?.let { "${it}天" })
        }.filter { it.matches(search) })
    }
    get("sto/stoStat/query/getProdGisInfo", old = true) {
        val p = state["products"].firstOrNull { it.str("prodnum") == q("prodnum") } ?: fail("未查询到该设备")
        ok(obj("realdata" to p.el("realdata")))
    }
    get("sto/stoStat/query/userStorages") { ok(state.storagesOf(user)) }
    get("sto/stoStorage/query/like") { page(state["storages"], limit = qi("limit") ?: 1000) }
    get("sto/stoDeliveryaddress/page") { page(state["addresses"].filter { it.intOrNull("storageid") == qi("storageid") }, limit = 1000) }
    post("sto/stoProduct/repair") {
        val prods = obj.ints("ids").map { id -> state.byId("products", id)?.takeIf { state.inStock(myStorages(), it) } ?: fail("设备不在您的库存中") }
        prods.forEach { it["isrepairing"] = obj.str("status"); it["repairremark"] = obj.str("remark") }
        ok()
    }
    get("sto/qrcode/serialnumber/{prefix}") { ok(state.serial(v("prefix"))) }
    post("sto/allocation/add/temp") {
        body.asJsonArray.forEach { state["buffers"].add(it.asJsonObject) }
        ok()
    }
    post("sto/allocation/add/one/temp") {
        state["buffers"].add(obj.with("modelcategory" to "A"))
        ok()
    }
    delete("sto/allocation/detail/tmp/delete/{batchNo}") {
        state["buffers"].removeAll { it.str("batchno") == v("batchNo") }
        ok()
    }
    post("sto/allocation/add") {
        val from = obj.intOrNull("storageid") ?: fail("请选择发货人")
        if (from !in myStorages()) fail("无权从该仓库发货")
        val to = state.byId("storages", obj.intOrNull("tostorageid")) ?: fail("请选择收货人")
        val type = state.dict("StoActionType").firstOrNull { it.str("dictdataname") == obj.str("actiontype") } ?: state.dict("StoActionType").firstOrNull()
        val pkg = state.add("packages", obj("batchno" to obj.str("batchno"), "storageid" to from, "tostorageid" to to.int("id"), "createby" to userId,
            "actiontype" to type?.str("dictdataname"), "actiontypename" to type?.str("dictdatavalue"), "actiondate" to (obj.str("actiondate") ?: fmt(state.now())),
            "createdate" to fmt(state.now()), "status" to "已发货", "delivery" to obj.o("delivery"), "items" to takeBuffered(obj.str("batchno"), from)))
        state.moveItems(pkg, null, "在途")
        state.trace(pkg, "${state.storageName(from)}已发货")
        ok()
    }
    get("sto/stoDelivery/page") {
        page(state["packages"].filter { it.intOrNull("tostorageid") in myStorages() }.sortedBy { if (it.str("status") == "已发货") 0 else 1 }.map { p ->
            val type = p.o("delivery")?.str("deliverytype")
            obj("id" to p.int("id"), "actionid" to p.int("id"), "batchno" to p.str("batchno"), "orderno" to p.str("batchno"), "deliverynum" to state.count(p),
                "createdate" to p.str("createdate"), "fromname" to state.userName(p.intOrNull("createby")), "fromstoname" to state.storageName(p.intOrNull("storageid")),
                "deliverystatusname" to p.str("status"), "deliverycategoryname" to typeName(p), "deliverycategory" to p.str("actiontype"),
                "delivery_type" to type, "deliverytypename" to mapOf("1" to "物流快递", "2" to "直接交接", "3" to "专车配送", "4" to "委托送货", "5" to "原路退回")[type])
        }.filter { it.matches(search) })
    }
    get("sto/stoDelivery/count") { ok(state["packages"].count { it.intOrNull("tostorageid") in myStorages() && it.str("status") == "已发货" }) }
    get("sto/allocation/page") {
        page(state["packages"].filter { it.intOrNull("storageid") in myStorages() || it.intOrNull("createby") == userId }.reversed().map { p ->
            obj("id" to p.int("id"), "deliveryid" to p.int("id"), "actionstatus" to p.str("status"), "actionstatusname" to p.str("status"),
                "actiontype" to p.str("actiontype"), "actiontypename" to p.str("actiontypename"), "allocactionnum" to state.count(p),
                "fromemploreename" to state.userName(p.intOrNull("createby")),
                "toemploreename" to state.userName(state.byId("storages", p.intOrNull("tostorageid"))?.intOrNull("managerid")),
                "deliverystatusname" to p.str("status"), "batchno" to p.str("batchno"), "actiondate" to p.date("actiondate"),
                "from_sto_name" to state.storageName(p.intOrNull("storageid")))
        }.filter { it.matches(search) })
    }
    get("sto/allocation/detail/{id}") { ok(state.packageTravel(state.byId("packages", vi("id")) ?: fail("包裹不存在"))) }
    get("sto/allocation/detail/record") {
        val pkg = state.byId("packages", qi("actionid")) ?: fail("包裹不存在")
        ok(state.packageProds(pkg).filter { it.str("modelcategory") == q("modelcategory") && it.str("modelname") == q("modelname") })
    }
    get("sto/stoDelivery/queryLogisticsInfo/{id}") {
        val pkg = state.byId("packages", vi("id")) ?: fail("包裹不存在")
        val d = pkg.o("delivery") ?: JsonObject()
        ok(obj("success" to true, "logisticCode" to d.str("deliveryno"), "shipperCode" to d.str("deliverycorp"), "state" to if (pkg.str("status") == "已发货") "2" else "3",
            "logisticName" to state.dict("ExpressCompany").firstOrNull { it.str("dictdataname") == d.str("deliverycorp") }?.str("dictdatavalue"),
            "traces" to pkg.list("traces").reversed()))
    }
    put("sto/stoDelivery/receiptConfirm/{id}") {
        val pkg = state.byId("packages", vi("id")) ?: fail("包裹不存在")
        if (pkg.intOrNull("tostorageid") !in myStorages()) fail("无权确认该包裹")
        if (pkg.str("status") != "已发货") fail("包裹${pkg.str("status")}")
        state.moveItems(pkg, pkg.int("tostorageid"), "在库")
        pkg["status"] = "已收货"
        pkg["deliveryreason"] = q("deliveryreason")
        pkg["remarks"] = q("remarks")
        pkg["receivedate"] = fmt(state.now())
        state.trace(pkg, "${state.storageName(pkg.int("tostorageid"))}已收货")
        ok()
    }
    post("sto/stoDelivery/returnGoods") {
        val pkg = state.byId("packages", obj.intOrNull("id")) ?: fail("包裹不存在")
        if (pkg.intOrNull("tostorageid") !in myStorages()) fail("无权退回该包裹")
        if (pkg.str("status") != "已发货") fail("包裹${pkg.str("status")}")
        if (typeName(pkg) in listOf("退回发货", "采购发货")) fail("该包裹不能退回")
        state.moveItems(pkg, pkg.int("storageid"), "在库")
        pkg["deliveryreason"] = obj.str("deliveryreason")
        pkg["returnDelivery"] = obj
        pkg["status"] = "已退回"
        state.trace(pkg, "${state.storageName(pkg.int("tostorageid"))}已退回")
        ok()
    }
    get("sto/stoModel/purchase/cascader") {
        ok(state["models"].filter { it.str("modelcategory") != "A" }.groupBy { specLabels[it.str("modelspec")] ?: categoryName(it.str("modelcategory")) }
            .map { (label, l) -> obj("value" to label, "label" to label, "children" to l.map { obj("value" to it.int("id").toString(), "label" to it.str("modelname")) }) })
    }
    post("sto/stoRequest/batchRequest") {
        val s = state.storagesOf(user).firstOrNull { it.int("id") == obj.int("storageid") && it.int("storagelevel") in 1..2 } ?: fail("暂无要货权限，请联系管理员")
        val list = obj.list("stoRequestlist").filter { it.int("requestqty") > 0 }
        if (list.isEmpty()) fail("请填写要货数量")
        state.add("applyRequests", obj("storageid" to s.int("id"), "requestby" to userId,
            "stoRequestlist" to list.map { it.with("createdate" to fmt(state.now()), "purchaseqty" to 0) }))
        ok()
    }
    get("sto/stoRequest/getByStorageid/{id}") { ok(state["applyRequests"].filter { it.int("storageid") == vi("id") }.reversed()) }
    get("sto/stoWarning/query") {
        val id = qi("storageid")
        val level = state.byId("storages", id)?.int("storagelevel")
        ok(state["models"].filter { it.str("modelcategory") != "A" }.map { m ->
            val w = state["warnings"].firstOrNull { it.intOrNull("storageid") == id && it.int("modelid") == m.int("id") }
            obj("storageid" to id, "modelid" to m.int("id"), "minlimit" to w?.intOrNull("minlimit"), "maxlimit" to w?.intOrNull("maxlimit"),
                "installnum" to state["products"].count { it.intOrNull("laststorageid") == id && it.int("modelid") == m.int("id") && it.str("status") == "已安装" },
                "modelname" to m.str("modelname"), "modelspec" to (specLabels[m.str("modelspec")] ?: m.str("modelspec")), "storagelevel" to level)
        })
    }
    post("sto/stoWarning/add/forMobile") {
        val warns = obj.list("warns")
        if (warns.any { it.intOrNull("storageid") !in myStorages() }) fail("无权设置该仓库")
        if (warns.any { it.intOrNull("minlimit") != null && it.intOrNull("maxlimit") != null && it.int("minlimit") >= it.int("maxlimit") }) fail("下限须小于上限")
        warns.forEach { w ->
            state["warnings"].removeAll { it.int("storageid") == w.int("storageid") && it.int("modelid") == w.int("modelid") }
            state["warnings"].add(obj("storageid" to w.int("storageid"), "modelid" to w.int("modelid"), "minlimit" to w.intOrNull("minlimit"), "maxlimit" to w.intOrNull("maxlimit")))
        }
        ok()
    }
    get("sto/allocation/lost/page") {
        page(state["lostRecords"].filter { it.intOrNull("storageid") in myStorages() || it.intOrNull("createby") == userId }.reversed()
            .map { state.lostJson(it) }.filter { it.contains(q("keyword"), "batchno", "lostusername", "remarks") })
    }
    get("sto/allocation/lost/{id}") { ok(state.lostJson(state.byId("lostRecords", vi("id")) ?: fail("记录不存在"))) }
    get("sto/allocation/lost/users") {
        ok(state["users"].filter { it.intOrNull("groupid") == user.intOrNull("groupid") }.map { employeeInfo(it) })
    }
    post("sto/allocation/lost/add") {
        val storage = obj.intOrNull("storageid") ?: fail("请选择设备")
        if (storage !in myStorages()) fail("无权申请该仓库的设备")
        val items = takeBuffered(obj.str("batchno"), storage)
        state.moveItems(obj("items" to items.filter { it.str("kind") != "A" }), null, "遗失")
        state.add("lostRecords", obj("batchno" to obj.str("batchno"), "lostuserid" to (obj.intOrNull("lostuserid") ?: userId), "storageid" to storage,
            "actiondate" to fmt(state.now()), "createby" to userId, "remarks" to obj.str("remarks"), "qty" to items.sumOf { if (it.str("kind") == "A") it.int("qty") else 1 },
            "lostDetails" to items.map { obj("id" to (it.intOrNull("id") ?: it.int("modelid")), "qty" to (it.intOrNull("qty") ?: 1), "modelcategory" to it.str("kind")) }))
        ok()
    }
    get("sto/allocation/lost/listFormobile") {
        val u = state.user(qi("userId")) ?: fail("人员不存在")
        ok(state.storagesOf(u).filter { qi("storageid") in listOf(null, -1, it.int("id")) }.map { s ->
            val (prods, sims, parts) = state.stockOf(listOf(s.int("id")))
            val models = prods.groupBy { it.int("modelid") }.map { (m, l) -> obj("modelid" to m, "modelname" to state.model(m)?.str("modelname"),
                "isInsurance" to (state.model(m)?.str("insuranceflag") == "Y"), "pros" to l.map { state.prodJson(it) }) } +
                    sims.groupBy { it.int("modelid") }.map { (m, l) -> obj("modelid" to m, "modelname" to state.model(m)?.str("modelname"), "pros" to l.map { state.simJson(it) }) } +
                    parts.map { p -> obj("modelid" to p.int("modelid"), "modelname" to "配件-${state.model(p.int("modelid"))?.str("modelname")}",
                        "isconsume" to state.model(p.int("modelid"))?.bool("isconsume"), "pros" to listOf(state.partJson(p))) }
            obj("storageid" to s.int("id"), "storagename" to s.str("storagename"), "modeldata" to models)
        })
    }
    get("sto/stoStat/query/getOveroutInfo") {
        page(state["products"].filter { it.intOrNull("storageid") == qi("storageid") && state.overout(it) != "0" && (q("isoverout") == null || state.overout(it) == q("isoverout")) }
            .map { p ->
                val m = state.model(p.int("modelid"))
                obj("id" to p.int("id"), "pmodelname" to m?.str("modelname"), "smodelname" to state.model(state.byId("sims", p.intOrNull("simid"))?.intOrNull("modelid"))?.str("modelname"),
                    "pmodelspec" to specLabels[m?.str("modelspec")], "prodnum" to p.str("prodnum"), "storageid" to p.int("storageid"),
                    "overoutdate" to days(p.date("storagedate"), state.now())?.let { if (state.overout(p) == "2") it - overoutDays else overoutDays - it })
            }.filter { it.contains(q("record"), "prodnum", "pmodelname") })
    }
    get("sto/stoStat/query/getStorageGroup") { ok(state["storages"].mapNotNull { it.str("storagearea") }.distinct()) }
    get("sto/stoStat/query/getOveroutRanking") {
        val area = q("storagearea")?.takeIf { it != "全部" }
        ok(state["storages"].filter { (q("isall") == "1" || it.int("id") in myStorages()) && (area == null || it.str("storagearea") == area) }.map { s ->
            val over = state["products"].filter { it.intOrNull("storageid") == s.int("id") && state.overout(it) == "2" }
            obj("storageid" to s.int("id"), "storagename" to s.str("storagename"), "storagearea" to s.str("storagearea"), "overoutnum" to over.size,
                "overoutdate" to (over.mapNotNull { days(it.date("storagedate"), state.now()) }.maxOrNull() ?: 0))
        }.filter { it.int("overoutnum") > 0 }.sortedByDescending { it.int("overoutnum") })
    }
    get("sto/stoInventory/waitInventoryNum") { ok(stocktakes(myStorages(), "wait").size) }
    get("sto/stoInventory/waitInventoryList") {
        page(stocktakes(myStorages(), "wait").map { state.checkJson(it) }.filter { it.contains(q("searchKey"), "prodnum", "simnum", "modelname") }, limit = 10)
    }
    get("sto/stoInventory/waitInventoryAll") {
        val children = state["storages"].filter { it.intOrNull("parentid") in myStorages() }.map { it.int("id") }
        ok(obj("waitInventoryNum" to stocktakes(myStorages(), "wait").size, "currentInventoryNum" to stocktakes(myStorages(), "done").size,
            "childrenStorageNum" to children.size, "childrenWaitInventoryNum" to stocktakes(children, "wait").size,
            "childrencurrentInventoryNum" to stocktakes(children, "done").size))
    }
    get("sto/stoInventory/scanInventory") {
        val c = stocktake()
        if (state.checkJson(c).str("prodnum") != q("prodnum")) fail("设备号不一致，请再次确认")
        c["status"] = "done"
        c["checkdate"] = fmt(state.now())
        ok()
    }
    get("sto/stoInventory/applyLost") {
        val c = stocktake()
        state.byId("products", c.intOrNull("prodid"))?.set("status", "遗失")
        c["status"] = "lost"
        ok()
    }
}
