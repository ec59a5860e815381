/*
 * Drives BookCacheManager against the sample content on the test server, resetting the content and
 * building a fresh manager before each test. The tests change the served files, then check what
 * sync, downloadBook and needsBookRefresh report.
 */
package com.lanvetix.garretix

import com.lanvetix.garretix.api.ApiService
import com.lanvetix.garretix.cache.BookCacheManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookCacheManagerTest {
    private val api = ApiService()
    private lateinit var cache: BookCacheManager

    @Before
    fun setUp() {
        TestContent.reset()
        cache = BookCacheManager(RuntimeEnvironment.getApplication())
    }

    @Test
    fun syncDownloadsPagesThenSkipsFreshBooksAndRefreshesStaleOnes() {
        assertTrue(cache.needsFirstSetup())
        val first = cache.sync(api)
        assertEquals(listOf("کتاب نمونه"), first.newlyDownloaded)
        assertFalse(cache.needsFirstSetup())
        val pages = cache.getPendingPages("sample").associateBy { it.pageId }
        assertTrue(pages.getValue("page-game").isGame)
        assertEquals("ویدیو", pages.getValue("page-video").targetName)
        assertEquals(80f, pages.getValue("page-video").rect.w)
        assertFalse(cache.needsBookRefresh(api.getArConfig("sample"), "sample"))
        // A second sync with nothing changed downloads nothing.
        assertEquals(emptyList<String>(), cache.sync(api).newlyDownloaded)

        // A newer timestamp on one served file is enough to mark the whole book stale.
        TestContent.file("books/sample/game.html").setLastModified(System.currentTimeMillis() + 60_000)
        assertTrue(cache.needsBookRefresh(api.getArConfig("sample"), "sample"))
        assertEquals(listOf("کتاب نمونه"), cache.sync(api).newlyDownloaded)
    }

    @Test
    fun anUpdateWhoseDownloadFailsIsDownloadedOnTheNextSync() {
        cache.sync(api)
        val video = TestContent.file("books/sample/video.mp4")
        val bytes = video.readBytes()
        video.delete()
        TestContent.file("books/sample/game.html").setLastModified(System.currentTimeMillis() + 60_000)
        // The update is seen, but the video cannot be fetched, so the book is not reported as
        // downloaded; restoring the file lets the next sync finish it.
        assertEquals(emptyList<String>(), cache.sync(api).newlyDownloaded)
        video.writeBytes(bytes)
        assertEquals(listOf("کتاب نمونه"), cache.sync(api).newlyDownloaded)
    }

    @Test
    fun aTargetUrlWithoutAnExtensionIsSavedAsJpg() {
        TestContent.file("books/sample/target_video.png").copyTo(TestContent.file("books/sample/target_video"))
        val book = TestContent.file("books/sample/book.json")
        // Points the video page's target at an absolute url with no file extension.
        book.writeText(book.readText().replace("\"target_video.png\"", "\"${TestContent.server.base}/files/books/sample/target_video\""))
        cache.downloadBook(api, "sample")
        assertTrue(cache.getPendingPages("sample").single { it.pageId == "page-video" }.targetPath.endsWith("/target_page-video.jpg"))
    }

    @Test
    fun booksGoneFromTheServerAreRemovedFromTheCache() {
        cache.sync(api)
        TestContent.file("books/sample").deleteRecursively()
        assertEquals(emptyList<Any>(), cache.sync(api).books)
        // Removal also deletes the book's folder under ar_cache and brings back the first-setup
        // state.
        assertFalse(File(RuntimeEnvironment.getApplication().filesDir, "ar_cache/sample").exists())
        assertTrue(cache.needsFirstSetup())
    }

    @Test
    fun aBadVideoFileMakesTheBookStale() {
        TestContent.file("books/sample/video.mp4").writeText("not a video")
        cache.downloadBook(api, "sample")
        assertTrue(cache.needsBookRefresh(api.getArConfig("sample"), "sample"))
    }

    @Test
    fun anIdThatWouldLeaveTheCacheFolderIsRefused() {
        // Ids are checked for leaving the cache folder even in a query such as isBookCached.
        assertThrows(IllegalArgumentException::class.java) { cache.isBookCached("../outside") }
    }
}
