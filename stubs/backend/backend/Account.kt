package backend

import com.google.gson.JsonObject
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The login password arrives AES/CBC/PKCS5 + Base64 with the key and IV of the app's EncryptUtil. */
private fun decrypt(text: String): String? = try {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec("PLACEHOLDER_KEY_".toByteArray(), "AES"), IvParameterSpec("PLACEHOLDER_IV__".toByteArray()))
    String(cipher.doFinal(Base64.getMimeDecoder().decode(text)))
} catch (e: Exception) {
    null
}

private fun oauthFail(status: Int, error: String, description: String): Nothing =
    throw Fail(Reply(status, obj("error" to error, "error_description" to description)))

private fun Call.userInfo(u: JsonObject) = obj(
    "employeeInfo" to employeeInfo(u),
    "vasSysUserinfo" to obj("id" to u.int("id"), "attendphonemac" to u.str("attendphonemac"), "usertype" to (u.str("usertype") ?: "E"), "mobile" to u.str("mobile")),
    "appPermissions" to u.el("permissions"), "roles" to u.el("roles"), "storages" to state.storagesOf(u), "corporateInfo" to obj("id" to u.int("corpid")))

/** UserInfoUpdate: the employee with its storages and their counts. */
private fun State.employeeJson(u: JsonObject): JsonObject {
    val e = u.o("employee") ?: JsonObject()
    return e.with("userid" to u.int("id"), "mobile" to u.str("mobile"),
        "traffictypename" to dict("TRAFFICTYPE").firstOrNull { it.str("dictdataname") == e.str("traffictype") }?.str("dictdatavalue"),
        "stoStorages" to storagesOf(u).map { s ->
            val (prods, sims, parts) = stockOf(listOf(s.int("id")))
            s.with("productcount" to prods.size, "simcount" to sims.size, "accessorycount" to parts.sumOf { it.int("qty") })
        })
}

private fun State.corpTree(parent: Int?): List<JsonObject> = get("corporates").filter { it.intOrNull("parentId") == parent }
    .map { c -> c.with("parentname" to byId("corporates", parent)?.str("corpname"), "children" to corpTree(c.int("id"))) }

private fun State.addCustomer(c: JsonObject, corpId: Int?): JsonObject {
    val position = get("dictionaries").firstOrNull { it.str("dictdataname") == c.str("positioncode") }?.str("dictdatavalue")
    return add("customers", c.deepCopy().apply {
        remove("id")
        if (corpId != null) this["corpid"] = corpId
        if (str("positionname") == null) this["positionname"] = position
    })
}

/** The first part with a file name in a multipart/form-data body. */
private fun Call.multipartFile(): Pair<String, ByteArray> {
    val boundary = "--" + header("Content-Type")!!.substringAfter("boundary=").trim('"')
    val text = String(bytes, Charsets.ISO_8859_1)
    val part = text.split(boundary).first { it.contains("filename=") }
    val name = Regex("filename=\"([^\"]*)\"").find(part)!!.groupValues[1]
    val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
    return name to content.toByteArray(Charsets.ISO_8859_1)
}

