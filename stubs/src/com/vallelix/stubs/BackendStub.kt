// Stand-in for the app's backend server, which can't be had here: an HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver) whose in-memory state is seeded from stubs/data.json. Each area's
// endpoints live in its own *Routes.kt file beside this one and share the one store.
package com.vallelix.stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/** One request: path groups of the matched route, query and form parameters, the raw body. */
class Request(val method: String, val path: String, val groups: List<String>, val params: Map<String, String>, val body: ByteArray, val contentType: String? = null) {
    fun json(): JsonObject = JsonParser.parseString(String(body)).asJsonObject
    fun param(name: String): String? = params[name]
    fun int(name: String, default: Int): Int = params[name]?.toIntOrNull() ?: default
}

/** A reply other than 200 with a JSON body, or a file: [body] its bytes (a ByteArray) of [contentType]. */
class Reply(val status: Int, val body: Any? = null, val contentType: String = "application/json")

class Router {
    internal val routes = mutableListOf<Triple<String, Regex, (Request) -> Any?>>()

    /** [pattern] is a regex over the path; its groups reach the handler as [Request.groups]. */
    fun route(method: String, pattern: String, handler: (Request) -> Any?) {
        routes += Triple(method, Regex(pattern), handler)
    }

    fun get(pattern: String, handler: (Request) -> Any?) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Request) -> Any?) = route("POST", pattern, handler)
    fun put(pattern: String, handler: (Request) -> Any?) = route("PUT", pattern, handler)
    fun delete(pattern: String, handler: (Request) -> Any?) = route("DELETE", pattern, handler)
}

object BackendStub {
    val gson: Gson = GsonBuilder().serializeNulls().create()

    /** The whole state, one key per area, as read from stubs/data.json at start. */
    lateinit var store: JsonObject
        private set

    /** Files uploaded to the stand-in, by their name under api/v1/files/. */
    val uploads: MutableMap<String, Reply> = mutableMapOf()

    /** Every request served, as "METHOD /path?query", for tests to read. */
    val log: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    private var server: HttpServer? = null
    private val router = Router()

    /** Starts on a free loopback port with a fresh store; returns the base URL ("http://127.0.0.1:port/"). */
    @Synchronized
    fun start(): String {
        stop()
        reset()
        router.routes.clear()
        listOf(AppRoutes, JourneyRoutes, PeopleRoutes, AnalyticsRoutes, TaskRoutes, TaskSortRoutes, TimelineRoutes, MessageDetailRoutes)
            .forEach { it.register(router) }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    /** Back to the data file's state and an empty log, on the same port. */
    @Synchronized
    fun reset() {
        store = JsonParser.parseString(dataFile().readText()).asJsonObject
        uploads.clear()
        log.clear()
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The array under [key] of the store's [area] object. */
    fun list(area: String, key: String): JsonArray = store.getAsJsonObject(area).getAsJsonArray(key)

    fun toJson(value: Any?): JsonElement = gson.toJsonTree(value)

    private fun dataFile(): File =
        listOf(File("stubs/data.json"), File("../stubs/data.json")).first { it.exists() }

    /** The file [name] of stubs/files/ (the files the data file names), or null. */
    fun file(name: String): File? = dataFile().resolveSibling("files").resolve(name).takeIf { it.isFile }

    private fun serve(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val contentType = exchange.requestHeaders.getFirst("Content-Type")
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes()
        synchronized(this) { log += "$method $path" + (exchange.requestURI.rawQuery?.let { "?$it" } ?: "") }
        val params = parse(exchange.requestURI.rawQuery).toMutableMap()
        if (contentType?.startsWith("application/x-www-form-urlencoded") == true) {
            params += parse(String(body))
        }
        val reply: Reply = try {
            val match = router.routes.firstNotNullOfOrNull { (m, regex, handler) ->
                regex.matchEntire(path)?.takeIf { m == method }?.let { it to handler }
            }
            if (match == null) Reply(404, mapOf("error" to "no route for $method $path"))
            else synchronized(this) {
                when (val result = match.second(Request(method, path, match.first.groupValues.drop(1), params, body, contentType))) {
                    is Reply -> result
                    else -> Reply(200, result)
                }
            }
        } catch (e: Exception) {
            Reply(500, mapOf("error" to e.toString()))
        }
        val bytes = when (val b = reply.body) {
            null -> ByteArray(0)
            is ByteArray -> b
            is String -> b.toByteArray()
            // Files are served by the stand-in: a path under its base URL becomes a full URL.
            else -> gson.toJson(b).replace("\"api/v1/files/", "\"http://127.0.0.1:${exchange.localAddress.port}/api/v1/files/").toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) } else exchange.close()
    }

    private fun parse(query: String?): Map<String, String> =
        query.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
}

/** The endpoints of one area of the app, registered when the stand-in starts. */
interface Routes {
    fun register(router: Router)
}
