/*
 * Renders a monthly spending report from the state that ReportsViewModel exposes as three flows:
 * report state, selected month and refresh flag. ReportsScreen collects those flows and shows a
 * loading, empty or content view. Taps on the month selector and pull-to-refresh gestures go back
 * to the view model. The donut in the hero card and the legend rows are both built from the same
 * ordered category list. Both resolve colours the same way, so each arc matches its legend swatch
 * until the list grows past MAX_SLICES and the tail is merged into one arc.
 */
package com.dorribex.app.presentation.reports

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.cd_next_month
import dorribex.composeapp.generated.resources.cd_prev_month
import dorribex.composeapp.generated.resources.reports_empty_title
import dorribex.composeapp.generated.resources.reports_total
import dorribex.composeapp.generated.resources.reports_uncategorized
import dorribex.composeapp.generated.resources.expenses_income_label
import dorribex.composeapp.generated.resources.expenses_net_label
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.CategoryCode
import com.dorribex.app.domain.CurrencyFormatter
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.domain.JalaliMonth
import com.dorribex.app.presentation.components.CategoryDonutChart
import com.dorribex.app.presentation.components.CategoryIconBadge
import com.dorribex.app.presentation.components.DonutSlice
import com.dorribex.app.presentation.components.EmptyState
import com.dorribex.app.presentation.components.LoadingState
import com.dorribex.app.presentation.components.categoryTint
import com.dorribex.app.presentation.theme.Radius
import com.dorribex.app.presentation.theme.Spacing
import kotlin.math.roundToInt

/**
 * Upper bound on donut arcs, counting the merged trailing arc; it limits only the chart, while the
 * legend still lists every category.
 */
private const val MAX_SLICES = 6

/**
 * Monthly breakdown report. A month selector walks between months; once loaded,
 * a full-width [CategoryDonutChart] hero is followed by a [LegendRow] list that
 * carries category, swatch, percentage, and amount per row.
 *
 * The percentage shown per legend row is the spend-share
 * ([ReportCategory.fraction]), the same value the donut arcs use.
 */
@Composable
fun ReportsScreen(
    locale: String = "fa",
    onBack: () -> Unit = {},
    @Suppress("UNUSED_PARAMETER") onOpenDetail: (String) -> Unit = {},
    viewModel: ReportsViewModel = koinViewModel(),
) {
    // Lifecycle-aware collection stops observing these flows while the screen is below the started
    // state, and recomposes when any of them emits.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val selectedMonth by viewModel.selectedMonth.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()

    // The top bar carries only a back button; the month label lives in the content so it scrolls
    // with the pull-to-refresh area.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = { viewModel.refresh() },
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            // The selector sits above the state switch so the user can change months while a
            // report loads or when a month is empty.
            Column(modifier = Modifier.fillMaxSize()) {
                // The previous and next callbacks are built from the view model, so month
                // navigation changes selectedMonth there and the label follows through the
                // collected flow.
                MonthSelector(
                    label = monthLabel(selectedMonth, locale),
                    onPrev = PrevMonthAction(viewModel),
                    onNext = NextMonthAction(viewModel),
                )
                // Weight 1 gives the loading, empty or content view all the height left below the
                // month selector.
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // A loaded report with hasData false shows the empty state instead of a hero
                    // card with a blank donut.
                    when (val current = state) {
                        ReportState.Loading -> LoadingState()
                        is ReportState.Loaded ->
                            if (!current.hasData) {
                                // The empty message is the localized reports_empty_title resource,
                                // not text from the report itself.
                                EmptyState(stringResource(Res.string.reports_empty_title))
                            } else {
                                // Content is reached only when hasData is true, yet the categories
                                // list can still be empty; ReportContent handles that case
                                // separately.
                                ReportContent(current, locale)
                            }
                    }
                }
            }
        }
    }
}

@Composable
private fun MonthSelector(label: String, onPrev: () -> Unit, onNext: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.md, vertical = Spacing.xs),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // AutoMirrored icons flip in right-to-left layouts and the Row also reverses, so under an
        // RTL locale the previous button sits on the right with its arrow pointing right.
        IconButton(onClick = onPrev) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = stringResource(Res.string.cd_prev_month))
        }
        Text(label, style = MaterialTheme.typography.titleMedium)
        IconButton(onClick = onNext) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = stringResource(Res.string.cd_next_month))
        }
    }
}

