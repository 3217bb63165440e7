/*
 * Shows a modal bottom sheet for picking a date, with the calendar chosen by LocalCalendar. The
 * Jalali branch keeps its own remembered LocalDate, which JalaliDatePicker updates. The Gregorian
 * branch uses the Material3 DatePicker, whose state holds epoch milliseconds. Both branches show
 * the formatted choice above the picker and report it only when confirm is pressed. The private
 * helpers convert between LocalDate and UTC-midnight milliseconds.
 */
package com.dorribex.app.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.dorribex.app.domain.CalendarType
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.presentation.locale.LocalCalendar
import com.dorribex.app.presentation.theme.Spacing

import kotlin.time.Instant

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerSheet(
    initial: LocalDate,
    locale: String,
    onDismiss: () -> Unit,
    onDateSelected: (LocalDate) -> Unit,
) {
    val calendarType = LocalCalendar.current
    // With skipPartiallyExpanded set, the sheet opens at full height with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Any locale starting with "fa", such as "fa-IR", gets the Persian label, and every other
    // locale gets English.
    val isFa = locale.startsWith("fa", ignoreCase = true)
    val confirmText = if (isFa) "تأیید" else "Confirm"
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(Spacing.md),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            when (calendarType) {
                CalendarType.Jalali -> {
                    // This is seeded from initial once, so later changes to initial do not reset
                    // it while this branch stays composed.
                    var current by remember { mutableStateOf(initial) }
                    Text(DateFormatter.format(current, calendarType, locale))
                    JalaliDatePicker(current, locale, onSelectedChange = { current = it })
                    Button(
                        onClick = { onDateSelected(current) },
                        modifier = Modifier.fillMaxWidth().padding(top = Spacing.xs),
                    ) {
                        Text(confirmText)
                    }
                }
                CalendarType.Gregorian -> {
                    // The state works in epoch milliseconds, so initial is converted at UTC
                    // midnight, and converting back in UTC below returns the same day.
                    val picker = rememberDatePickerState(initialSelectedDateMillis = initial.toEpochMillisUtc())
                    val millis = picker.selectedDateMillis
                    // Keying on millis recomputes the shown date only when the selection changes,
                    // and a cleared (null) selection falls back to initial.
                    val shownDate = remember(millis) {
                        millis?.let { millisToLocalDate(it) } ?: initial
                    }
                    Text(DateFormatter.format(shownDate, calendarType, locale))
                    DatePicker(state = picker, modifier = Modifier.fillMaxWidth())
                    // The click reads the picker state at that moment instead of the captured
                    // shownDate, with the same fallback to initial.
                    Button(
                        onClick = { onDateSelected(picker.selectedDateMillis?.let { millisToLocalDate(it) } ?: initial) },
                        modifier = Modifier.fillMaxWidth().padding(top = Spacing.xs),
                    ) {
                        Text(confirmText)
                    }
                }
            }
        }
    }
}

/**
 * Takes midnight of the date as a UTC instant, so 1970-01-02 gives 86400000.
 */
private fun LocalDate.toEpochMillisUtc(): Long {
    return LocalDateTime(year, month.number, day, 0, 0).toInstant(TimeZone.UTC).toEpochMilliseconds()
}

/**
 * Reading the instant in UTC keeps the calendar day whatever the device zone, so 86400000 gives
 * 1970-01-02.
 */
private fun millisToLocalDate(millis: Long): LocalDate {
    return Instant.fromEpochMilliseconds(millis).toLocalDateTime(TimeZone.UTC).date
}
