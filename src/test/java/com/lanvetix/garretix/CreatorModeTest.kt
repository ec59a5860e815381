/*
 * Runs MainActivity as a creator app by shadowing ApiConfig, and checks three outcomes of the
 * creator config: expired, active and failed. The default creator content gives an expired
 * subscription; the second test switches it to active on the test server before launch.
 */
package com.lanvetix.garretix

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanvetix.garretix.api.ApiConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The creator id is a build setting; here it is set for these tests alone by shadowing ApiConfig. */
@Implements(ApiConfig::class)
class ShadowCreatorApiConfig {
    /**
     * The getter Kotlin generates for the CREATOR_ID property, replaced so every read returns the
     * demo id.
     */
    @Implementation
    fun getCREATOR_ID(): String = "demo-creator"

    @Implementation
    fun isCreatorApp(): Boolean = true
}

/**
 * instrumentedPackages lets Robolectric rewrite the classes in the api package, which the shadow
 * needs in order to apply.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowCreatorApiConfig::class], instrumentedPackages = ["com.lanvetix.garretix.api"])
class CreatorModeTest {
    @Before
    fun setUp() {
        TestContent.reset()
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Child 3 is the shop row, after the header (0), books (1) and inbox (2).
     */
    private fun shopRow(activity: MainActivity) =
        activity.findViewById<LinearLayout>(R.id.drawerMenuContainer).getChildAt(3)

    @Test
    fun expiredSubscriptionBlocksHomeWithMessageDateAndRenew() {
        val activity = launch()
        val overlay = activity.findViewById<View>(R.id.subscriptionBlockedOverlay)
        waitFor("blocked overlay") { overlay.visibility == View.VISIBLE }
        // A clickable overlay takes touches itself, so the home screen under it cannot be used.
        assertTrue(overlay.isClickable)
        assertEquals("اشتراک به پایان رسیده است", activity.findViewById<TextView>(R.id.textSubscriptionTitle).text.toString())
        val message = activity.findViewById<TextView>(R.id.textSubscriptionMessage).text.toString()
        // The message must end with the date line, with the date and time formatted as a Jalali
        // date.
        assertTrue(message, message.endsWith("تاریخ پایان: ۱۴۰۴/۱۲/۲۹ ۱۵:۳۰"))
        activity.findViewById<View>(R.id.btnSubscriptionRenew).performClick()
        assertEquals("https://creator.example/renew", shadowOf(activity).nextStartedActivity.dataString)
        // The creator's projects are the books, downloaded behind the overlay.
        waitFor("projects") { TestContent.server.requests.contains("GET /api/creator/app/demo-creator/projects") }
    }

    @Test
    fun activeSubscriptionShowsTheCreatorsNameImagesAndShopButton() {
        TestContent.server.subscriptionActive = true
        val activity = launch()
        val title = activity.findViewById<TextView>(R.id.textHeroTitle)
        // Waits for both the title and the hero image request, since the config and the images
        // arrive at different times.
        waitFor("creator look") { title.text.toString() == "کتاب‌های سازنده" && TestContent.server.requests.contains("GET /files/hero.png") }
        waitFor("images") { activity.findViewById<android.widget.ImageView>(R.id.imageHero).drawable != null }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.subscriptionBlockedOverlay).visibility)
        assertEquals("خرید از سازنده", shopRow(activity).findViewById<TextView>(R.id.drawerItemLabel).text.toString())
        shopRow(activity).performClick()
        assertEquals("https://creator.example/shop", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun failedCreatorConfigLeavesThePublicLook() {
        TestContent.file("creators/demo-creator.json").delete()
        val activity = launch()
        waitFor("config call") { TestContent.server.requests.contains("GET /api/creator/app/demo-creator/config") }
        // Waits for the main looper to go idle, so the failed call has finished before the
        // defaults are checked.
        waitFor("idle") { shadowOf(android.os.Looper.getMainLooper()).isIdle }
        assertEquals("کتاب‌های واقعیت افزوده", activity.findViewById<TextView>(R.id.textHeroTitle).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.subscriptionBlockedOverlay).visibility)
    }
}
