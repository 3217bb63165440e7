/*
 * Checks the Jalali calendar arithmetic and the date, currency and number formatters on their own,
 * with no app or server. Fixed Gregorian–Jalali pairs test both conversion directions around year
 * ends and leap years. A day-by-day walk over 1990 to 2110 then checks that the two calendars
 * advance in step. JalaliMonth stepping and its Gregorian span follow, and the formatters are
 * checked with both bare and region-qualified locale tags.
 */
package com.dorribex.app.data

import com.dorribex.app.domain.CalendarType.Gregorian
import com.dorribex.app.domain.CalendarType.Jalali
import com.dorribex.app.domain.CurrencyFormatter
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.domain.JalaliCalendar
import com.dorribex.app.domain.JalaliMonth
import com.dorribex.app.domain.PersianNumberFormatter
import com.dorribex.app.domain.jalaliMonthOf
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.Currency
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.datetime.plus
import org.junit.Assert.assertEquals
import org.junit.Test

class CalendarAndFormatTest {
    @Test
    fun jalaliConversionAroundYearEndsAndLeapYears() {
        // Gregorian date to Jalali (y, m, d): Nowruz 1403 and 1404, Esfand 30 of leap 1399 and 1403, 29 Feb, Mehr 1.
        mapOf(
            "2024-03-19" to Triple(1402, 12, 29), "2024-03-20" to Triple(1403, 1, 1),
            "2025-03-20" to Triple(1403, 12, 30), "2025-03-21" to Triple(1404, 1, 1),
            "2021-03-20" to Triple(1399, 12, 30), "2021-03-21" to Triple(1400, 1, 1),
            "2024-02-29" to Triple(1402, 12, 10), "2024-09-22" to Triple(1403, 7, 1),
            "1979-02-11" to Triple(1357, 11, 22),
        ).forEach { (gregorian, jalali) ->
            val date = LocalDate.parse(gregorian)
            // The Gregorian string is the assertion message, so a failure names its date; the next
            // line checks the round trip back.
            assertEquals(gregorian, jalali, JalaliCalendar.gregorianToJalali(date.year, date.month.number, date.day))
            assertEquals(gregorian, JalaliCalendar.jalaliToGregorian(jalali.first, jalali.second, jalali.third).let { (y, m, d) -> LocalDate(y, m, d).toString() })
        }
        // In a common year months 1 to 6 have 31 days and months 7 to 11 have 30.
        assertEquals(listOf(31, 31, 30, 30), listOf(1, 6, 7, 11).map { JalaliCalendar.jalaliMonthLength(1404, it) })
        // Esfand has 30 days only in a leap year: 1399 and 1408 here, but not 1402 or 1404.
        assertEquals(listOf(29, 29, 30, 30), listOf(1402, 1404, 1399, 1408).map { JalaliCalendar.jalaliMonthLength(it, 12) })
        // Every day of 1990..2110 (incl. the non-leap 2100) is one day after the previous one in both calendars.
        var date = LocalDate(1990, 1, 1)
        // Only the first date is converted; after that each Jalali date comes from stepping alone,
        // so an off-by-one in either conversion shows up as a mismatch on that day.
        var jalali = JalaliCalendar.gregorianToJalali(1990, 1, 1)
        // The walk ends after 31 Dec 2110, so it crosses 2100 and its missing 29 February.
        while (date.year < 2111) {
            val (y, m, d) = jalali
            assertEquals(date.toString(), date, JalaliCalendar.jalaliToGregorian(y, m, d).let { LocalDate(it.first, it.second, it.third) })
            date = date.plus(DatePeriod(days = 1))
            // The next Jalali day keeps the month while d is below its length, otherwise moves to
            // day 1 of the next month, and after month 12 to (y+1, 1, 1); for example (1403, 12,
            // 30) becomes (1404, 1, 1).
            jalali = when {
                d < JalaliCalendar.jalaliMonthLength(y, m) -> Triple(y, m, d + 1)
                m < 12 -> Triple(y, m + 1, 1)
                else -> Triple(y + 1, 1, 1)
            }
            assertEquals(date.toString(), jalali, JalaliCalendar.gregorianToJalali(date.year, date.month.number, date.day))
        }
    }