/**
 * The hero is always the first item. Legend rows follow only when categories exist, each keyed so
 * Compose keeps row state when the list reorders between months.
 */
@Composable
private fun ReportContent(loaded: ReportState.Loaded, locale: String) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // Hero card pairs the donut chart with income/net stats.
        item(key = "hero") { ReportHeroCard(loaded, locale) }

        // With no categories the list holds just the hero, whose donut then gets an empty slice
        // list from donutSlices.
        if (loaded.categories.isNotEmpty()) {
            // The spacer adds a small extra gap between the hero and the first row, on top of the
            // spacedBy spacing.
            item(key = "breakdown-header") { Spacer(Modifier.height(Spacing.xs)) }
            // The ordered `categories` list drives both the LazyColumn items and
            // the donut chart slices — consistent colors between chart and legend.
            items(
                loaded.categories,
                key = { it.ref?.id ?: it.ref?.name ?: "__none__" },
            ) { category ->
                LegendRow(category = category, locale = locale)
            }
        }
    }
}

/**
 * Contained full-width hero: the donut chart (total as the centre figure),
 * a hairline divider, and below it income on the leading edge and net on the trailing one.
 */
@Composable
private fun ReportHeroCard(loaded: ReportState.Loaded, locale: String) {
    // Read once so the card's content colour, the donut track and the divider share one base
    // colour; the track and divider use it at 15% alpha.
    val onInverseSurface = MaterialTheme.colorScheme.inverseOnSurface
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Radius.xl),
        color = MaterialTheme.colorScheme.inverseSurface,
        contentColor = onInverseSurface,
    ) {
        Column(
            modifier = Modifier.padding(Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.md),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Slices come from the same list as the legend, so arc order equals row order.
            val slices = donutSlices(loaded.categories)
            // A null total shows an em dash in the donut centre rather than a formatted zero.
            val totalText = loaded.totalExpense?.let { CurrencyFormatter.format(it, locale) } ?: "—"
            CategoryDonutChart(
                slices = slices,
                centerPrimary = totalText,
                centerLabel = stringResource(Res.string.reports_total),
                trackColor = onInverseSurface.copy(alpha = 0.15f),
            )
            // Hairline, then the stats: income leading, net trailing.
            HorizontalDivider(
                modifier = Modifier.padding(top = Spacing.xs),
                color = onInverseSurface.copy(alpha = 0.15f),
            )
            // SpaceBetween with start and end alignment pins income to the leading edge and net to
            // the trailing edge, mirrored in RTL.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                StatChip(
                    label = stringResource(Res.string.expenses_income_label),
                    money = loaded.totalIncome,
                    locale = locale,
                    alignment = Alignment.Start,
                )
                StatChip(
                    label = stringResource(Res.string.expenses_net_label),
                    money = loaded.net,
                    locale = locale,
                    alignment = Alignment.End,
                )
            }
        }
    }
}

/**
 * A labelled amount for the hero card. A null amount renders as an em dash, so a missing income or
 * net stays visibly distinct from zero.
 */
@Composable
private fun StatChip(label: String, money: Money?, locale: String, alignment: Alignment.Horizontal) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.xxs), horizontalAlignment = alignment) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = 0.7f),
        )
        // Forcing left-to-right text direction keeps a formatted amount's digits and sign in order
        // even when the surrounding layout is right-to-left.
        Text(
            text = money?.let { CurrencyFormatter.format(it, locale) } ?: "—",
            style = MaterialTheme.typography.titleSmall.copy(textDirection = TextDirection.Ltr),
        )
    }
}

/**
 * A full-width contained legend row: the category's color swatch, its icon, its
 * name, its share of spend as a percentage, and its amount.
 */
