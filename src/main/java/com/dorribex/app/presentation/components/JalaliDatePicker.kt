package com.dorribex.app.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.composables.icons.lucide.ChevronLeft
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.domain.JalaliCalendar
import com.dorribex.app.presentation.theme.Spacing

import kotlinx.datetime.LocalDate
import kotlinx.datetime.number

/**
 * Calendar-grid Jalali date picker. The month header uses the locale's Jalali month name and a
 * localized year; the day grid is driven by [JalaliCalendar]. The week starts on Saturday
 * (Persian convention), and the navigation arrows follow the layout direction.
 */
@Composable
fun JalaliDatePicker(
    selected: LocalDate,
    locale: String,
    modifier: Modifier = Modifier,
    onSelectedChange: (LocalDate) -> Unit,
) {
    // The case-insensitive prefix match means values such as "fa-IR" or "FA" count as Persian, but
    // this flag only chooses the weekday labels, while the month name and digits are localized
    // from the full locale string.
    val isFa = locale.startsWith("fa", ignoreCase = true)
    // The selection is converted to a Jalali (year, month, day) triple again only when `selected`
    // changes, and the result drives the highlight on whichever month is being viewed.
    val selectedJ = remember(selected) {
        JalaliCalendar.gregorianToJalali(selected.year, selected.month.number, selected.day)
    }
    // The page being shown starts at the selection's Jalali year only on first composition,
    // because this remember has no key; after that only the arrows change it, so a new `selected`
    // moves the highlight but does not change the page.
    var jYear by remember { mutableStateOf(selectedJ.first) }
    var jMonth by remember { mutableStateOf(selectedJ.second) } // 1..12

    // The spacing applies between the header, the weekday row and each week row of the grid.
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        // ── Header: < MonthName YYYY > ───────────────────────────────────
        val monthName = DateFormatter.jalaliMonthName(jMonth, locale)
        // The year label goes through the same digit localization as the day numbers, so a Persian
        // locale shows the year in the same digits as the grid.
        val yearLabel = DateFormatter.localizeDigits(jYear.toString(), locale)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The layout direction is read from the composition so each chevron points the way its
            // month change reads on screen.
            val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
            // Navigate to the previous/next month (decrement/increment) regardless of script.
            IconButton(onClick = {
                if (jMonth == 1) { jMonth = 12; jYear -= 1 } else jMonth -= 1
            }) {
                // Arrows are mirrored in RTL layouts
                Icon(
                    if (isLtr) Lucide.ChevronLeft else Lucide.ChevronRight,
                    contentDescription = null,
                )
            }
            // Weight 1f gives the label all the width left between the two buttons, which keeps
            // the centered title in the middle of the row.
            Text(
                "$monthName $yearLabel",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // Moving forward wraps month 12 to month 1 of the next year, for example month 12 of
            // 1402 becomes month 1 of 1403, just as the back button wraps month 1 to month 12 of
            // the previous year.
            IconButton(onClick = {
                if (jMonth == 12) { jMonth = 1; jYear += 1 } else jMonth += 1
            }) {
                // This button uses the chevron opposite to the back button's, so the pair swaps
                // sides visually in RTL layouts.
                Icon(
                    if (isLtr) Lucide.ChevronRight else Lucide.ChevronLeft,
                    contentDescription = null,
                )
            }
        }

        // ── Weekday row (Sa Su Mo Tu We Th Fr) ────────────────────────────
        val weekdays = if (isFa) listOf("ش", "ی", "د", "س", "چ", "پ", "ج") else listOf("Sa", "Su", "Mo", "Tu", "We", "Th", "Fr")
        // Each label takes weight 1f, the same weight each day cell uses below, so the seven
        // headings line up with the grid columns.
        Row(Modifier.fillMaxWidth()) {
            weekdays.forEach { d ->
                Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    Text(d, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }

        // ── Days grid ─────────────────────────────────────────────────────
        val daysInMonth = JalaliCalendar.jalaliMonthLength(jYear, jMonth)
        // Sa=0, Su=1, Mo=2 …  kotlinx dayOfWeek.ordinal: Mon=0 … Sun=6.
        val startOffset = remember(jYear, jMonth) {
            // The mapping shifts kotlinx ordinals by two so Saturday comes first. For
            // example, a month starting on Saturday (ordinal 5) gives (5 + 2) % 7 = 0 blank cells,
            // and one starting on Friday (ordinal 4) gives 6.
            val (gy, gm, gd) = JalaliCalendar.jalaliToGregorian(jYear, jMonth, 1)
            (LocalDate(gy, gm, gd).dayOfWeek.ordinal + 2) % 7
        }
        // Blank (null) cells before day 1 push it under its weekday, and trailing nulls fill the
        // last week; for example, an offset of 6 with 31 days gives 37 cells, which are padded to
        // 42, or six rows.
        val cells = buildList<Int?> {
            repeat(startOffset) { add(null) }
            for (d in 1..daysInMonth) add(d)
            // No padding is added when the count is already a multiple of 7, for example an offset
            // of 5 with 30 days gives 35 cells.
            while (size % 7 != 0) add(null)
        }

        // Because the list length is a multiple of 7, every chunk is a full week row.
        cells.chunked(7).forEach { week ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // A day is highlighted only when the viewed year and month match the selection, so
                // the day number alone cannot light up a cell on a different month's page.
                week.forEach { day ->
                    val isSelected = day != null &&
                        jYear == selectedJ.first && jMonth == selectedJ.second && day == selectedJ.third
                    // Blank days still get this weighted box, which keeps the columns aligned in
                    // partial weeks.
                    Box(
                        modifier = Modifier.weight(1f).padding(Spacing.xxs),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (day != null) {
                            // Clipping to a circle makes both the selection background and the
                            // click feedback round.
                            Box(
                                modifier = Modifier
                                    .size(40.dp)
                                    .clip(CircleShape)
                                    .background(if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent)
                                    .clickable {
                                        // The tapped Jalali day is converted back to Gregorian for
                                        // the caller. The picker does not store the choice itself;
                                        // the highlight moves only once the caller passes a new
                                        // `selected`.
                                        val (gy, gm, gd) = JalaliCalendar.jalaliToGregorian(jYear, jMonth, day)
                                        onSelectedChange(LocalDate(gy, gm, gd))
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    DateFormatter.localizeDigits(day.toString(), locale),
                                    color = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
