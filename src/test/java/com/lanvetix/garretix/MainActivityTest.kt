/*
 * Runs MainActivity under Robolectric against the content server, freshly copied in setUp. On a
 * first start, with nothing cached, the setup overlay stays up until every book is downloaded. On
 * a later start, prepared by running BookCacheManager.sync first, cached books are listed at once
 * and synced in the background. Failures are caused by overwriting the sample book.json with a
 * lone brace; the tests then expect the offline or not-cached messages, while any list already
 * shown stays. Camera-button tests pick the first book in the chooser dialog.
 */
package com.lanvetix.garretix

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.lanvetix.garretix.api.ApiService
import com.lanvetix.garretix.cache.BookCacheManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestContent.reset()
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Manual measure and layout make the RecyclerView create its row views; call it again after
     * each change to read the current rows.
     */
    private fun rows(activity: MainActivity): List<View> {
        val recycler = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerBooks)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun bookNames(activity: MainActivity): List<String> =
        rows(activity).map { it.findViewById<android.widget.TextView>(R.id.textTitle).text.toString() }

    @Test
    fun firstStartDownloadsEveryBookBehindTheSetupOverlayThenListsThem() {
        val activity = launch()
        val overlay = activity.findViewById<View>(R.id.firstSetupOverlay)
        assertEquals(View.VISIBLE, overlay.visibility)
        waitFor("first setup") { overlay.visibility == View.GONE }
        assertEquals(listOf("کتاب نمونه"), bookNames(activity))
        waitFor("row cover") { rows(activity)[0].findViewById<android.widget.ImageView>(R.id.imageCover).drawable != null }
        assertTrue(activity.cache.isBookCached("sample"))
        assertEquals("1 کتاب آماده شد", ShadowToast.getTextOfLatestToast())
        // The first start registers this device with the server under the ANDROID_ID that setUp
        // set.
        assertTrue(TestContent.server.devices.any { it["deviceId"].asString == "device-1" })
    }

    @Test
    fun firstStartWithoutServerSaysItCannotBeReached() {
        // Broken before launch, so the first download fails and the overlay stays up showing the
        // offline status.
        TestContent.file("books/sample/book.json").writeText("{")
        val activity = launch()
        val status = activity.findViewById<android.widget.TextView>(R.id.textSetupStatus)
        waitFor("offline message") { status.text == app.getString(R.string.server_offline_message) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.firstSetupOverlay).visibility)
    }

    @Test
    fun laterStartShowsCachedBooksAndKeepsThemWhenTheSyncFails() {
        BookCacheManager(app).sync(ApiService())
        TestContent.file("books/sample/book.json").writeText("{")
        // Cleared so that the GET /api/books checked below can only come from the launched
        // activity.
        TestContent.server.requests.clear()
        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.firstSetupOverlay).visibility)
        // The sync is over once its request was made and progress is hidden; the cached title must
        // still be listed.
        waitFor("failed sync") { TestContent.server.requests.contains("GET /api/books") && activity.findViewById<View>(R.id.progress).visibility == View.GONE }
        assertEquals(listOf("کتاب نمونه"), bookNames(activity))
    }

    @Test
    fun laterStartBackgroundSyncReplacesTheCachedList() {
        BookCacheManager(app).sync(ApiService())
        val book = TestContent.file("books/sample/book.json")
        // Renaming the book on the server lets the wait tell the synced list apart from the cached
        // one.
        book.writeText(book.readText().replace("کتاب نمونه", "کتاب تازه"))
        val activity = launch()
        waitFor("synced list") { bookNames(activity) == listOf("کتاب تازه") }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.firstSetupOverlay).visibility)
    }

    @Test
    fun booksButtonFailureKeepsTheListAndSaysSo() {
        BookCacheManager(app).sync(ApiService())
        val activity = launch()
        // Waiting for the background sync keeps it from meeting the broken file, so the failure
        // comes from the books button.
        waitFor("background sync") { activity.findViewById<View>(R.id.progress).visibility == View.GONE }
        TestContent.file("books/sample/book.json").writeText("{")
        activity.findViewById<View>(R.id.btnBooks).performClick()
        waitFor("failure toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.server_offline_message) }
        assertEquals(listOf("کتاب نمونه"), bookNames(activity))
    }

    @Test
    fun tappingABookOpensItsDetail() {
        BookCacheManager(app).sync(ApiService())
        val activity = launch()
        rows(activity)[0].performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("sample", intent.getStringExtra("book_id"))
        assertEquals("کتاب نمونه", intent.getStringExtra("book_name"))
    }

    @Test
    fun cameraButtonDownloadsAnUncachedBookThenOpensAr() {
        BookCacheManager(app).sync(ApiService())
        val activity = launch()
        // Deleting the book's AR cache makes the camera button download the book before opening
        // the AR screen.
        File(app.filesDir, "ar_cache/sample").deleteRecursively()
        activity.findViewById<View>(R.id.btnOpenCamera).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The AR screen starts only after the download, so the wait peeks without taking the
        // intent.
        waitFor("AR screen") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GarreTixActivity::class.java.name, intent.component!!.className)
        assertEquals("sample", intent.getStringExtra("book_id"))
        assertTrue(activity.cache.isBookCached("sample"))
    }

    @Test
    fun cameraButtonSaysWhenABookCannotBeDownloaded() {
        BookCacheManager(app).sync(ApiService())
        TestContent.file("books/sample/book.json").writeText("{")
        val activity = launch()
        File(app.filesDir, "ar_cache/sample").deleteRecursively()
        activity.findViewById<View>(R.id.btnOpenCamera).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.book_not_cached_offline) }
        // When the download fails, no AR screen is started.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun cameraButtonWithoutBooksSaysSo() {
        // With the sample book removed from the content, first setup finishes with no books and
        // shows the empty state.
        TestContent.file("books/sample").deleteRecursively()
        val activity = launch()
        waitFor("first setup") { activity.findViewById<View>(R.id.firstSetupOverlay).visibility == View.GONE }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyState).visibility)
        activity.findViewById<View>(R.id.btnOpenCamera).performClick()
        // The toast is checked right after the click, with no wait.
        assertEquals(app.getString(R.string.no_books), ShadowToast.getTextOfLatestToast())
    }
}
