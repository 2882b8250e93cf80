package backend

import com.google.gson.JsonObject
import java.util.Date
import java.util.concurrent.TimeUnit

val specLabels = mapOf("P1" to "有线", "P2" to "无线", "P3" to "其它", "P4" to "行车记录仪")

fun categoryName(category: String?) = when (category) {
    "C" -> "SIM卡"
    "A" -> "配件"
    else -> "设备"
}

fun State.user(id: Int?) = byId("users", id)

fun State.userByEmp(empId: Int?) = get("users").firstOrNull { it.o("employee")?.intOrNull("id") == empId }

fun State.userName(id: Int?) = user(id)?.o("employee")?.str("employeename")

fun JsonObject.roles() = get("roles")?.asJsonArray?.map { it.asString }.orEmpty()

/** EmployeeInfo of a user, its photo as a full URL. */
fun Call.employeeInfo(u: JsonObject): JsonObject {
    val e = u.o("employee") ?: JsonObject()
    return obj("id" to e.int("id"), "userid" to u.int("id"), "mobile" to u.str("mobile"), "employeename" to e.str("employeename"),
        "employeenamepy" to e.str("employeenamepy"), "headiconpath" to served(e.str("headiconpath")),
        "standardheadiconpath" to e.str("standardheadiconpath"), "deptid" to e.int("deptid"), "positioncode" to e.int("positioncode"))
}

fun State.storagesOf(u: JsonObject) = u.ints("storages").mapNotNull { byId("storages", it) }

fun State.model(id: Int?) = byId("models", id)

fun days(from: Date?, to: Date) = from?.let { TimeUnit.MILLISECONDS.toDays(to.time - it.time).toInt() }

/** The days a device may stay in storage. */
const val overoutDays = 90

/** 0 not, 1 soon, 2 over the days a device may stay in storage. */
fun State.overout(p: JsonObject): String {
    if (p.str("status") != "在库") return "0"
    val d = days(p.date("storagedate"), now()) ?: 0
    return if (d >= overoutDays) "2" else if (d >= overoutDays - 30) "1" else "0"
}

/** StockProd of a device (with its SIM, if it carries one). */
fun State.prodJson(p: JsonObject): JsonObject {
    val m = model(p.intOrNull("modelid")) ?: JsonObject()
    val sim = byId("sims", p.intOrNull("simid"))
    return obj("prodid" to p.int("id"), "packid" to p.int("id"), "prodnum" to p.str("prodnum"), "modelid" to m.int("id"),
        "modelspec" to m.str("modelspec"), "modelspecname" to specLabels[m.str("modelspec")], "modelname" to m.str("modelname"),
        "simid" to sim?.int("id"), "simnum" to sim?.str("simnum"), "simmodelname" to model(sim?.intOrNull("modelid"))?.str("modelname"),
        "modelcategory" to if (sim != null) "PC" else "P", "qty" to 1, "insuranceflag" to m.str("insuranceflag"),
        "prodstatus" to p.str("status"), "simstatus" to sim?.str("status"), "isoverout" to overout(p),
        "storageage" to days(p.date("storagedate"), now())?.let { "${it}天" }, "installage" to days(p.date("installdate"), now())?.let { "${it}天" },
        "isold" to p.int("isold"), "isrepairing" to (p.str("isrepairing") ?: "0"), "isconsume" to m.bool("isconsume"))
}

/** StockProd of a SIM on its own. */
fun State.simJson(s: JsonObject): JsonObject {
    val m = model(s.intOrNull("modelid")) ?: JsonObject()
    return obj("simid" to s.int("id"), "simnum" to s.str("simnum"), "simmodelname" to m.str("modelname"), "modelid" to m.int("id"),
        "modelname" to m.str("modelname"), "modelspec" to m.str("modelspec"), "modelcategory" to "C", "qty" to 1,
        "prodstatus" to s.str("status"), "simstatus" to s.str("status"))
}

/** StockProd of the parts of a model in a storage. */
fun State.partJson(part: JsonObject): JsonObject {
    val m = model(part.intOrNull("modelid")) ?: JsonObject()
    return obj("modelid" to m.int("id"), "modelname" to m.str("modelname"), "modelspec" to (m.str("modelspec") ?: "配件"),
        "modelcategory" to "A", "qty" to part.int("qty"), "count" to part.int("qty"), "isconsume" to m.bool("isconsume"))
}

fun State.part(storageId: Int?, modelId: Int?): JsonObject =
    get("parts").firstOrNull { it.intOrNull("storageid") == storageId && it.intOrNull("modelid") == modelId }
        ?: obj("storageid" to storageId, "modelid" to modelId, "qty" to 0).also { get("parts").add(it) }

fun State.inStock(storageIds: Collection<Int>, p: JsonObject) = p.str("status") == "在库" && p.intOrNull("storageid") in storageIds

/** The devices, SIMs (not in a device) and parts in stock in the storages. */
fun State.stockOf(storageIds: Collection<Int>) = Triple(
    get("products").filter { inStock(storageIds, it) },
    get("sims").filter { inStock(storageIds, it) && get("products").none { p -> p.intOrNull("simid") == it.int("id") } },
    get("parts").filter { it.intOrNull("storageid") in storageIds && it.int("qty") > 0 })

fun State.dict(name: String) = get("dictionaries").filter { it.str("dictvalue") == name }

/** DictItem / DictionaryData of a dictionary entry. */
fun dictJson(d: JsonObject) = obj("id" to d.intOrNull("id"), "dictvalue" to d.str("dictvalue"), "dictdataname" to d.str("dictdataname"),
    "dictdatavalue" to d.str("dictdatavalue"), "remarks" to d.str("remarks"))
