/*
 * Represents a Jalali year and month and maps it to and from Gregorian dates. gregorianRange
 * converts the month's first and last days through JalaliCalendar. jalaliMonthOf goes the other
 * way and drops the day. currentJalaliMonth applies jalaliMonthOf to today's date in the device
 * time zone.
 */
package com.dorribex.app.domain

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock

/** A Jalali month; [month] is 1..12. */
data class JalaliMonth(val year: Int, val month: Int) {
    /**
     * Rolls the year at the boundary, e.g. 1402/1 becomes 1401/12.
     */
    fun prev(): JalaliMonth = if (month == 1) JalaliMonth(year - 1, 12) else copy(month = month - 1)

    fun next(): JalaliMonth = if (month == 12) JalaliMonth(year + 1, 1) else copy(month = month + 1)

    /** First and last Gregorian days of this month, both inclusive. */
    fun gregorianRange(): Pair<LocalDate, LocalDate> =
        gregorianDate(1) to gregorianDate(JalaliCalendar.jalaliMonthLength(year, month))

    private fun gregorianDate(day: Int): LocalDate =
        JalaliCalendar.jalaliToGregorian(year, month, day).let { (y, m, d) -> LocalDate(y, m, d) }
}

fun LocalDate.jalaliMonthOf(): JalaliMonth =
    JalaliCalendar.gregorianToJalali(year, month.number, day).let { (y, m) -> JalaliMonth(y, m) }

/**
 * The extension and this function would otherwise share one JVM signature,
 * jalaliMonthOf(LocalDate), so this one gets a distinct JVM name.
 */
@JvmName("jalaliMonthOfDate")
fun jalaliMonthOf(date: LocalDate): JalaliMonth = date.jalaliMonthOf()

/** The Jalali month of today in the device time zone. */
fun currentJalaliMonth(): JalaliMonth =
    Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date.jalaliMonthOf()