val accountRoutes = routes {
    post("auth/oauth/token", auth = false) {
        if (header("Authorization")?.startsWith("Basic ") != true) oauthFail(401, "unauthorized", "客户端认证失败")
        val u = state.userByMobile(q("username"))
        val password = q("password")?.let { decrypt(it) }
        if (u == null || password == null || u.str("password") != password) oauthFail(400, "invalid_grant", "用户名或密码错误")
        val token = state.newToken(u)
        obj("access_token" to token, "token_type" to "bearer", "refresh_token" to token.reversed(), "expires_in" to 43199,
            "scope" to "server", "jti" to token, "userId" to u.int("id"))
    }
    get("admin/user/userinfoAll/B") { ok(userInfo(user)) }
    post("admin/atta/upload/picture") {
        val (name, content) = multipartFile()
        ok(absolute(state.putFile("image/VAS3/upload/${state.files.size + 1}_$name", content)))
    }
    put("admin/employee/mod") {
        val u = state.userByEmp(obj.intOrNull("id")) ?: fail("人员不存在")
        u.o("employee")!!.merge(obj, "id", "userid", "mobile", "stoStorages", "traffictypename")
        obj.list("stoStorages").forEach { s -> state.storagesOf(u).firstOrNull { it.int("id") == s.int("id") }?.set("storageaddress", s.str("storageaddress")) }
        ok()
    }
    get("admin/employee/query/{empid}") { ok(state.employeeJson(state.userByEmp(vi("empid")) ?: fail("人员不存在"))) }
    get("admin/employee/query/findBankname") {
        val no = q("bankNo").orEmpty()
        ok(state.dict("BANKBIN").filter { no.startsWith(it.str("dictdataname")!!) }.maxByOrNull { it.str("dictdataname")!!.length }
            ?.str("dictdatavalue") ?: fail("未查询到开户银行"))
    }
    get("admin/smsCode/{mobile}", auth = false) {
        if (!v("mobile").matches(Regex("1\\d{10}"))) fail("手机号码格式不正确")
        state.issueSmsCode(v("mobile"))
        ok(true)
    }
    put("admin/user/resetUser", auth = false) {
        val u = state.userByMobile(q("mobile")) ?: fail("该手机号未注册")
        if (!state.useSmsCode(q("mobile"), q("code"))) fail("验证码错误")
        u["password"] = form["newpassword"]?.firstOrNull()
        ok()
    }
    post("admin/user/bindphonemac") {
        val mobile = form["mobile"]?.firstOrNull()
        if (!state.useSmsCode(mobile, form["number"]?.firstOrNull())) fail("验证码错误")
        user["attendphonemac"] = header("UUID")
        ok(true)
    }
    put("admin/user/modifyUser") {
        if (obj.str("pwd") != null && obj.str("pwd") != user.str("password")) fail("原密码错误")
        user["password"] = obj.str("new_pwd") ?: fail("新密码不能为空")
        ok()
    }
    get("admin/groupinfo/query/Groupinfo") { ok(state["groups"]) }
    get("admin/groupinfo/queryGroupEmpsByEmpId") {
        val group = state.userByEmp(qi("empid"))?.intOrNull("groupid") ?: fail("人员不存在")
        ok(state["users"].filter { it.intOrNull("groupid") == group }.map { employeeInfo(it) })
    }
    get("admin/sysDictionaryData/query") { page(state.dict(q("dictvalue").orEmpty()).map(::dictJson)) }
    get("admin/sysDictionaryData/query/byDictValue") { ok(state.dict(q("dictvalue").orEmpty()).map { dictJson(it).with("dictdataname" to served(it.str("dictdataname"))) }) }
    get("admin/sysDictionaryData/query/byDictValue/like") {
        ok(state.dict(q("dictvalue").orEmpty()).filter { it.contains(q("dictdataname"), "dictdataname") }.map(::dictJson))
    }
    post("admin/sysDictionaryData/getByDictValues") { ok(body.asJsonArray.associate { it.asString to state.dict(it.asString).map(::dictJson) }) }
    get("admin/vehicleInfo/query/vehicleplatecolor") { ok(state["plateColors"].filter { it.str("isactive") != "0" }) }
    get("admin/sysParam/page") { page(state["sysParams"].filter { it.str("paramcode") == q("PARAMCODE") }) }
    get("admin/versioninfo/get", auth = false) {
        ok(state["versions"].lastOrNull { it.str("packagename") == q("packagename") && it.str("versiontype") == q("versiontype") })
    }
    get("/sample-dev/util/raw/master/ECT.json", auth = false) { state["patchUsers"] }
    get("admin/corporateinfo/corporateTree") { ok(state.corpTree(null)) }
    post("admin/corporateinfo") {
        if (obj.str("corpname").isNullOrBlank()) fail("客户名称不能为空")
        val corp = state.add("corporates", obj.deepCopy().apply { remove("customerinfo"); this["createdate"] = fmt(state.now()) })
        obj.list("customerinfo").forEach { state.addCustomer(it, corp.int("id")) }
        ok(corp.with("customerinfo" to state["customers"].filter { it.int("corpid") == corp.int("id") }))
    }
    get("admin/customerinfo/query/like") { page(state["customers"].filter { it.intOrNull("corpid") == qi("corpid") }, limit = qi("limit") ?: 1000) }
    post("admin/customerinfo/add/batch") {
        val list = obj.list("customerinfo")
        if (list.any { it.str("custname").isNullOrBlank() || it.str("mobile").isNullOrBlank() }) fail("请填写完整联系人信息")
        list.forEach { state.addCustomer(it, null) }
        ok()
    }
}
