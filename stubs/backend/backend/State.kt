package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The server's data: each top-level array of the seed is a collection of records, keyed by name
 * (users, storages, products, orders...). Tests put in and read records through get/add.
 */
class State(seed: JsonObject) {
    private val data = LinkedHashMap<String, MutableList<JsonObject>>()
    val tokens = HashMap<String, Int>()
    val smsCodes = HashMap<String, String>()
    /** Served files by path (image/..., files/...). */
    val files = HashMap<String, ByteArray>()
    private val serials = HashMap<String, Int>()
    /** The server's clock; a test may set it to punch at a given time. */
    var clock: () -> Long = { System.currentTimeMillis() }

    init {
        seed.entrySet().filter { it.value.isJsonArray }.forEach { (k, v) -> data[k] = v.asJsonArray.map { it.asJsonObject }.toMutableList() }
    }

    operator fun get(name: String): MutableList<JsonObject> = data.getOrPut(name) { mutableListOf() }

    fun byId(name: String, id: Int?): JsonObject? = if (id == null) null else get(name).firstOrNull { it.intOrNull("id") == id }

    /** Adds the record, giving it the next id when it has none. */
    fun add(name: String, o: JsonObject): JsonObject {
        if (o.intOrNull("id") == null) o["id"] = (get(name).maxOfOrNull { it.int("id") } ?: 0) + 1
        get(name).add(o)
        return o
    }

    fun now() = Date(clock())

    fun smsCode(phone: String): String? = smsCodes[phone]

    fun issueSmsCode(phone: String): String = (100000 + java.util.Random().nextInt(900000)).toString().also { smsCodes[phone] = it }

    /** Checks and uses up the code sent to the phone. */
    fun useSmsCode(phone: String?, code: String?): Boolean = code != null && smsCodes[phone] == code && smsCodes.remove(phone) != null

    fun userOfToken(token: String?): JsonObject? = tokens[token]?.let { byId("users", it) }

    fun userByMobile(mobile: String?): JsonObject? = get("users").firstOrNull { it.str("mobile") == mobile }

    fun newToken(user: JsonObject): String = UUID.randomUUID().toString().also { tokens[it] = user.int("id") }

    /** A file served at /path; answers the path. */
    fun putFile(path: String, bytes: ByteArray): String = path.also { files[it] = bytes }

    /** Serial numbers such as DB20240101001, counted per prefix and day. */
    fun serial(prefix: String): String {
        val key = prefix + SimpleDateFormat("yyyyMMdd").format(now())
        val n = (serials[key] ?: 0) + 1
        serials[key] = n
        return key + "%03d".format(n)
    }

}

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> this[k] = v } }

fun Any?.toJson(): JsonElement = when (this) {
    null -> JsonNull.INSTANCE
    is JsonElement -> this
    is String -> JsonPrimitive(this)
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is Date -> JsonPrimitive(fmt(this))
    is Map<*, *> -> JsonObject().apply { this@toJson.forEach { (k, v) -> add(k.toString(), v.toJson()) } }
    is Iterable<*> -> JsonArray().apply { this@toJson.forEach { add(it.toJson()) } }
    is Array<*> -> asList().toJson()
    else -> Backend.gson.toJsonTree(this)
}

operator fun JsonObject.set(key: String, value: Any?) = add(key, value.toJson())

fun JsonObject.el(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

fun JsonObject.str(key: String): String? = el(key)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }

fun JsonObject.intOrNull(key: String): Int? = el(key)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toInt()

fun JsonObject.int(key: String): Int = intOrNull(key) ?: 0

fun JsonObject.double(key: String): Double = el(key)?.asString?.toDoubleOrNull() ?: 0.0

fun JsonObject.bool(key: String): Boolean = el(key)?.asString.let { it == "true" || it == "1" || it == "Y" }

fun JsonObject.o(key: String): JsonObject? = el(key)?.takeIf { it.isJsonObject }?.asJsonObject

fun JsonObject.list(key: String): List<JsonObject> = el(key)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()

fun JsonObject.ints(key: String): List<Int> = el(key)?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.asString.toIntOrNull() }.orEmpty()

/** A copy with the pairs set. */
fun JsonObject.with(vararg pairs: Pair<String, Any?>): JsonObject = deepCopy().apply { pairs.forEach { (k, v) -> this[k] = v } }

/** Copies the non-null values of the body, except the keys given. */
fun JsonObject.merge(body: JsonObject, vararg except: String): JsonObject = apply {
    body.entrySet().filter { !it.value.isJsonNull && it.key !in except }.forEach { (k, v) -> add(k, v) }
}

private val UTC = TimeZone.getTimeZone("UTC")

/** The wire form of dates, as GsonUTCDateAdapter writes and reads them. */
fun fmt(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+0000", Locale.US).apply { timeZone = UTC }.format(date)

fun day(date: Date): String = SimpleDateFormat("yyyy-MM-dd").format(date)

/** Reads the wire form and the plain forms the app sends (yyyy-MM-dd[ HH:mm[:ss]]). */
fun parseDate(s: String?): Date? {
    if (s.isNullOrBlank()) return null
    s.toLongOrNull()?.let { return Date(it) }
    for (p in listOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"))
        try {
            return SimpleDateFormat(p, Locale.US).apply { isLenient = false }.parse(s)
        } catch (e: Exception) {
        }
    return null
}

fun JsonObject.date(key: String): Date? = parseDate(str(key))

/** The record matches the app's domSearch[] JSON: one of the select fields (at any depth) holds the content. */
fun JsonObject.matches(domSearch: String?): Boolean {
    if (domSearch.isNullOrBlank()) return true
    val search = com.google.gson.JsonParser.parseString(domSearch).asJsonObject
    val content = search.str("content").orEmpty()
    val select = search.get("select")?.asJsonArray?.map { it.asString }.orEmpty()
    return content.isEmpty() || values(this).any { (k, v) -> k in select && v.contains(content) }
}

private fun values(o: JsonObject): List<Pair<String, String>> = o.entrySet().flatMap { (k, v) ->
    when {
        v.isJsonObject -> values(v.asJsonObject)
        v.isJsonPrimitive -> listOf(k to v.asString)
        else -> emptyList()
    }
}

/** Whether any of the fields holds the text (a blank text matches everything). */
fun JsonObject.contains(text: String?, vararg keys: String) = text.isNullOrBlank() || keys.any { str(it)?.contains(text) == true }
