package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * The app's server on 127.0.0.1: one origin for every prefix, state in memory from a seed.
 */
class Backend private constructor(val state: State) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = accountRoutes + orderRoutes + stockRoutes + attendRoutes + otherRoutes

    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port"

    init {
        server.createContext("/") { ex -> synchronized(state) { handle(ex) } }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Serves the bytes (an apk, a patch, a picture) at the path; answers their URL. */
    fun putFile(path: String, bytes: ByteArray) = "$url/${state.putFile(path, bytes)}"

    private fun handle(ex: HttpExchange) {
        val reply = try {
            dispatch(ex)
        } catch (f: Fail) {
            f.reply
        } catch (e: Exception) {
            e.printStackTrace()
            Reply(500, obj("code" to 500, "msg" to (e.message ?: e.javaClass.simpleName)))
        }
        val bytes = if (reply.body is ByteArray) reply.body else gson.toJson(reply.body).toByteArray()
        ex.responseHeaders.add("Content-Type", if (reply.body is ByteArray) "application/octet-stream" else "application/json;charset=UTF-8")
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(ex: HttpExchange): Reply {
        val path = ex.requestURI.rawPath.replace(Regex("/+"), "/").removeSuffix("/")
        if (ex.requestMethod == "GET") state.files[path.removePrefix("/")]?.let { return Reply(200, it) }
        val rel = if (path.startsWith("/vasms-ect/")) path.removePrefix("/vasms-ect/") else path
        val segs = rel.split("/").map { URLDecoder.decode(it, "UTF-8") }
        val (route, vars) = routes.filter { it.method == ex.requestMethod }
            .mapNotNull { r -> r.match(segs)?.let { r to it } }
            .minByOrNull { it.second.size } ?: return Reply(404, obj("code" to 404, "msg" to "Not Found: $path"))
        val call = Call(state, ex, vars, ex.requestBody.readBytes(), route.old)
        if (route.auth) call.user
        return Reply(200, route.handler(call))
    }

    companion object {
        val gson = GsonBuilder().disableHtmlEscaping().create()!!
        const val SEED = "stubs/backend/seed.json"

        /** Starts on a free port from stubs/backend/seed.json, serving its files (path: name of a file beside it). */
        fun start(): Backend {
            val seed = JsonParser.parseString(File(SEED).readText()).asJsonObject
            return Backend(State(seed).apply { seed.o("files")?.entrySet()?.forEach { (path, name) -> putFile(path, File(File(SEED).parentFile, name.asString).readBytes()) } })
        }
    }
}

class Reply(val status: Int, val body: Any?)

/** A failure the app shows: the envelope of the route with its message. */
class Fail(val reply: Reply) : RuntimeException(reply.toString())

class Route(val method: String, path: String, val auth: Boolean, val old: Boolean, val handler: Call.() -> Any?) {
    private val segs = path.split("/")

    fun match(p: List<String>): Map<String, String>? {
        if (p.size != segs.size) return null
        val vars = mutableMapOf<String, String>()
        segs.forEachIndexed { i, s ->
            if (s.startsWith("{")) vars[s.trim('{', '}')] = p[i] else if (s != p[i]) return null
        }
        return vars
    }
}

class Routes {
    val list = mutableListOf<Route>()
    fun get(path: String, auth: Boolean = true, old: Boolean = false, h: Call.() -> Any?) { list += Route("GET", path, auth, old, h) }
    fun post(path: String, auth: Boolean = true, h: Call.() -> Any?) { list += Route("POST", path, auth, false, h) }
    fun put(path: String, auth: Boolean = true, old: Boolean = false, h: Call.() -> Any?) { list += Route("PUT", path, auth, old, h) }
    fun delete(path: String, h: Call.() -> Any?) { list += Route("DELETE", path, true, false, h) }
}

fun routes(block: Routes.() -> Unit): List<Route> = Routes().apply(block).list

/** One request: path variables, query, body, the user of the Bearer token. */
class Call(val state: State, val ex: HttpExchange, val vars: Map<String, String>, val bytes: ByteArray, private val old: Boolean) {
    val query: Map<String, List<String>> = parseForm(ex.requestURI.rawQuery)
    val form: Map<String, List<String>> by lazy { parseForm(String(bytes)) }
    val body: JsonElement by lazy { JsonParser.parseString(String(bytes, Charsets.UTF_8)) }
    val obj: JsonObject get() = body.asJsonObject

    val user: JsonObject by lazy {
        state.userOfToken(header("Authorization")?.removePrefix("Bearer ")?.trim())
            ?: throw Fail(Reply(401, obj("code" to 401, "msg" to "登录已过期，请重新登录")))
    }
    val userId: Int get() = user.int("id")

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun q(name: String): String? = query[name]?.firstOrNull()
    fun qi(name: String): Int? = q(name)?.toIntOrNull()
    fun v(name: String): String = vars.getValue(name)
    fun vi(name: String): Int = v(name).toInt()
    val search: String? get() = q("domSearch[]")

    fun ok(data: Any? = null, msg: String = "成功"): JsonObject =
        if (old) obj("result" to obj("code" to 0, "desc" to msg), "data" to data) else obj("code" to 0, "msg" to msg, "data" to data)

    fun fail(msg: String): Nothing =
        throw Fail(Reply(200, if (old) obj("result" to obj("code" to 1, "desc" to msg)) else obj("code" to 1, "msg" to msg)))

    /** PagedData3 of the page asked for (page and limit from the query unless given). */
    fun page(all: List<Any?>, page: Int = qi("page") ?: 1, limit: Int = qi("limit") ?: 10): JsonObject {
        val size = if (limit > 0) limit else 10
        val pages = (all.size + size - 1) / size
        val records = all.drop((page - 1) * size).take(size)
        return ok(obj("records" to records, "total" to all.size, "size" to size, "pages" to pages, "current" to page))
    }

    /** The absolute URL of a path on this server, as the client reached it. */
    fun absolute(path: String) = "http://${header("Host") ?: "127.0.0.1:${ex.localAddress.port}"}/$path"

    /** The absolute URL of a file the server serves at the path; other values as they are. */
    fun served(path: String?) = if (path != null && path in state.files) absolute(path) else path
}

private fun parseForm(raw: String?): Map<String, List<String>> = raw.orEmpty().split("&").filter { it.isNotEmpty() }
    .map { it.split("=", limit = 2) }
    .groupBy({ URLDecoder.decode(it[0], "UTF-8") }, { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") })
