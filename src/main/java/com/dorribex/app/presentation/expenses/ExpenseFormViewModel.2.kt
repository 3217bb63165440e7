package com.dorribex.app.presentation.expenses

import kotlin.time.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Local calendar date in the device's current time zone, so near midnight it can differ from the
 * UTC date.
 */
private fun today(): LocalDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
