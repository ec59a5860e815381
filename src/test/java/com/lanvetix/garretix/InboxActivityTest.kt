/*
 * Checks InboxActivity against the content server for two ANDROID_ID cases. With an id, the
 * activity lists that device's two messages and loads one thumbnail. A tapped message is marked
 * read on the server and opened in a dialog. Without an id, it shows a toast and sends no inbox
 * request.
 */
package com.lanvetix.garretix

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InboxActivityTest {
    private fun launch() = Robolectric.buildActivity(InboxActivity::class.java).setup().get()

    /**
     * Measuring and laying out by hand makes the RecyclerView create its row views; call it again
     * after each change to read the rebound rows.
     */
    private fun rows(activity: InboxActivity): List<View> {
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerInbox)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    @Test
    fun listsTheDevicesMessagesAndATapMarksOneReadAndOpensIt() {
        TestContent.reset(androidId = "inbox-device")
        val activity = launch()
        waitFor("messages") { rows(activity).size == 2 }
        assertTrue(rows(activity).all { it.findViewById<View>(R.id.unreadDot).visibility == View.VISIBLE })
        // The second message names an image, which the row shows in place of the envelope icon.
        waitFor("thumbnail") { rows(activity)[1].findViewById<ImageView>(R.id.imageThumb).drawable != null }
        assertEquals(View.GONE, rows(activity)[1].findViewById<View>(R.id.imageIcon).visibility)

        rows(activity)[0].performClick()
        waitFor("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("خوش آمدید", dialog.findViewById<TextView>(R.id.textDialogTitle).text.toString())
        // The dialog shows the message date in the Jalali form that JalaliDate.formatIso produces.
        assertEquals("۱۴۰۳/۰۱/۰۱ ۱۲:۰۰", dialog.findViewById<TextView>(R.id.textDialogDate).text.toString())
        assertTrue(TestContent.server.requests.contains("POST /api/app/inbox/m1/read"))
        // Only the tapped row loses its unread dot.
        assertEquals(View.GONE, rows(activity)[0].findViewById<View>(R.id.unreadDot).visibility)
        assertEquals(View.VISIBLE, rows(activity)[1].findViewById<View>(R.id.unreadDot).visibility)
        // Read for this device alone.
        assertEquals(1, com.lanvetix.garretix.api.ApiService().getInbox("inbox-device").unreadCount)
        assertEquals(2, com.lanvetix.garretix.api.ApiService().getInbox("other-device").unreadCount)
    }

    @Test
    fun deviceWithoutAndroidIdGetsTheToastAndSendsNothing() {
        TestContent.reset(androidId = null)
        val activity = launch()
        assertEquals("شناسه دستگاه در دسترس نیست", ShadowToast.getTextOfLatestToast())
        // Gives any background request time to reach the server before the check that none did.
        Thread.sleep(200)
        assertEquals(emptyList<String>(), TestContent.server.requests.filter { "inbox" in it })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
    }
}