    @Test
    fun jalaliMonthWrapsAndSpansItsGregorianDays() {
        // next and prev wrap across the year boundary in both directions.
        assertEquals(JalaliMonth(1404, 1), JalaliMonth(1403, 12).next())
        assertEquals(JalaliMonth(1403, 12), JalaliMonth(1404, 1).prev())
        // The range includes both ends: leap Esfand 1403 runs 19 Feb to 20 Mar 2025, 10 + 20 = 30
        // days, and Esfand 1402 runs 20 Feb to 19 Mar 2024, 10 + 19 = 29 days counting 29 Feb.
        assertEquals(LocalDate(2025, 2, 19) to LocalDate(2025, 3, 20), JalaliMonth(1403, 12).gregorianRange())
        assertEquals(LocalDate(2024, 2, 20) to LocalDate(2024, 3, 19), JalaliMonth(1402, 12).gregorianRange())
        assertEquals(LocalDate(2024, 3, 20) to LocalDate(2024, 4, 19), JalaliMonth(1403, 1).gregorianRange())
        // jalaliMonthOf works both as an extension and as a plain call; 20 Mar 2025 is the last
        // day of 1403 and 21 Mar the first of 1404.
        assertEquals(JalaliMonth(1403, 12), LocalDate(2025, 3, 20).jalaliMonthOf())
        assertEquals(JalaliMonth(1404, 1), jalaliMonthOf(LocalDate(2025, 3, 21)))
    }

    @Test
    fun formattersInBothLocales() {
        val day = LocalDate(1979, 2, 11)
        // Both "fa" and "fa-IR" give Persian digits and names, and both "en" and "en-US" give
        // Latin ones.
        assertEquals("22 Bahman 1357", DateFormatter.format(day, Jalali, "en"))
        assertEquals("۲۲ بهمن ۱۳۵۷", DateFormatter.format(day, Jalali, "fa-IR"))
        assertEquals("11 February 1979", DateFormatter.format(day, Gregorian, "en-US"))
        assertEquals("۱۱ فوریه ۱۹۷۹", DateFormatter.format(day, Gregorian, "fa"))
        assertEquals("۱ فروردین ۱۴۰۴", DateFormatter.format(LocalDate(2025, 3, 21), Jalali, "fa"))

        // Persian output uses its own digits and group separator and English uses commas; in both
        // the unit follows the number.
        assertEquals("۱٬۲۵۰٬۰۰۰ تومان", CurrencyFormatter.format(Money(1_250_000, Currency.Toman), "fa"))
        assertEquals("1,250,000 Toman", CurrencyFormatter.format(Money(1_250_000, Currency.Toman), "en"))
        assertEquals("۵۰۰ ریال", CurrencyFormatter.format(Money(500, Currency.Rial), "fa"))
        assertEquals("100,000 USD", CurrencyFormatter.format(Money(100_000, Currency.Usd), "en"))
        // Currency.Other adds no unit, so only the number is printed.
        assertEquals("12", CurrencyFormatter.format(Money(12, Currency.Other), "en"))

        // The minus sign stays in front, ahead of the Persian digits.
        assertEquals("-۱٬۲۳۴٬۵۶۷", PersianNumberFormatter.formatGrouped(-1_234_567))
        // null gives an empty string; with false the output keeps Latin digits, and grouping
        // starts at four digits (999 against 1,000).
        assertEquals(listOf("", "999", "1,000", "-100,000"), listOf(null, 999L, 1000L, -100_000L).map { PersianNumberFormatter.formatGroupedOrEmpty(it, false) })
        assertEquals("", PersianNumberFormatter.formatGroupedOrEmpty(null, true))
        // Only digits are converted; letters pass through in place.
        assertEquals("a۱b۲۰", PersianNumberFormatter.toPersianDigits("a1b20"))
        // Every digit in the input, whatever its script, comes out as a Latin digit, and spaces,
        // commas, hyphens and letters are dropped: ten digits in, 1234567890 out.
        assertEquals("1234567890", PersianNumberFormatter.extractDigits("۱۲۳ ٤٥٦, 7-8x۹٠"))
    }
}
