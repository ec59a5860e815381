/*
 * Fetches books, AR configs, settings, creator config and inbox data over HTTP and parses the JSON
 * with Gson. Reads go through get and the inbox write goes through post. Both try each base in
 * ApiConfig.API_BASES in order, return on the first success and store that base in
 * ApiConfig.activeBase. downloadBytes uses one URL resolved against activeBase, so it relies on an
 * earlier call having picked a working base. When ApiConfig.isCreatorApp is true, the book and
 * AR-config paths switch to the creator project endpoints.
 */
package com.lanvetix.garretix.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class ApiService {
    private val client = OkHttpClient.Builder()
        .connectTimeout(8, java.util.concurrent.TimeUnit.SECONDS)
        .readTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .build()
    private val gson = Gson()

    fun getBooks(): List<BookSummary> {
        val endpoint = if (ApiConfig.isCreatorApp)
            "/api/creator/app/${ApiConfig.CREATOR_ID}/projects"
        else
            "/api/books"
        val json = get(endpoint)
        val type = object : TypeToken<List<BookSummary>>() {}.type
        return gson.fromJson(json, type)
    }

    /**
     * In creator mode the detail is built from the AR config alone. Page ids, numbers and names
     * are copied, and description and cover image are set to null.
     */
    fun getBook(id: String): BookDetail {
        if (ApiConfig.isCreatorApp) {
            // Build BookDetail from ar-config (pages only)
            val arConfig = getArConfig(id)
            val pages = arConfig.pages.map { p ->
                PageSummary(id = p.id, pageNumber = p.pageNumber, name = p.name)
            }
            return BookDetail(
                id            = arConfig.bookId,
                name          = arConfig.bookName,
                description   = null,
                coverImage    = null,
                pages         = pages,
            )
        }
        val json = get("/api/books/$id")
        return gson.fromJson(json, BookDetail::class.java)
    }

    fun getArConfig(bookId: String): ArConfig {
        val endpoint = if (ApiConfig.isCreatorApp)
            "/api/creator/app/${ApiConfig.CREATOR_ID}/projects/$bookId/ar-config"
        else
            "/api/books/$bookId/ar-config?platform=android"
        val json = get(endpoint)
        return gson.fromJson(json, ArConfig::class.java)
    }

    fun getSettings(): AppSettings {
        val json = get("/api/settings")
        return gson.fromJson(json, AppSettings::class.java)
    }

    /**
     * Returns null without making a request when the build has no creator id.
     */
    fun getCreatorAppConfig(): CreatorAppConfig? {
        if (!ApiConfig.isCreatorApp) return null
        val json = get("/api/creator/app/${ApiConfig.CREATOR_ID}/config")
        return gson.fromJson(json, CreatorAppConfig::class.java)
    }

    fun getInbox(deviceId: String): InboxResponse {
        // Encoding stops characters such as & or spaces from breaking the query string.
        val encoded = java.net.URLEncoder.encode(deviceId, "UTF-8")
        val json = get("/api/app/inbox?deviceId=$encoded")
        return gson.fromJson(json, InboxResponse::class.java)
    }

    fun markInboxRead(messageId: String, deviceId: String) {
        val body = gson.toJson(mapOf("deviceId" to deviceId))
        post("/api/app/inbox/$messageId/read", body)
    }

    private fun post(path: String, json: String) {
        val body = json.toRequestBody("application/json".toMediaType())
        var lastException: IOException? = null
        for (base in ApiConfig.API_BASES) {
            try {
                client.newCall(Request.Builder().url("$base$path").post(body).build())
                    .execute().use { response ->
                        if (response.isSuccessful) { ApiConfig.activeBase = base; return }
                    }
            } catch (e: IOException) { lastException = e }
        }
        // If every base returns a non-success status without an IOException, lastException stays
        // null and this generic error is thrown.
        throw lastException ?: IOException("سرور در دسترس نیست")
    }

    fun downloadBytes(url: String): ByteArray {
        // A value starting with "http" is used unchanged, and a relative path gets activeBase as a
        // prefix. There is no fallback to other bases.
        val fullUrl = ApiConfig.url(url)
        val request = Request.Builder().url(fullUrl).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            return response.body?.bytes() ?: throw IOException("بدون محتوا")
        }
    }

    private fun get(path: String): String {
        var lastException: IOException? = null
        for (base in ApiConfig.API_BASES) {
            val url = "$base$path"
            try {
                val request = Request.Builder().url(url).build()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val body = response.body?.string() ?: throw IOException("بدون محتوا")
                    // The base is recorded only after its body has been read.
                    ApiConfig.activeBase = base
                    return body
                }
            } catch (e: IOException) {
                lastException = e
            }
        }
        throw lastException ?: IOException("سرور در دسترس نیست")
    }
}
