package backend

import com.google.gson.JsonObject
import java.util.Calendar
import java.util.Date
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private fun Call.rule(): JsonObject = state["attendRules"].let { rules -> rules.firstOrNull { it.intOrNull("groupid") == user.intOrNull("groupid") } ?: rules.firstOrNull() }
    ?: fail("未设置考勤规则，请联系管理员")

/** Once the account has a bound phone, only that phone (the UUID header) may punch. */
private fun Call.boundPhone() = user.str("attendphonemac")?.takeIf { it.isNotEmpty() && it != header("UUID") }?.let { fail("请使用已绑定的手机打卡") }

private fun Call.empId() = user.o("employee")?.int("id") ?: 0

/** Meters between two points. */
private fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math::toRadians
    val h = sin(r(lat2 - lat1) / 2).pow(2) + cos(r(lat1)) * cos(r(lat2)) * sin(r(lng2 - lng1) / 2).pow(2)
    return 2 * 6371000 * asin(sqrt(h))
}

/** The time of the rule ("HH:mm:ss") on the day of the date. */
private fun at(date: Date, time: String?): Long = Calendar.getInstance().apply {
    this.time = date
    val t = (time ?: "00:00:00").split(":").map { it.toInt() }
    set(Calendar.HOUR_OF_DAY, t[0]); set(Calendar.MINUTE, t.getOrElse(1) { 0 }); set(Calendar.SECOND, t.getOrElse(2) { 0 }); set(Calendar.MILLISECOND, 0)
}.timeInMillis

private fun Call.punches(from: String?, to: String?) = state["punches"].filter { p ->
    p.int("userid") == userId && day(p.date("attendtime")!!).let { (from == null || it >= from) && (to == null || it <= to) }
}.groupBy { day(it.date("attendtime")!!) }.toSortedMap()

private fun State.visitJson(v: JsonObject) = v.with("corporateinfo" to byId("corporates", v.intOrNull("visitcorpid")),
    "customerinfo" to (byId("customers", v.intOrNull("visitcustid")) ?: v.el("customerinfo")))

