/*
 * Drives GarreTixActivity and the AR classes under Robolectric against the test content server.
 * The renderer test builds a GarreTixRenderer from pages downloaded through BookCacheManager. It
 * points the camera at page images through a system property and steps onDrawFrame until the
 * detection callbacks fire. ArGameWebView is checked on its own overlay, and the last test checks
 * MatrixUtils.buildVideoTransform by its numbers.
 */
package com.lanvetix.garretix

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.webkit.WebView
import cn.garretix.CameraDevice
import cn.garretix.Matrix44F
import com.lanvetix.garretix.api.ApiService
import com.lanvetix.garretix.ar.ArGameWebView
import com.lanvetix.garretix.ar.GarreTixRenderer
import com.lanvetix.garretix.ar.MatrixUtils
import com.lanvetix.garretix.ar.RectPct
import com.lanvetix.garretix.cache.BookCacheManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GarreTixActivityTest {
    @Before
    fun setUp() {
        TestContent.reset()
    }

    @After
    fun tearDown() {
        // With the property cleared the camera sends no frames, so a frame chosen in one test
        // cannot reach the next.
        System.clearProperty(CameraDevice.FRAME_PROPERTY)
    }

    @Test
    fun placeholderLicenceKeyShowsTheSetupMessage() {
        val activity = Robolectric.buildActivity(
            GarreTixActivity::class.java, GarreTixActivity.intent(RuntimeEnvironment.getApplication(), "sample"),
        ).setup().get()
        // Under the placeholder licence key the activity stops at the setup panel and keeps the AR
        // container hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.setupPanel).visibility)
        assertEquals("License Key در garretix_config.xml تنظیم نشده.", activity.findViewById<TextView>(R.id.textSetupMessage).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.arContainer).visibility)
    }

    @Test
    fun rendererReportsTheSeenPageShowsItsGameOrVideoAndLosesIt() {
        val activity = Robolectric.buildActivity(GarreTixActivity::class.java).setup().get()
        val cache = BookCacheManager(activity)
        // Downloads the sample book, so getPendingPages returns pages that carry their target
        // image, game and video paths.
        cache.downloadBook(ApiService(), "sample")
        val pages = cache.getPendingPages("sample")
        val events = mutableListOf<String>()
        var ready = false
        val renderer = GarreTixRenderer(
            context = activity, licenseKey = "", pendingPages = pages,
            onWarmupSessionReady = { ready = true }, onWarmupFailed = { events.add("failed $it") },
            onPageDetected = { events.add(it) }, onPageLost = { events.add("lost") },
        )
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1080, 1920)
        // The warm-up session must be ready as soon as the surface is created and sized, even
        // though the licence key is empty.
        assertTrue(ready)
        assertTrue(renderer.sessionOrNull()!!.start())
        fun see(file: String, event: String) {
            // Each camera frame is the bytes of this file, and a page counts as tracked when those
            // bytes equal its target image.
            System.setProperty(CameraDevice.FRAME_PROPERTY, TestContent.file("books/sample/$file").path)
            // Each onDrawFrame handles what the tracker produced; the loop ends once the newest
            // event is the expected one, or fails after 15 seconds.
            waitFor(event) { renderer.onDrawFrame(null); events.lastOrNull() == event }
        }

        see("target_game.png", "page-game")
        val game = pages.first { it.pageId == "page-game" }
        val overlay = FrameLayout(activity).apply { visibility = View.GONE }
        val web = ArGameWebView(overlay)
        web.show(game.gamePath!!)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertTrue(overlay.getChildAt(0) is WebView)

        // A frame that matches no target makes the renderer report the page as lost.
        see("cover.png", "lost")
        web.hide()
        assertEquals(View.GONE, overlay.visibility)

        see("target_video.png", "page-video")
        val video = pages.first { it.pageId == "page-video" }.videoPath!!
        // The open log must already exist when the page event arrives, while ExoPlayer preparation
        // is waited for separately.
        assertTrue(ShadowLog.getLogsForTag("ArVideoPlayer").any { it.msg.startsWith("open video path=$video exists=true") })
        waitFor("player") { ShadowLog.getLogsForTag("ArVideoPlayer").any { it.msg == "ExoPlayer prepared path=$video" } }
        renderer.releaseGl()
        assertEquals(null, renderer.sessionOrNull())
    }

    @Test
    fun videoTransformScalesTheRectMovesItThenAppliesThePose() {
        // Column-major pose: the target 2 units in front of the camera.
        val pose = Matrix44F().apply { data = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, -2f, 1f) }
        val transform = MatrixUtils.buildVideoTransform(pose, 1f, 1f, RectPct(0f, 0f, 50f, 50f))
        // Half the target wide and high, its centre a quarter left of and above the target's middle.
        assertArrayEquals(floatArrayOf(0.5f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f, 1f, 0f, -0.25f, 0.25f, -2f, 1f), transform.data, 1e-6f)
    }
}
