/*
 * Opens the detail screen for the sample book and for an id the server does not know. It checks
 * the texts, cover and AR button, then the error toast.
 */
package com.lanvetix.garretix

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookDetailActivityTest {
    @Before
    fun setUp() {
        TestContent.reset()
    }

    private fun open(id: String) = Robolectric.buildActivity(
        BookDetailActivity::class.java, BookDetailActivity.intent(RuntimeEnvironment.getApplication(), id, "کتاب"),
    ).setup().get()

    @Test
    fun showsTheBooksDescriptionPageCountAndCoverAndOpensAr() {
        val activity = open("sample")
        val count = activity.findViewById<TextView>(R.id.textPageCount)
        // Waits for the cover, because the book and its image arrive after setup returns.
        waitFor("book and cover") { activity.findViewById<android.widget.ImageView>(R.id.imageCover).drawable != null }
        assertEquals("2 صفحه AR", count.text.toString())
        assertEquals("یک کتاب نمونه با یک صفحه بازی و یک صفحه ویدیو", activity.findViewById<TextView>(R.id.textDescription).text.toString())
        activity.findViewById<android.view.View>(R.id.btnOpenAr).performClick()
        assertEquals(GarreTixActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun unknownBookLeavesAToast() {
        open("missing")
        // An unknown id shows the HTTP status in an error toast.
        waitFor("toast") { ShadowToast.getTextOfLatestToast() == "خطا: HTTP 404" }
    }
}
