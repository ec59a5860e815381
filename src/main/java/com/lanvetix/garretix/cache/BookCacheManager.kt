/*
 * Keeps an on-device cache of AR books under the app's files directory. The cache has a
 * manifest.json of book summaries, plus one folder per book holding meta.json, target images, and
 * video or HTML animation files. sync fetches the remote book list, deletes folders of books no
 * longer listed, re-downloads stale or incomplete books, and then rewrites the manifest.
 * downloadBook writes one book's files and meta.json and upserts its own manifest entry, which
 * sync later replaces with its full list. Readers such as getPendingPages and needsBookRefresh
 * rebuild state from meta.json and check that the referenced files still exist on disk.
 */
package com.lanvetix.garretix.cache

import android.content.Context
import android.util.Log
import com.lanvetix.garretix.api.ApiService
import com.lanvetix.garretix.api.ArConfig
import com.lanvetix.garretix.api.BookSummary
import com.lanvetix.garretix.ar.PendingPage
import com.lanvetix.garretix.ar.RectPct
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.time.Instant

class BookCacheManager(context: Context) {
    private val gson = Gson()
    /**
     * The root folder is created at construction, so manifest writes and childFile's
     * canonical-parent check always have an existing directory.
     */
    private val root = File(context.filesDir, "ar_cache").apply { mkdirs() }
    private val manifestFile = File(root, "manifest.json")

    fun getCachedBooks(): List<BookSummary> {
        return loadManifest().books.map {
            BookSummary(
                id = it.id,
                name = it.name,
                description = it.description,
                coverImage = it.coverImage,
                pageCount = it.pageCount,
                updatedAt = it.updatedAt
            )
        }
    }

    /**
     * A book counts as cached only when meta.json exists and at least one page still has its
     * target image on disk, so a book whose pages all lack targets is never cached.
     */
    fun isBookCached(bookId: String): Boolean {
        val metaFile = File(bookDir(bookId), "meta.json")
        if (!metaFile.exists()) return false
        return getPendingPages(bookId).isNotEmpty()
    }

    /**
     * Returns true on the first difference it finds: missing meta, a changed updatedAt (compared
     * only when the remote has one), a page absent locally, a missing target, a changed animation
     * URL, or a missing or invalid animation file. Local pages absent from the remote never
     * trigger a refresh.
     */
    fun needsBookRefresh(remote: ArConfig, bookId: String): Boolean {
        val meta = loadBookMeta(bookId) ?: return true
        if (remote.updatedAt != null && remote.updatedAt != meta.updatedAt) return true
        for (remotePage in remote.pages) {
            val localPage = meta.pages.firstOrNull { it.pageId == remotePage.id } ?: return true
            if (remotePage.targetImage != null && !File(localPage.targetPath).exists()) return true
            val remoteAnim = remotePage.animationUrl
            if (remoteAnim != null) {
                // Both "game" and "html" are stored as an HTML file; any other type, including
                // null, is treated as video, matching downloadBook.
                val isGame = remotePage.animationType == "game" || remotePage.animationType == "html"
                if (isGame) {
                    val gamePath = localPage.gamePath ?: return true
                    // A null local URL compares as an empty string, so any remote animation URL
                    // counts as changed.
                    if ((localPage.animationUrl ?: "") != remoteAnim) return true
                    if (!File(gamePath).exists()) return true
                } else {
                    val videoPath = localPage.videoPath ?: return true
                    if ((localPage.animationUrl ?: "") != remoteAnim) return true
                    if (!isValidVideoFile(File(videoPath))) return true
                }
            }
        }
        return false
    }

    /**
     * The file must exist, be at least 256 bytes, and carry an MP4 box signature in its first 64
     * bytes; any I/O error counts as invalid.
     */
    private fun isValidVideoFile(file: File): Boolean {
        if (!file.exists() || file.length() < 256) return false
        try {
            FileInputStream(file).use { input ->
                val header = ByteArray(64)
                val read = input.read(header)
                // read returns -1 for an empty stream, and fewer than 8 bytes cannot hold a box
                // header.
                if (read < 8) return false
                return looksLikeMp4(header, read)
            }
        } catch (_: Exception) {
            return false
        }
    }

    /**
     * Scans offsets 0 to length-4 for the ASCII box types "ftyp" or "moov"; with length 64 that is
     * offsets 0 through 60, so a signature ending at byte 63 is still found.
     */
    private fun looksLikeMp4(header: ByteArray, length: Int): Boolean {
        for (i in 0 until length - 3) {
            if (header[i] == 'f'.code.toByte() &&
                header[i + 1] == 't'.code.toByte() &&
                header[i + 2] == 'y'.code.toByte() &&
                header[i + 3] == 'p'.code.toByte()
            ) {
                return true
            }
            if (header[i] == 'm'.code.toByte() &&
                header[i + 1] == 'o'.code.toByte() &&
                header[i + 2] == 'o'.code.toByte() &&
                header[i + 3] == 'v'.code.toByte()
            ) {
                return true
            }
        }
        return false
    }

    fun getCachedUpdatedAt(bookId: String): String? = loadBookMeta(bookId)?.updatedAt

