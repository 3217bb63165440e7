/*
 * Shows a pull-to-refresh list of expenses grouped by day, with month separators, backed by a view
 * model. The view model supplies the list state, the active filter, the category list and the
 * refreshing and loading-more flags, which the screen collects; user actions go back to it as
 * calls to setFilter, refresh, loadMore and delete. Inside the list, a long press only records a
 * pending id, and the delete is sent only when that id is confirmed in the dialog. Filter changes
 * come from the kind segments in the list and from the category bottom sheet. Both build on copies
 * of the current filter, so each keeps what the other chose.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dorribex.app.presentation.expenses

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.CalendarType
import com.dorribex.app.domain.CurrencyFormatter
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.domain.jalaliMonthOf
import com.dorribex.app.presentation.components.CategoryChip
import com.dorribex.app.presentation.components.CategoryIconBadge
import com.dorribex.app.presentation.components.EmptyState
import com.dorribex.app.presentation.components.ErrorState
import com.dorribex.app.presentation.components.IncomeExpenseBars
import com.dorribex.app.presentation.components.LoadingState
import com.dorribex.app.presentation.locale.LocalCalendar
import com.dorribex.app.presentation.theme.Radius
import com.dorribex.app.presentation.theme.Spacing
import com.dorribex.app.presentation.theme.dorribexColors
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_add
import dorribex.composeapp.generated.resources.action_filter
import dorribex.composeapp.generated.resources.action_retry
import dorribex.composeapp.generated.resources.expense_kind_expense
import dorribex.composeapp.generated.resources.expense_kind_income
import dorribex.composeapp.generated.resources.expense_label_category
import dorribex.composeapp.generated.resources.expenses_daily_average
import dorribex.composeapp.generated.resources.expenses_empty_body
import dorribex.composeapp.generated.resources.expenses_empty_title
import dorribex.composeapp.generated.resources.expenses_filter_all
import dorribex.composeapp.generated.resources.expenses_month_total
import dorribex.composeapp.generated.resources.expenses_net_label
import dorribex.composeapp.generated.resources.expenses_title
import dorribex.composeapp.generated.resources.filter_title
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry point. It holds two pieces of local UI state and passes view-model callbacks down to the
 * list, sheet and dialog. A null title falls back to the string resource. With showControls false,
 * the filter button is hidden and the list's summary and kind segments are left out. The add
 * button and the back button always stay.
 */
