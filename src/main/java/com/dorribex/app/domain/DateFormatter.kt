/*
 * Turns a LocalDate into a day, month name and year label. Jalali dates are converted through
 * JalaliCalendar and get Persian or transliterated month names. Gregorian dates get Persian month
 * names, or the kotlinx month name in title case. The finished label then goes through
 * localizeDigits, so every digit becomes Persian only for "fa" locales.
 */
package com.dorribex.app.domain

import kotlinx.datetime.LocalDate
import kotlinx.datetime.number

/** Date labels in the Jalali or Gregorian calendar; Persian names and digits for "fa" locales. */
object DateFormatter {
    private val jalaliMonthsFa = listOf(
        "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
        "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند",
    )
    private val jalaliMonthsLatin = listOf(
        "Farvardin", "Ordibehesht", "Khordad", "Tir", "Mordad", "Shahrivar",
        "Mehr", "Aban", "Azar", "Dey", "Bahman", "Esfand",
    )
    private val gregorianMonthsFa = listOf(
        "ژانویه", "فوریه", "مارس", "آوریل", "مه", "ژوئن",
        "ژوئیه", "اوت", "سپتامبر", "اکتبر", "نوامبر", "دسامبر",
    )

    /** Day label such as "22 Bahman 1357" or "11 February 1979". */
    fun format(date: LocalDate, calendar: CalendarType, locale: String): String = localizeDigits(
        when (calendar) {
            CalendarType.Jalali -> {
                // The converter returns year, month and day in that order, and each month is
                // 1-based.
                val (y, m, d) = gregorianToJalali(date.year, date.month.number, date.day)
                "$d ${jalaliMonthName(m, locale)} $y"
            }
            CalendarType.Gregorian -> {
                val m = date.month.number
                // Month 1..12 indexes the 12-entry list as m - 1. For example, 5 March 2024 gives
                // "5 March 2024" in "en" and "۵ مارس ۲۰۲۴" in "fa".
                val name = if (isFa(locale)) gregorianMonthsFa[m - 1]
                else date.month.name.lowercase().replaceFirstChar { it.uppercase() }
                "${date.day} $name ${date.year}"
            }
        },
        locale,
    )

    /**
     * Returns the Jalali year, month and day, with month and day 1-based.
     */
    fun gregorianToJalali(y: Int, m: Int, d: Int): Triple<Int, Int, Int> = JalaliCalendar.gregorianToJalali(y, m, d)

    /** [month] is 1..12. */
    fun jalaliMonthName(month: Int, locale: String): String =
        (if (isFa(locale)) jalaliMonthsFa else jalaliMonthsLatin)[month - 1]

    /**
     * Converts every ASCII digit in the text, including any the caller added beyond the date.
     */
    fun localizeDigits(text: String, locale: String): String =
        if (isFa(locale)) PersianNumberFormatter.toPersianDigits(text) else text

    private fun isFa(locale: String) = locale.startsWith("fa", ignoreCase = true)
}