    /**
     * Pages whose target image is gone are dropped, while missing video or game files only become
     * null. An unnamed page 3 gets the name "page_3".
     */
    fun getPendingPages(bookId: String): List<PendingPage> {
        val meta = loadBookMeta(bookId) ?: return emptyList()
        return meta.pages.mapNotNull { page ->
            val targetFile = File(page.targetPath)
            if (!targetFile.exists()) return@mapNotNull null
            PendingPage(
                pageId = page.pageId,
                targetPath = targetFile.absolutePath,
                targetName = page.name ?: "page_${page.pageNumber}",
                animationType = page.animationType,
                videoPath = page.videoPath?.takeIf { File(it).exists() },
                gamePath = page.gamePath?.takeIf { File(it).exists() },
                rect = RectPct(page.animationX, page.animationY, page.animationWidth, page.animationHeight)
            )
        }
    }

    fun needsFirstSetup(): Boolean {
        val manifest = loadManifest()
        if (manifest.books.isEmpty()) return true
        // Returns true when no listed book passes isBookCached, even if the manifest has entries.
        return manifest.books.none { isBookCached(it.id) }
    }

    data class SyncResult(
        val books: List<BookSummary>,
        val syncedFromServer: Boolean,
        val newlyDownloaded: List<String> = emptyList()
    )

    /**
     * Progress reports 5 at the start, 10 + index*80/total around each download, and 100 at the
     * end; with 4 books to download the steps are 10, 30, 50, 70, 90. If getBooks throws, nothing
     * is deleted or saved.
     */
    fun sync(api: ApiService, onProgress: ((SyncProgress) -> Unit)? = null): SyncResult {
        onProgress?.invoke(SyncProgress(5, "در حال دریافت لیست کتاب‌ها..."))
        val remoteBooks = api.getBooks()
        val manifest = loadManifest()
        val remoteIds = remoteBooks.map { it.id }.toSet()

        val downloadedNames = mutableListOf<String>()
        /**
         * Removes folders of books missing from the remote list; their manifest entries vanish
         * too, because the new manifest is built only from remoteBooks.
         */
        for (entry in manifest.books) {
            if (entry.id !in remoteIds) {
                bookDir(entry.id).deleteRecursively()
            }
        }

        val booksToDownload = remoteBooks.filter { remote ->
            val local = manifest.books.firstOrNull { it.id == remote.id }
            local == null || local.updatedAt != remote.updatedAt || !isBookCached(remote.id)
        }
        /**
         * coerceAtLeast(1) avoids division by zero when no book needs a download.
         */
        val totalToDownload = booksToDownload.size.coerceAtLeast(1)

        val updatedEntries = mutableListOf<CachedBookEntry>()
        // Counts only the books that actually needed a download
        var index = 0
        for (remote in remoteBooks) {
            val local = manifest.books.firstOrNull { it.id == remote.id }
            // Uses the same condition as booksToDownload, so index counts exactly the books in
            // totalToDownload.
            val needsDownload = local == null || local.updatedAt != remote.updatedAt || !isBookCached(remote.id)
            var downloadFailed = false

            if (needsDownload) {
                val bookName = remote.name ?: "کتاب"
                onProgress?.invoke(
                    SyncProgress(
                        (10 + (index * 80 / totalToDownload)),
                        "در حال دانلود «$bookName»..."
                    )
                )
                try {
                    downloadBook(api, remote.id)
                    // Only books that really became cached are reported as newly downloaded.
                    if (isBookCached(remote.id)) {
                        downloadedNames.add(bookName)
                    }
                } catch (_: Exception) {
                    // book download failed — skip; the entry keeps its old updatedAt, so the next
                    // sync tries again
                    downloadFailed = true
                }
                index++
                onProgress?.invoke(
                    SyncProgress(
                        (10 + (index * 80 / totalToDownload)),
                        if (index < booksToDownload.size) "در حال آماده‌سازی..." else "تقریباً آماده شد..."
                    )
                )
            }

            // On failure the old updatedAt is kept (null for a new book), so the next sync still
            // sees a mismatch and retries.
            updatedEntries.add(
                CachedBookEntry(
                    id = remote.id,
                    name = remote.name,
                    description = remote.description,
                    coverImage = remote.coverImage,
                    pageCount = remote.pageCount,
                    updatedAt = if (downloadFailed) local?.updatedAt else remote.updatedAt,
                    cachedAt = if (isBookCached(remote.id)) {
                        // cachedAt is stamped fresh only after a successful download; otherwise
                        // the previous timestamp carries over.
                        if (needsDownload && !downloadFailed) Instant.now().toString() else local?.cachedAt
                    } else {
                        local?.cachedAt
                    }
                )
            )
        }

        /**
         * Overwrites the per-book entries downloadBook saved, leaving exactly one entry per remote
         * book in remote order.
         */
        saveManifest(CacheManifest(books = updatedEntries.toList()))
        onProgress?.invoke(SyncProgress(100, "همه چیز آماده است!"))

        return SyncResult(
            books = updatedEntries.map { e ->
                BookSummary(
                    id = e.id,
                    name = e.name,
                    description = e.description,
                    coverImage = e.coverImage,
                    pageCount = e.pageCount,
                    updatedAt = e.updatedAt
                )
            },
            syncedFromServer = true,
            newlyDownloaded = downloadedNames
        )
    }