@Composable
fun ExpensesListScreen(
    locale: String = "fa",
    initialFilter: ExpenseFilter? = null,
    title: String? = null,
    showControls: Boolean = true,
    onBack: () -> Unit = {},
    onAddExpense: () -> Unit = {},
    onOpenDetail: (String) -> Unit = {},
    viewModel: ExpensesListViewModel = koinViewModel(),
) {
    // Apply a caller-supplied filter whenever one is given.
    LaunchedEffect(initialFilter) {
        // The effect restarts only when initialFilter changes by equality. Recomposing with the
        // same filter does not reapply it, so a filter the user picked in the sheet is kept until
        // the caller passes a different one. A null value leaves the view model's filter as it is.
        if (initialFilter != null) viewModel.setFilter(initialFilter)
    }
    // Collection pauses while the lifecycle is below STARTED and resumes with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val filter by viewModel.filter.collectAsStateWithLifecycle()
    val categories by viewModel.categories.collectAsStateWithLifecycle()
    val isRefreshing by viewModel.isRefreshing.collectAsStateWithLifecycle()
    val isLoadingMore by viewModel.isLoadingMore.collectAsStateWithLifecycle()
    // Kept with remember, not rememberSaveable, so an open sheet or pending dialog does not
    // survive a configuration change.
    var showingFilters by remember { mutableStateOf(false) }
    // Non-null while the delete-confirmation dialog is showing.
    var pendingDelete by remember { mutableStateOf<String?>(null) }

    // The Scaffold's inner padding goes to the refresh box, so the list starts below the top bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(title ?: stringResource(Res.string.expenses_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { BackIcon() }
                },
                actions = {
                    if (showControls) {
                        // Read here because stringResource is composable and the semantics lambda
                        // is not.
                        val filterLabel = stringResource(Res.string.action_filter)
                        IconButton(onClick = { showingFilters = true }, modifier = Modifier.semantics { contentDescription = filterLabel }) { FilterIcon() }
                    }
                },
            )
        },
        floatingActionButton = {
            val addLabel = stringResource(Res.string.action_add)
            FloatingActionButton(
                onClick = onAddExpense,
                modifier = Modifier.semantics { contentDescription = addLabel },
                shape = CircleShape,
                containerColor = MaterialTheme.colorScheme.inverseSurface,
                contentColor = MaterialTheme.colorScheme.inverseOnSurface,
            ) { AddIcon() }
        },
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            // The state is copied into a local val so the is-checks can smart-cast it; a delegated
            // property cannot be smart-cast.
            when (val s = state) {
                ExpensesListState.Loading -> LoadingState()
                ExpensesListState.Empty -> EmptyState(
                    title = stringResource(Res.string.expenses_empty_title),
                    body = stringResource(Res.string.expenses_empty_body),
                )
                is ExpensesListState.Error -> ErrorState(
                    message = s.error.toString(),
                    onRetry = ExpensesListRetryRefreshAction(viewModel),
                    retryLabel = stringResource(Res.string.action_retry),
                )
                is ExpensesListState.Loaded -> LoadedList(
                    loaded = s,
                    locale = locale,
                    filter = filter,
                    showSummary = showControls,
                    isLoadingMore = isLoadingMore,
                    onLoadMore = viewModel::loadMore,
                    onSetFilter = viewModel::setFilter,
                    onRowClick = onOpenDetail,
                    onRowLongPress = { pendingDelete = it },
                )
            }
        }
    }

    // Dismissing the sheet only closes it. Applying also sends the new filter to the view model
    // before closing.
    if (showingFilters) {
        FilterSheet(
            filter = filter,
            categories = categories,
            onDismiss = { showingFilters = false },
            onApply = { newFilter ->
                viewModel.setFilter(newFilter)
                showingFilters = false
            },
        )
    }

    // Delete is sent only from the confirm button. Both buttons and an outside dismiss clear
    // pendingDelete, which removes the dialog.
    pendingDelete?.let { id ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.delete(id)
                    pendingDelete = null
                }) { DeleteConfirmLabel() }
            },
            dismissButton = {
                TextButton(onClick = { pendingDelete = null }) { CancelLabel() }
            },
            title = { DeleteDialogTitle() },
        )
    }
}

/**
 * Builds one flat LazyColumn: optional summary and kind segments, then for each day group an
 * optional month separator, a day header and its rows, then a loading footer while more pages
 * load. Every item has a string key, and these keys must be unique across the whole column.
 */
