/*
 * Pins the output of JalaliDate.formatIso: Persian digits in Tehran time, with blank or unparsable
 * input handled as text.
 */
package com.lanvetix.garretix

import com.lanvetix.garretix.util.JalaliDate
import org.junit.Assert.assertEquals
import org.junit.Test

class JalaliDateTest {
    @Test
    fun convertsInTehranTimeAcrossYearStartsLeapYearsAndTheSecondHalf() {
        assertEquals("۱۴۰۳/۰۱/۰۱ ۱۲:۰۰", JalaliDate.formatIso("2024-03-20T08:30:00Z"))
        assertEquals("۱۴۰۲/۱۲/۲۹ ۲۳:۵۹", JalaliDate.formatIso("2024-03-19T20:29:00Z"))
        // Day 30 of the last month appears only because that year is a leap year.
        assertEquals("۱۴۰۳/۱۲/۳۰ ۱۰:۰۰", JalaliDate.formatIso("2025-03-20T06:30:00Z"))
        assertEquals("۱۴۰۳/۰۶/۳۱ ۰۰:۰۰", JalaliDate.formatIso("2024-09-21T00:00:00+03:30"))
        // Without an offset the time is read as UTC, and the fraction of a second is dropped.
        assertEquals("۱۴۰۳/۰۷/۰۱ ۱۲:۰۰", JalaliDate.formatIso("2024-09-22T08:30:00.123"))
    }

    @Test
    fun emptyOrUnreadableInputIsReturnedAsItIs() {
        assertEquals("", JalaliDate.formatIso(null))
        assertEquals("", JalaliDate.formatIso(" "))
        assertEquals("دیروز", JalaliDate.formatIso("دیروز"))
    }
}
