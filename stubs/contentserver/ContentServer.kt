// Stand-in for the app's content server (not the real service): serves a content folder over HTTP
// on 127.0.0.1 with only the endpoints the app calls. Layout of the folder:
//   books/<id>/book.json (+ the files it names), settings.json, creators/<creatorId>.json, inbox.json
// A file name in the JSON is served as /files/<its folder>/<name>. The creator subscription answers
// not active unless a caller sets subscriptionActive on this object.
package contentserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class ContentServer(private val root: File, port: Int = 0) {
    @Volatile
    var subscriptionActive = false
    /** Every device registration received, in order. */
    val devices = CopyOnWriteArrayList<JsonObject>()
    /** Every request's method and path, in order. */
    val requests = CopyOnWriteArrayList<String>()
    private val readByDevice = ConcurrentHashMap<String, MutableSet<String>>()
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        executor = Executors.newCachedThreadPool { r -> Thread(r, "content-server").apply { isDaemon = true } }
        createContext("/") { exchange ->
            exchange.use {
                try {
                    handle(it)
                } catch (e: Exception) {
                    send(it, 500, e.toString().toByteArray())
                }
            }
        }
    }

    val base: String get() = "http://127.0.0.1:${server.address.port}"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        requests.add("${ex.requestMethod} ${ex.requestURI.path}")
        val parts = ex.requestURI.path.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val post = ex.requestMethod == "POST"
        val json: Any? = when {
            parts.firstOrNull() == "files" && !post -> return file(ex, parts.drop(1))
            post && parts == listOf("api", "analytics", "device") -> registerDevice(ex)
            post && parts.size == 5 && parts.take(3) == listOf("api", "app", "inbox") && parts[4] == "read" -> markRead(ex, parts[3])
            post -> null
            parts == listOf("api", "books") -> bookIds().map { summary(it) }
            parts.size == 3 && parts.take(2) == listOf("api", "books") -> detail(parts[2])
            parts.size == 4 && parts.take(2) == listOf("api", "books") && parts[3] == "ar-config" ->
                arConfig(parts[2], query["platform"])
            parts == listOf("api", "settings") -> read("settings.json")
            parts == listOf("api", "app", "inbox") -> query["deviceId"]?.let { inbox(it) }
            parts.size >= 5 && parts.take(3) == listOf("api", "creator", "app") -> creator(parts[3], parts.drop(4))
            else -> null
        }
        if (json == null) send(ex, 404, "not found".toByteArray())
        else send(ex, 200, gson.toJson(json).toByteArray(), "application/json; charset=utf-8")
    }

    private fun creator(creatorId: String, rest: List<String>): Any? {
        val config = read("creators/$creatorId.json")?.asJsonObject ?: return null
        return when {
            rest == listOf("config") -> config.deepCopy().apply {
                addProperty("subscriptionActive", subscriptionActive)
                listOf("logoUrl", "homeImageUrl").forEach { key -> config[key]?.let { addProperty(key, fileUrl("", it.asString)) } }
            }
            rest == listOf("projects") -> bookIds().map { summary(it) }
            rest.size == 3 && rest[0] == "projects" && rest[2] == "ar-config" -> arConfig(rest[1], "android")
            else -> null
        }
    }

    private fun bookIds(): List<String> =
        File(root, "books").listFiles { f -> File(f, "book.json").isFile }.orEmpty().map { it.name }.sorted()

    private fun book(id: String): JsonObject? =
        if (id in bookIds()) read("books/$id/book.json")?.asJsonObject else null

    private fun pages(book: JsonObject): List<JsonObject> =
        book.getAsJsonArray("pages")?.map { it.asJsonObject }.orEmpty()

    /** The newest change to any of the book's files. */
    private fun updatedAt(id: String): String =
        Instant.ofEpochMilli(File(root, "books/$id").walk().maxOf { it.lastModified() }).toString()

    private fun summary(id: String): JsonObject? {
        val book = book(id) ?: return null
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("name", book["name"]?.asString)
            addProperty("description", book["description"]?.asString)
            addProperty("coverImage", book["coverImage"]?.let { fileUrl("books/$id/", it.asString) })
            addProperty("pageCount", pages(book).size)
            addProperty("updatedAt", updatedAt(id))
        }
    }

    private fun detail(id: String): JsonObject? {
        val book = book(id) ?: return null
        return summary(id)!!.apply {
            remove("pageCount")
            add("pages", JsonArray().apply {
                pages(book).forEach { p ->
                    add(JsonObject().apply { listOf("id", "pageNumber", "name").forEach { k -> p[k]?.let { add(k, it) } } })
                }
            })
        }
    }

    private fun arConfig(id: String, platform: String?): JsonObject? {
        val book = book(id) ?: return null
        return JsonObject().apply {
            addProperty("platform", platform)
            addProperty("engine", "garretix")
            addProperty("bookId", id)
            addProperty("bookName", book["name"]?.asString)
            addProperty("updatedAt", updatedAt(id))
            add("pages", JsonArray().apply {
                pages(book).forEachIndexed { index, p ->
                    add(p.deepCopy().apply {
                        listOf("targetImage", "animationUrl").forEach { k -> p[k]?.let { addProperty(k, fileUrl("books/$id/", it.asString)) } }
                        addProperty("targetIndex", index)
                    })
                }
            })
        }
    }

    private fun inbox(deviceId: String): JsonObject {
        val read = readByDevice[deviceId].orEmpty()
        val messages = read("inbox.json")?.asJsonArray?.map { m ->
            m.asJsonObject.deepCopy().apply { addProperty("read", this["id"].asString in read) }
        }.orEmpty()
        return JsonObject().apply {
            add("messages", gson.toJsonTree(messages))
            addProperty("unreadCount", messages.count { !it["read"].asBoolean })
        }
    }

    private fun markRead(ex: HttpExchange, messageId: String): Any? {
        val deviceId = body(ex)["deviceId"]?.asString ?: return null
        val known = read("inbox.json")?.asJsonArray?.any { it.asJsonObject["id"].asString == messageId } == true
        if (!known) return null
        readByDevice.getOrPut(deviceId) { ConcurrentHashMap.newKeySet() }.add(messageId)
        return mapOf("ok" to true)
    }

    private fun registerDevice(ex: HttpExchange): Any? {
        val device = body(ex)
        if (device["deviceId"] == null) return null
        devices.add(device)
        println("content server: device ${device["deviceId"].asString} (${device["platform"]?.asString}, " +
            "app ${device["appVersion"]?.asString}, token ${device["fcmToken"]?.asString ?: "none"})")
        return mapOf("ok" to true)
    }

    private fun body(ex: HttpExchange): JsonObject =
        JsonParser.parseString(ex.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject

    private fun read(path: String) = File(root, path).takeIf { it.isFile }?.let { JsonParser.parseString(it.readText()) }

    private fun fileUrl(folder: String, name: String) =
        if (name.startsWith("/") || name.startsWith("http")) name else "/files/$folder$name"

    private fun file(ex: HttpExchange, path: List<String>) {
        val f = File(root, path.joinToString("/"))
        val inside = f.canonicalPath.startsWith(root.canonicalPath + File.separator)
        if (inside && f.isFile) send(ex, 200, f.readBytes()) else send(ex, 404, "not found".toByteArray())
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String = "application/octet-stream") {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
