/*
 * Launches MainActivity against the test server and checks the drawer: its rows and their order,
 * the inbox badge, opening and closing, and what each row starts. A second test breaks the
 * settings and inbox files to check the fallbacks.
 */
package com.lanvetix.garretix

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DrawerMenuTest {
    @Before
    fun setUp() {
        TestContent.reset(androidId = "drawer-device")
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The menu rows under the header, by label. */
    private fun rows(activity: MainActivity): Map<String, View> {
        // Child 0 is the header, so rows start at index 1.
        val menu = activity.findViewById<LinearLayout>(R.id.drawerMenuContainer)
        return (1 until menu.childCount).map { menu.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.drawerItemLabel).text.toString() }
    }

    @Test
    fun drawerListsBooksInboxWithUnreadBadgeShopAndEnabledTabs() {
        val activity = launch()
        // Four rows appear only after the settings call has added its tab behind the three fixed
        // rows.
        waitFor("menu tabs") { rows(activity).size == 4 }
        assertEquals(listOf("کتاب‌های AR", "صندوق پیام", "فروشگاه", "درباره ما"), rows(activity).keys.toList())
        val badge = rows(activity).getValue("صندوق پیام").findViewById<TextView>(R.id.drawerItemBadge)
        waitFor("badge") { badge.visibility == View.VISIBLE }
        // The badge shows the unread count from the inbox.
        assertEquals("2", badge.text.toString())

        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        activity.findViewById<View>(R.id.btnMenu).performClick()
        // The drawer slides as it draws; computeScroll moves it on as the clock runs.
        waitFor("drawer open") { drawer.computeScroll(); drawer.isDrawerOpen(activity.findViewById<View>(R.id.drawerPanel)) }
        activity.findViewById<View>(R.id.btnDrawerClose).performClick()
        waitFor("drawer closed") { drawer.computeScroll(); !drawer.isDrawerVisible(activity.findViewById<View>(R.id.drawerPanel)) }

        val started = shadowOf(activity)
        rows(activity).getValue("فروشگاه").performClick()
        // peek leaves the intent queued, so the next call reads the same one.
        assertEquals(Intent(Intent.ACTION_VIEW).action, started.peekNextStartedActivity().action)
        assertEquals("https://shop.example/books", started.nextStartedActivity.dataString)
        rows(activity).getValue("درباره ما").performClick()
        assertEquals("https://example.com/about", started.nextStartedActivity.dataString)
        rows(activity).getValue("صندوق پیام").performClick()
        assertEquals(InboxActivity::class.java.name, started.nextStartedActivity.component!!.className)
    }

    @Test
    fun failedSettingsAndInboxLeaveTabsOutBadgeHiddenAndShopMissing() {
        // Malformed JSON makes both calls fail.
        TestContent.file("settings.json").writeText("{")
        TestContent.file("inbox.json").writeText("[")
        val activity = launch()
        waitFor("settings and inbox calls") {
            TestContent.server.requests.containsAll(listOf("GET /api/settings", "GET /api/app/inbox")) &&
                shadowOf(android.os.Looper.getMainLooper()).isIdle
        }
        val rows = rows(activity)
        // Only the three fixed rows remain when settings fail.
        assertEquals(3, rows.size)
        assertEquals(View.GONE, rows.getValue("صندوق پیام").findViewById<View>(R.id.drawerItemBadge).visibility)
        rows.getValue("فروشگاه").performClick()
        // With no shop link, the tap shows a toast instead of starting an activity.
        assertEquals("لینک فروشگاه تنظیم نشده است", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(activity).nextStartedActivity == null)
    }
}