@Composable
private fun LoadedList(
    loaded: ExpensesListState.Loaded,
    locale: String,
    filter: ExpenseFilter,
    showSummary: Boolean,
    isLoadingMore: Boolean,
    onLoadMore: () -> Unit,
    onSetFilter: (ExpenseFilter) -> Unit,
    onRowClick: (String) -> Unit,
    onRowLongPress: (String) -> Unit,
) {
    // Remembered, so the scroll position survives recomposition, for example when new pages are
    // appended.
    val listState = rememberLazyListState()
    val calendar = LocalCalendar.current
    // Infinite scroll: watch (lastVisibleIndex, totalCount) and ask for the
    // next page when the last visible item gets close to the end of what's loaded.
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the pair changes. The count includes the summary, segment
        // and header items, not just expenses. Example: with 50 items, loading is requested once
        // the last visible index reaches 42. With only 6 items the threshold is -2, so the first
        // layout already requests more. An empty layout gives (-1, 0), which the total > 0 check
        // skips.
        snapshotFlow {
            val info = listState.layoutInfo
            (info.visibleItemsInfo.lastOrNull()?.index ?: -1) to info.totalItemsCount
        }
            .collect { (lastVisible, total) ->
                if (total > 0 && lastVisible >= total - 8) onLoadMore()
            }
    }
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = Spacing.md,
            end = Spacing.md,
            top = Spacing.md,
            bottom = Spacing.md + 72.dp, // room for the FAB
        ),
        verticalArrangement = Arrangement.spacedBy(Spacing.xs),
    ) {
        // With controls hidden, the summary card and kind segments are left out, along with the
        // filter button. The title, back button, list and add button remain.
        if (showSummary) {
            // Fixed keys, so these two items keep their identity across reloads.
            item(key = "summary") { SummaryCard(loaded, locale) }
            item(key = "filters") { KindSegments(filter, onSetFilter) }
        }
        // The month of a day in the active calendar.
        fun monthOf(date: LocalDate) =
            if (calendar == CalendarType.Gregorian) date.year to date.month.number else date.jalaliMonthOf().let { it.year to it.month }
        // Groups are laid out in the order the view model gives them. Each group is compared only
        // with the one before it, so the first group never gets a month separator.
        loaded.groups.forEachIndexed { index, group ->
            // New month section when this day starts a different month than
            // the previous one; none before the first group.
            if (index > 0 &&
                monthOf(loaded.groups[index - 1].date) != monthOf(group.date)
            ) {
                // Example: a Gregorian date of 2026-01-31 after 2026-02-01 gives (2026, 1) and the
                // key "month-2026-1". The key is unique only while each month's days form one
                // contiguous run of groups.
                val yearMonth = monthOf(group.date)
                item(key = "month-${yearMonth.first}-${yearMonth.second}") {
                    // The label is built from this group's own date and converted to the active
                    // calendar inside monthYearLabel.
                    Text(
                        text = monthYearLabel(group.date, calendar, locale),
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.fillMaxWidth().padding(top = Spacing.md, bottom = Spacing.xxs),
                    )
                }
            }
            // The key uses the date's ISO form, for example "header-2026-01-31", so each date must
            // appear in only one group.
            item(key = "header-${group.date}") {
                // Day header: the date at the start, the day's total at the end.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = Spacing.sm, bottom = Spacing.xxs),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The date is formatted in the active calendar and locale.
                    Text(
                        DateFormatter.format(group.date, calendar, locale),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // A null daily total leaves the header with only the date.
                    group.dailyTotal?.let { total ->
                        Text(
                            CurrencyFormatter.format(total, locale),
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            // Rows are keyed by expense id, so an id must not repeat anywhere in the loaded pages.
            items(group.items, key = { it.id }) { expense ->
                ExpenseRow(
                    expense = expense,
                    locale = locale,
                    modifier = Modifier.combinedClickable(
                        onClick = { onRowClick(expense.id) },
                        onLongClick = { onRowLongPress(expense.id) },
                    ),
                )
            }
        }
        // The footer is added only while a page is loading and disappears when the flag clears.
        if (isLoadingMore) {
            item(key = "loading-more") {
                Box(
                    modifier = Modifier.fillMaxWidth().padding(Spacing.md),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp) }
            }
        }
    }
}

/** Inverted summary card: month label, total, income/expense bars, daily average and net. */
@Composable
private fun SummaryCard(loaded: ExpensesListState.Loaded, locale: String) {
    // Inverse colors set the card apart from the surfaceVariant rows; the add button uses the same
    // pair.
    val bg = MaterialTheme.colorScheme.inverseSurface
    val fg = MaterialTheme.colorScheme.inverseOnSurface
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Radius.xl),
        color = bg,
        contentColor = fg,
    ) {
        Column(
            modifier = Modifier.padding(Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            // Month label in the active calendar.
            val monthLabel = loaded.monthLabelDate?.let { monthYearLabel(it, LocalCalendar.current, locale) }
            // A null monthLabelDate fills the format argument with an empty string rather than
            // hiding the label.
            Text(
                text = stringResource(Res.string.expenses_month_total, monthLabel ?: ""),
                style = MaterialTheme.typography.labelMedium,
                color = fg.copy(alpha = 0.7f),
            )
            // A null total shows an em dash. The stats below use the same fallback.
            Text(
                text = loaded.monthlyTotal?.let { CurrencyFormatter.format(it, locale) } ?: "—",
                style = MaterialTheme.typography.headlineMedium,
            )
            // Income vs. expense proportion bars for the current month.
            IncomeExpenseBars(
                expense = loaded.monthlyTotal,
                income = loaded.monthlyIncome,
                locale = locale,
                modifier = Modifier.padding(top = Spacing.xs),
            )
            // A faint divider drawn in the card's foreground color at 15% alpha.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = Spacing.xs),
                color = fg.copy(alpha = 0.15f),
            )
            // Two columns: daily average at the start, net at the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The daily average sits at the start of the row.
                SummaryStat(
                    label = stringResource(Res.string.expenses_daily_average),
                    value = loaded.dailyAverage?.let { CurrencyFormatter.format(it, locale) } ?: "—",
                )
                // The net figure is aligned to the end so it lines up with the row's far edge.
                SummaryStat(
                    label = stringResource(Res.string.expenses_net_label),
                    value = loaded.monthlyNet?.let { CurrencyFormatter.format(it, locale) } ?: "—",
                    alignEnd = true,
                )
            }
        }
    }
}