@Composable
internal fun LegendRow(category: ReportCategory, locale: String) {
    // Prefers the resolved category's tint and falls back to the raw ref. colorOf uses the same
    // order, so the swatch matches the donut arc.
    val tint = category.category?.let { categoryTint(it) } ?: categoryTint(category.ref)
    // Name fallback order: resolved category name, then the ref's name unless blank, then the
    // localized uncategorized label. A ref named with only spaces therefore shows as
    // uncategorized.
    val name = category.category?.name
        ?: category.ref?.name?.takeUnless(String::isBlank)
        ?: stringResource(Res.string.reports_uncategorized)
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Radius.lg),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(Spacing.md),
            horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The dot carries the donut colour; the icon badge next to it is drawn separately by
            // CategoryIconBadge.
            ColorDot(tint.content)
            // Two calls are needed because the badge is given either the resolved category or the
            // raw ref, whichever is available, matching the tint choice above.
            if (category.category != null) {
                CategoryIconBadge(category.category, size = 36.dp)
            } else {
                CategoryIconBadge(category.ref, size = 36.dp)
            }
            // Weight 1 lets the name take the free width, pushing percentage and amount to the
            // trailing edge.
            Text(
                text = name,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = percentLabel(category.fraction, locale),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = CurrencyFormatter.format(category.amount, locale),
                style = MaterialTheme.typography.bodyLarge.copy(textDirection = TextDirection.Ltr),
            )
        }
    }
}

@Composable
private fun ColorDot(color: Color) {
    Box(modifier = Modifier.size(10.dp).background(color, CircleShape))
}

/**
 * Converts a share in 0..1 to a whole percent, e.g. 0.256 becomes 25.6, which rounds to 26. Values
 * above 1 are clamped to 100, and the fraction must not be NaN because roundToInt throws on it.
 * Rounding each row separately means rows need not add to 100; three equal thirds show 33 each.
 */
private fun percentLabel(fraction: Float, locale: String): String {
    val pct = (fraction * 100f).roundToInt().coerceIn(0, 100)
    // Digits are localized with the same locale used for the month label.
    val digits = DateFormatter.localizeDigits(pct.toString(), locale)
    // Only the exact tag "fa" gets the Arabic percent sign; other tags, "fa-IR" included, use
    // the ASCII one.
    return if (locale == "fa") "$digits٪" else "$digits%"
}

/**
 * Maps the report breakdown onto donut slices. When there are more than
 * [MAX_SLICES] categories, only the first five keep their own colors; everything
 * beyond them is aggregated into a single trailing “Other” arc.
 */
private fun donutSlices(categories: List<ReportCategory>): List<DonutSlice> {
    // An empty list yields no arcs rather than a single empty "Other" arc.
    if (categories.isEmpty()) return emptyList()
    // Up to six categories each get their own arc with no merging.
    return if (categories.size <= MAX_SLICES) {
        categories.map { DonutSlice(color = colorOf(it), fraction = it.fraction) }
    } else {
        // MAX_SLICES - 1 own arcs plus the "Other" arc make exactly MAX_SLICES arcs. With 8
        // categories, the first five keep their colours and the last three are merged into one arc.
        val top = categories.take(MAX_SLICES - 1).map { DonutSlice(color = colorOf(it), fraction = it.fraction) }
        // Summing in Double before narrowing limits float rounding across many small shares. With
        // seven categories the sixth and seventh shares, say 0.05 and 0.03, become one 0.08 arc.
        val otherFraction = categories.drop(MAX_SLICES - 1).sumOf { it.fraction.toDouble() }.toFloat()
        // The merged arc uses the Other category code's tint, so it has no matching legend swatch;
        // those categories keep their own colours in the legend rows.
        top + DonutSlice(color = categoryTint(CategoryCode.Other).content, fraction = otherFraction)
    }
}

/**
 * Uses the same tint precedence as LegendRow so arcs and swatches agree for every category drawn
 * as its own arc.
 */
private fun colorOf(category: ReportCategory): Color =
    (category.category?.let { categoryTint(it) } ?: categoryTint(category.ref)).content

/**
 * Builds the selector label as the localized month name, a space, then the year passed through
 * localizeDigits with the same locale.
 */
private fun monthLabel(month: JalaliMonth, locale: String): String {
    val name = DateFormatter.jalaliMonthName(month.month, locale)
    val year = DateFormatter.localizeDigits(month.year.toString(), locale)
    return "$name $year"
}
