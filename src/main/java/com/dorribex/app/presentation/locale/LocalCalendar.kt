package com.dorribex.app.presentation.locale

import androidx.compose.runtime.compositionLocalOf
import com.dorribex.app.domain.CalendarType

/**
 * The app-wide calendar preference, read with `LocalCalendar.current`. Defaults to Jalali.
 */
val LocalCalendar = compositionLocalOf { CalendarType.Jalali }