    /**
     * Any API or write exception propagates. Page files written before a failure stay on disk, but
     * meta.json is replaced only after every page is handled. Pages without a target image are
     * skipped entirely.
     */
    fun downloadBook(api: ApiService, bookId: String) {
        val remote = api.getArConfig(bookId)
        val dir = bookDir(bookId).apply { mkdirs() }
        val cachedPages = mutableListOf<CachedPageMeta>()

        for (page in remote.pages) {
            val targetUrl = page.targetImage ?: continue
            // The extension comes from the URL's last path segment, without a query; with no dot
            // there it defaults to jpg.
            val ext = targetUrl.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "jpg")
            // childFile throws if a page id would place the file outside the book folder.
            val targetFile = childFile(dir, "target_${page.id}.$ext")
            targetFile.writeBytes(api.downloadBytes(targetUrl))

            var videoPath: String? = null
            var gamePath: String? = null
            val animUrl = page.animationUrl
            if (animUrl != null) {
                val isGame = page.animationType == "game" || page.animationType == "html"
                val bytes = api.downloadBytes(animUrl)
                if (isGame) {
                    val f = childFile(dir, "game_${page.id}.html")
                    f.writeBytes(bytes)
                    gamePath = f.absolutePath
                } else {
                    val f = childFile(dir, "video_${page.id}.mp4")
                    // The header check only logs; the bytes are saved anyway, and needsBookRefresh
                    // later rejects an invalid file.
                    if (!isValidVideoBytes(bytes)) {
                        Log.w(TAG, "video header looks unusual (${bytes.size} bytes) page=${page.id}")
                    }
                    f.writeBytes(bytes)
                    videoPath = f.absolutePath
                }
            }

            cachedPages.add(
                CachedPageMeta(
                    pageId = page.id,
                    pageNumber = page.pageNumber,
                    name = page.name,
                    targetPath = targetFile.absolutePath,
                    animationType = page.animationType,
                    videoPath = videoPath,
                    gamePath = gamePath,
                    animationUrl = animUrl,
                    animationX = page.animationX.toFloat(),
                    animationY = page.animationY.toFloat(),
                    animationWidth = page.animationWidth.toFloat(),
                    animationHeight = page.animationHeight.toFloat()
                )
            )
        }

        val meta = CachedBookMeta(
            bookId = bookId,
            bookName = remote.bookName,
            updatedAt = remote.updatedAt,
            pages = cachedPages
        )
        // meta.json is written last, so it only lists pages whose files were all written.
        File(dir, "meta.json").writeText(gson.toJson(meta))

        val otherEntries = loadManifest().books.filter { it.id != bookId }
        // Calls getBooks a second time just to fill in summary fields; the config's updatedAt
        // takes precedence over the summary's.
        val summary = api.getBooks().firstOrNull { it.id == bookId }
        val updatedManifest = otherEntries +
            CachedBookEntry(
                id = bookId,
                name = summary?.name ?: remote.bookName,
                description = summary?.description,
                coverImage = summary?.coverImage,
                pageCount = summary?.pageCount ?: cachedPages.size,
                updatedAt = remote.updatedAt ?: summary?.updatedAt,
                cachedAt = Instant.now().toString()
            )
        saveManifest(CacheManifest(updatedManifest))
    }

    /**
     * Applies the same 256-byte and 64-byte-header rules as isValidVideoFile, but to bytes in
     * memory.
     */
    private fun isValidVideoBytes(bytes: ByteArray): Boolean {
        if (bytes.size < 256) return false
        return looksLikeMp4(bytes, minOf(bytes.size, 64))
    }

    private fun bookDir(bookId: String) = childFile(root, bookId)

    private fun childFile(parent: File, name: String): File {
        val file = File(parent, name)
        // Canonical paths resolve names like "../x" or ones containing a separator, so require
        // throws IllegalArgumentException unless the file sits directly inside parent.
        require(file.canonicalFile.parentFile == parent.canonicalFile) { "Invalid cache entry name: $name" }
        return file
    }

    private fun loadBookMeta(bookId: String): CachedBookMeta? {
        val f = File(bookDir(bookId), "meta.json")
        if (!f.exists()) return null
        return gson.fromJson(f.readText(), CachedBookMeta::class.java)
    }

    private fun loadManifest(): CacheManifest {
        // With no manifest file yet, an empty CacheManifest is returned, which needsFirstSetup
        // treats as needing setup.
        if (!manifestFile.exists()) return CacheManifest()
        return gson.fromJson(manifestFile.readText(), CacheManifest::class.java)
    }

    private fun saveManifest(manifest: CacheManifest) {
        // The whole manifest is serialized and written in one call, replacing any previous
        // contents.
        manifestFile.writeText(gson.toJson(manifest))
    }

    companion object {
        private const val TAG = "BookCacheManager"
    }
}
