/*
 * Formats ISO-8601 timestamps as Jalali date-time text in Tehran time. formatIso parses the text
 * through parseInstant, moves the instant to Asia/Tehran, and converts the Gregorian fields with
 * gregorianToJalali. Input that cannot be parsed is returned unchanged.
 */
package com.lanvetix.garretix.util

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object JalaliDate {
    private val tehran = ZoneId.of("Asia/Tehran")

    fun formatIso(iso: String?): String {
        if (iso.isNullOrBlank()) return ""
        return try {
            val instant = parseInstant(iso)
            val local = instant.atZone(tehran)
            val (jy, jm, jd) = gregorianToJalali(local.year, local.monthValue, local.dayOfMonth)
            String.format(Locale("fa", "IR"), "%d/%02d/%02d %02d:%02d", jy, jm, jd, local.hour, local.minute)
        } catch (_: Exception) {
            iso
        }
    }

    private fun parseInstant(raw: String): Instant {
        return try {
            Instant.parse(raw)
        } catch (_: Exception) {
            try {
                OffsetDateTime.parse(raw).toInstant()
            } catch (_: Exception) {
                // Last fallback drops every "Z" and any fraction, then reads the rest as a UTC
                // local time; a failure here reaches formatIso's catch.
                val local = LocalDateTime.parse(raw.replace("Z", "").substringBefore('.'), DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                local.atZone(ZoneOffset.UTC).toInstant()
            }
        }
    }

    private fun gregorianToJalali(gy: Int, gm: Int, gd: Int): Triple<Int, Int, Int> {
        val gdm = intArrayOf(0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
        if ((gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0) gdm[2] = 29

        var dayInGregorianYear = gd - 1
        // Sums the lengths of the months before gm, giving a zero-based day index within the year.
        for (i in 0 until (gm - 1)) dayInGregorianYear += gdm[i + 1]

        // Day count split into 33-year cycles (12053 days) and 4-year blocks (1461 days)
        val dayCount = (gy - 1600) * 365 + ((gy - 1597) / 4) - ((gy - 1501) / 100) + ((gy - 1201) / 400) + dayInGregorianYear - 79
        var jy = 979 + (dayCount / 12053) * 33
        var dayOfYear = dayCount % 12053
        jy += (dayOfYear / 1461) * 4
        dayOfYear %= 1461
        // In a 4-year block the first 366 days stay in year offset 0; later days step by 365-day
        // years.
        if (dayOfYear >= 366) {
            jy += ((dayOfYear - 1) / 365)
            dayOfYear = (dayOfYear - 1) % 365
        }

        val jm: Int
        val jd: Int
        // Months 1–6 have 31 days (186 in total) and later months 30; e.g. dayOfYear 200 gives
        // month 7, day 15.
        if (dayOfYear < 186) {
            jm = 1 + dayOfYear / 31
            jd = 1 + (dayOfYear % 31)
        } else {
            jm = 7 + ((dayOfYear - 186) / 30)
            jd = 1 + ((dayOfYear - 186) % 30)
        }
        return Triple(jy, jm, jd)
    }
}