/**
 * Label colors are fixed to inverseOnSurface, so the stat is only legible on an inverseSurface
 * background like the summary card.
 */
@Composable
private fun SummaryStat(label: String, value: String, alignEnd: Boolean = false) {
    // The column's alignment follows alignEnd, so in RTL layouts End means the left edge.
    Column(horizontalAlignment = if (alignEnd) Alignment.End else Alignment.Start) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.inverseOnSurface.copy(alpha = 0.7f),
        )
        // Forcing LTR keeps the amount's digits and symbols in a fixed order even under an RTL
        // locale such as the default "fa".
        Text(
            text = value,
            style = MaterialTheme.typography.titleSmall.copy(
                textDirection = TextDirection.Ltr,
            ),
        )
    }
}

@Composable
private fun KindSegments(filter: ExpenseFilter, onSetFilter: (ExpenseFilter) -> Unit) {
    // A null kind stands for "all". Selection compares by equality with filter.kind, so exactly
    // one segment matches any kind value.
    val options = listOf(
        stringResource(Res.string.expenses_filter_all) to null,
        stringResource(Res.string.expense_kind_income) to ExpenseKind.Income,
        stringResource(Res.string.expense_kind_expense) to ExpenseKind.Expense,
    )
    // itemShape uses index and count to round only the outer corners of the first and last
    // segments.
    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
        // Tapping copies the whole filter and changes only kind. For example, a selected category
        // survives switching from Expense to All.
        options.forEachIndexed { index, (label, kind) ->
            SegmentedButton(
                selected = filter.kind == kind,
                onClick = { onSetFilter(filter.copy(kind = kind)) },
                shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size),
            ) { Text(label) }
        }
    }
}

