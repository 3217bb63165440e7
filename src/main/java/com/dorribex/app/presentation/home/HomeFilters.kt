/*
 * Builds expense filters that run from the first Gregorian day of the date's Jalali month up to
 * that date.
 */
package com.dorribex.app.presentation.home

import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.jalaliMonthOf
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock

fun monthFilterFor(today: LocalDate): ExpenseFilter =
    ExpenseFilter(from = jalaliMonthOf(today).gregorianRange().first, to = today)

/**
 * Today's date comes from the device's default time zone.
 */
fun currentMonthFilter(): ExpenseFilter =
    monthFilterFor(Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date)