val attendRoutes = routes {
    get("admindept/attdRule/getMyRule") { ok(rule()) }
    post("admindept/attdRecord/attend") {
        boundPhone()
        val rule = rule()
        val center = rule.o("attdCenter")
        val param = rule.intOrNull("attendparam") ?: -1
        if (param != -1 && center != null && distance(obj.double("attendaddresslat"), obj.double("attendaddresslng"), center.double("latitude"), center.double("longitude")) > param)
            fail("不在考勤范围内，请在${param}米内打卡")
        val now = state.now()
        val checkIn = obj.str("attendtype") == "IN"
        val result = when {
            checkIn && now.time > at(now, rule.str("standardintime")) + rule.int("buffertime") * 60000L -> "CL"
            !checkIn && now.time < at(now, rule.str("standardouttime")) -> "LE"
            else -> "NO"
        }
        val punch = obj.with("attendtime" to now, "attendresult" to result, "attendcenterid" to rule.el("attendcenterid"))
        state.add("punches", punch.with("userid" to userId))
        ok(punch)
    }
    get("admindept/attdRecord/getAttendHis") {
        ok(punches(q("startTime"), q("endTime")).map { (d, l) ->
            val first = l.filter { it.str("attendtype") == "IN" }.minByOrNull { it.str("attendtime")!! }
            val last = l.filter { it.str("attendtype") == "OUT" }.maxByOrNull { it.str("attendtime")!! }
            obj("id" to l.first().int("id"), "times" to d, "daytype" to "WORKDAY", "in_attendaddress" to first?.str("attendaddress"),
                "in_attendresult" to first?.str("attendresult"), "in_attendtime" to first?.str("attendtime"), "out_attendaddress" to last?.str("attendaddress"),
                "out_attendresult" to last?.str("attendresult"), "out_attendtime" to last?.str("attendtime"))
        })
    }
    get("admindept/attdRecord/getAttdDetailAll") {
        ok(punches(q("starttime"), q("endtime")).flatMap { (_, l) ->
            listOfNotNull(l.filter { it.str("attendtype") == "IN" }.minByOrNull { it.str("attendtime")!! }, l.filter { it.str("attendtype") == "OUT" }.maxByOrNull { it.str("attendtime")!! })
        }.map { p ->
            obj("STATUS_TYPE" to (mapOf("CL" to "迟到", "LE" to "早退")[p.str("attendresult")] ?: "正常"), "ADDRESS" to p.str("attendaddress"),
                "DAY_AMPM" to if (p.str("attendtype") == "IN") "AM" else "PM", "WWDATE" to p.str("attendtime"))
        })
    }
    post("admindept/attdRecordAdd") {
        if (obj.str("addtype") == null || obj.str("addtime") == null) fail("请选择补卡类型和时间")
        state.add("attendApplies", obj.with("empid" to empId(), "createdate" to fmt(state.now())))
        ok()
    }
    post("admindept/visitRecordAdd") {
        if (obj.str("addtype") == null || obj.str("addtime") == null) fail("请选择补卡类型和时间")
        if (obj.intOrNull("visitcorpid") == null) fail("请选择拜访客户")
        state.add("visitApplies", obj.with("empid" to empId(), "createdate" to fmt(state.now())))
        ok()
    }
    get("admindept/attdRecordAdd/queryAllRecordAdd") {
        val mine = { l: List<JsonObject>, visit: Boolean -> l.filter { it.intOrNull("empid") == qi("empid") }.map {
            obj("id" to it.int("id"), "recordtype" to visit, "addtype" to it.str("addtype"), "addremarks" to it.str("addremarks"),
                "createdate" to it.date("createdate"), "addtime" to it.date("addtime"))
        } }
        page((mine(state["attendApplies"], false) + mine(state["visitApplies"], true)).sortedByDescending { it.str("createdate") })
    }
    get("admindept/attdRecordAdd/{id}") { ok(state.byId("attendApplies", vi("id")) ?: fail("记录不存在")) }
    get("admindept/visitRecordAdd/{id}") {
        val a = state.byId("visitApplies", vi("id")) ?: fail("记录不存在")
        // The visit as the application makes it: its time, remark and photos on the record it completes, or on a new one.
        val rec = state.byId("visits", a.intOrNull("visitrecordid")) ?: obj("visitcorpid" to a.el("visitcorpid"), "visitcustid" to a.el("visitcustid"))
        val applied = if (a.str("addtype") == "IN") rec.with("checkintime" to a.date("addtime"), "visitremarks" to a.str("visitremarks"))
        else rec.with("checkouttime" to a.date("addtime"), "visitresult" to a.str("visitremarks"), *(1..3).map { "visitphotourl$it" to a.el("visitphotourl$it") }.toTypedArray())
        ok(state.visitJson(a).with("visitRecord" to state.visitJson(applied)))
    }
    post("admindept/visitRecord/visit/attend") {
        val id = obj.intOrNull("id")
        val v = if (id == null) {
            if (obj.intOrNull("visitcorpid") == null) fail("请选择拜访客户")
            state.add("visits", obj.with("empid" to empId(), "checkintime" to state.now(), "recordtype" to (obj.intOrNull("recordtype") ?: 1)).apply { remove("corporateinfo") })
        } else {
            val v = state.byId("visits", id) ?: fail("签到记录不存在")
            if (v.has("checkouttime")) fail("该记录已签退")
            v.merge(obj, "id", "empid", "checkintime", "corporateinfo", "customerinfo").apply { set("checkouttime", state.now()) }
        }
        ok(state.visitJson(v))
    }
    get("admindept/visitRecord/page/order/bytime") {
        page(state["visits"].filter { v ->
            v.intOrNull("empid") == qi("empid") && (q("record") != "0" || v.has("checkouttime")) &&
                    (q("checktime") == null || day(v.date("checkintime")!!) == q("checktime"))
        }.sortedByDescending { it.date("checkintime") }.map { state.visitJson(it) })
    }
}
