/*
 * Converts between Jalali and Gregorian dates through a shared day count. gregorianToJalali builds
 * the count from the Gregorian fields, and jalaliToGregorian builds it with jalaliDays. Each then
 * splits the count by cycle lengths: 33-year and 4-year blocks on the Jalali side, 400-year,
 * 100-year and 4-year blocks on the Gregorian side. jalaliMonthLength gets Esfand's length from
 * the gap between two jalaliDays counts, so there is no separate leap table.
 */
package com.dorribex.app.domain

/**
 * Jalali (Solar Hijri) and Gregorian conversion by day counts, using the 33-year arithmetic rule
 * (agrees with the official calendar for 1200–1634 AP). Months and days are 1-based.
 */
object JalaliCalendar {
    /**
     * Days before each Gregorian month in a common year, indexed by month - 1. The leap day is
     * counted through gy2 instead.
     */
    private val gregorianDaysBeforeMonth = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)

    fun gregorianToJalali(gy: Int, gm: Int, gd: Int): Triple<Int, Int, Int> {
        // Leap years are counted through gy + 1 for months after February, so year gy's own 29
        // February is included only once the date is past it.
        val gy2 = if (gm > 2) gy + 1 else gy
        var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 +
            gd + gregorianDaysBeforeMonth[gm - 1]
        // 12053 = 33 * 365 + 8 is the length of one 33-year Jalali cycle, so each whole cycle adds
        // 33 years.
        var jy = -1595 + 33 * (days / 12053)
        days %= 12053
        // 1461 = 4 * 365 + 1 days is one four-year block.
        jy += 4 * (days / 1461)
        days %= 1461
        // The first year of a block has 366 days. Past it, one day is removed and the rest is
        // counted in 365-day years.
        if (days > 365) {
            jy += (days - 1) / 365
            days = (days - 1) % 365
        }
        // days is now the 0-based day of the year. Days 0..185 fall in six 31-day months and the
        // rest in 30-day months, e.g. 185 gives 6/31 and 186 gives 7/1.
        return if (days < 186) Triple(jy, 1 + days / 31, 1 + days % 31)
        else Triple(jy, 7 + (days - 186) / 30, 1 + (days - 186) % 30)
    }

    fun jalaliToGregorian(jy: Int, jm: Int, jd: Int): Triple<Int, Int, Int> {
        var days = jalaliDays(jy, jm, jd)
        // 146097 = 400 * 365 + 97 days is one 400-year Gregorian cycle.
        var gy = 400 * (days / 146097)
        days %= 146097
        // The first century of a 400-year cycle has 36525 days and the others 36524. The count is
        // shifted by one day around this division so the 4-year split below lines up.
        if (days > 36524) {
            days--
            gy += 100 * (days / 36524)
            days %= 36524
            if (days >= 365) days++
        }
        gy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            gy += (days - 1) / 365
            days = (days - 1) % 365
        }
        var gd = days + 1
        var gm = 1
        // Subtracts month lengths until the remainder fits. gm++ advances only after its length is
        // read, e.g. gd 45 in a common year ends at gm 2, gd 14.
        while (gd > gregorianMonthLength(gy, gm)) gd -= gregorianMonthLength(gy, gm++)
        return Triple(gy, gm, gd)
    }

    /** 31 days for months 1–6, 30 for 7–11; Esfand has 30 in a leap year, else 29. */
    fun jalaliMonthLength(jy: Int, jm: Int): Int = when {
        jm <= 6 -> 31
        jm <= 11 -> 30
        else -> jalaliDays(jy + 1, 1, 1) - jalaliDays(jy, 12, 1)
    }

    private fun jalaliDays(jy: Int, jm: Int, jd: Int): Int {
        val y = jy + 1595
        // The day of the year is 1-based, e.g. 1 Mehr (month 7) is 6 * 31 + 1 = 187.
        val dayOfYear = if (jm < 7) (jm - 1) * 31 + jd else (jm - 7) * 30 + 186 + jd
        // Each full 33-year cycle adds 8 leap days, and (y % 33 + 3) / 4 counts those inside the
        // current cycle.
        return -355668 + 365 * y + y / 33 * 8 + (y % 33 + 3) / 4 + dayOfYear
    }

    private fun gregorianMonthLength(gy: Int, gm: Int): Int = when (gm) {
        // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. && binds
        // tighter than ||.
        2 -> if (gy % 4 == 0 && gy % 100 != 0 || gy % 400 == 0) 29 else 28
        4, 6, 9, 11 -> 30
        else -> 31
    }
}