/** A single expense row: category badge, product with beneficiary or category, signed amount. */
@Composable
internal fun ExpenseRow(expense: Expense, locale: String, modifier: Modifier = Modifier) {
    // The caller's modifier goes on the Surface, so the click and long-press handlers cover the
    // whole card.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(Radius.lg),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(Spacing.md),
            horizontalArrangement = Arrangement.spacedBy(Spacing.md),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Category badge at the start, the amount at the end.
            CategoryIconBadge(expense.category)
            // Weight 1 lets the text column take the remaining width and pushes the amount to the
            // end.
            Column(modifier = Modifier.weight(1f)) {
                Text(expense.product, style = MaterialTheme.typography.bodyLarge)
                // The beneficiary's name wins. Otherwise a non-blank category name is used. With
                // no beneficiary and a blank or missing category, only the product line shows.
                val sub = expense.beneficiary?.name
                    ?: expense.category?.name?.takeIf { it.isNotBlank() }
                if (sub != null) {
                    Text(
                        sub,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // The sign comes only from kind, not from the amount's value. Any non-income kind gets
            // the minus sign U+2212 and the normal text color.
            val isIncome = expense.kind == ExpenseKind.Income
            // LTR direction keeps the sign before the number in RTL layouts.
            Text(
                text = (if (isIncome) "+ " else "\u2212 ") + CurrencyFormatter.format(expense.money, locale),
                style = MaterialTheme.typography.bodyLarge.copy(
                    textDirection = TextDirection.Ltr,
                ),
                color = if (isIncome) MaterialTheme.dorribexColors.incomeAmount
                else MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}

/** Month-year label, e.g. "Dey 1405" or "1/2026". */
private fun monthYearLabel(
    date: LocalDate,
    calendar: CalendarType,
    locale: String,
): String = when (calendar) {
    // The Gregorian date is converted and the day is discarded. Only the year's digits are
    // localized, because the month is shown by name.
    CalendarType.Jalali -> {
        val (jy, jm, _) = DateFormatter.gregorianToJalali(date.year, date.month.number, date.day)
        "${DateFormatter.jalaliMonthName(jm, locale)} ${DateFormatter.localizeDigits(jy.toString(), locale)}"
    }
    // The month is not zero-padded, and all digits, including the separator's neighbours, go
    // through locale digit conversion.
    CalendarType.Gregorian ->
        DateFormatter.localizeDigits("${date.month.number}/${date.year}", locale)
}

/**
 * Edits a draft category and hands a copied filter to onApply. Kind and other fields are left
 * untouched by both buttons.
 */
@Composable
private fun FilterSheet(
    filter: ExpenseFilter,
    categories: List<Category>,
    onDismiss: () -> Unit,
    onApply: (ExpenseFilter) -> Unit,
) {
    // The draft is initialized once per composition of the sheet. The sheet leaves the composition
    // when closed, so each opening starts from the current filter.
    var categoryId by remember { mutableStateOf(filter.categoryId) }
    // skipPartiallyExpanded opens the sheet fully instead of stopping at half height.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(Spacing.md),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            Text(stringResource(Res.string.filter_title), style = MaterialTheme.typography.titleLarge)
            Text(stringResource(Res.string.expense_label_category), style = MaterialTheme.typography.labelLarge)
            // Three chips per row.
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
                // Example: seven categories give rows of 3, 3 and 1. An empty list gives no rows,
                // leaving only the buttons.
                categories.chunked(3).forEach { chunk ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(Spacing.xs),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Single choice: tapping the selected chip clears the draft, and tapping
                        // another chip selects it instead.
                        chunk.forEach { category ->
                            CategoryChip(
                                category = category,
                                selected = categoryId == category.id,
                                onSelectedChange = { categoryId = if (categoryId == category.id) null else category.id },
                                showIcon = true,
                            )
                        }
                    }
                }
            }
            Row(modifier = Modifier.fillMaxWidth().padding(top = Spacing.sm), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                // Clear applies at once with both id and name null, without waiting for Apply. The
                // caller then closes the sheet.
                TextButton(onClick = { categoryId = null; onApply(filter.copy(categoryId = null, categoryName = null)) }) {
                    ClearLabel()
                }
                // An empty padded Box acts as a fixed gap between the two buttons.
                Box(modifier = Modifier.padding(horizontal = Spacing.xs))
                // The name is looked up in the current categories. If the draft id matches none of
                // them, the id is kept and the name becomes null.
                Button(onClick = {
                    val name = categories.firstOrNull { it.id == categoryId }?.name
                    onApply(filter.copy(categoryId = categoryId, categoryName = name))
                }) { ApplyLabel() }
            }
        }
    }
}
