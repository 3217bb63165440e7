package com.dorribex.app.presentation.expenses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.usecase.expenses.DeleteExpenseUseCase
import com.dorribex.app.domain.usecase.expenses.ListExpensesUseCase
import com.dorribex.app.domain.usecase.expenses.LoadExpensesPageUseCase
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.jalaliMonthOf

/**
 * Expense list screen state. Holds the active [ExpenseFilter] and
 * re-subscribes to `listExpenses(filter)` whenever it changes.
 */
class ExpensesListViewModel(
    private val listExpenses: ListExpensesUseCase,
    private val loadExpensesPage: LoadExpensesPageUseCase,
    private val deleteExpense: DeleteExpenseUseCase,
    private val categoryRepository: CategoryRepository
) : ViewModel() {

    private val _filter = MutableStateFlow(ExpenseFilter())
    val filter: StateFlow<ExpenseFilter> = _filter.asStateFlow()

    // ---- Pagination ---------------------------------------------------
    // The list is loaded page by page. We track which page we'll request
    // next plus whether more pages remain, and expose a loading flag for
    // "load more" requests.
    private var nextPage: Int = 1
    private var hasMore: Boolean = true
    private val _isLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = _isLoadingMore.asStateFlow()

    // Categories are read from [CategoryRepository] and refreshed by
    // [refresh] below.
    val categories: StateFlow<List<Category>> = categoryRepository
        .observe()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = emptyList()
        )

    private val _state = MutableStateFlow<ExpensesListState>(ExpensesListState.Loading)
    val state: StateFlow<ExpensesListState> = _state.asStateFlow()

    private val _refreshError = MutableStateFlow<AppError?>(null)
    val refreshError: StateFlow<AppError?> = _refreshError.asStateFlow()

    /**
     * True while a refresh (categories plus the first page) is in flight.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    init {
        viewModelScope.launch {
            // flatMapLatest drops the previous filter's subscription; pairing each list with its
            // filter keeps the Empty check on the filter that produced that list.
            _filter
                .flatMapLatest { filter ->
                    listExpenses(filter).map { filter to it }
                }
                .collect { (filter, list) ->
                    _state.value = if (list.isEmpty() && !filter.isActive) {
                        // Only an unfiltered empty list counts as Empty; a filter that matches
                        // nothing still yields Loaded with no groups.
                        ExpensesListState.Empty
                    } else {
                        ExpensesListState.Loaded(
                            groups = list.groupByDate(),
                            monthlyTotal = list.dominantMonthlyTotal(),
                            monthlyIncome = list.dominantMonthlyIncome(),
                            monthlyNet = list.dominantMonthlyNet(),
                            dailyAverage = list.dominantDailyAverage(),
                            monthLabelDate = list.maxOfOrNull { it.date }
                        )
                    }
                }
        }
        refresh()
    }

    fun setFilter(newFilter: ExpenseFilter) {
        // An unchanged filter would otherwise trigger a needless refresh.
        if (newFilter == _filter.value) return
        _filter.value = newFilter
        // Every filter change restarts loading from page 1.
        refresh()
    }

    fun refresh() {
        // Reset the pagination cursor, refresh categories, then fetch page 1.
        nextPage = 1
        hasMore = true
        // Categories refresh before page 1 is fetched, and isRefreshing stays true across both
        // steps.
        viewModelScope.launch {
            _isRefreshing.value = true
            categoryRepository.refresh()
            fetchNextPage()
            _isRefreshing.value = false
        }
    }

    fun loadMore() {
        // Blocks a second fetch while one is running, so two calls never read the same nextPage;
        // also skipped while a refresh is in flight.
        if (!hasMore || _isLoadingMore.value || _isRefreshing.value) return
        viewModelScope.launch {
            _isLoadingMore.value = true
            fetchNextPage()
            _isLoadingMore.value = false
        }
    }

    private suspend fun fetchNextPage() {
        // Page and filter are read before the suspending call, so the result is matched to the
        // request that produced it.
        val page = nextPage
        val filter = _filter.value
        // On error, nextPage and hasMore are left as they were, so the next call requests the same
        // page again.
        when (val result = loadExpensesPage(filter, page, PAGE_SIZE)) {
            is Result.Ok -> {
                // A filter change or refresh since the request has reset paging: this result is stale.
                if (filter != _filter.value || page != nextPage) return
                _refreshError.value = null
                nextPage = page + 1
                // The result is the total count; more pages remain while it
                // exceeds the rows covered by the pages loaded so far.
                // With 50 rows per page and a total of 120, page 2 covers 100 rows so more remain;
                // page 3 covers 150 and ends paging.
                hasMore = page * PAGE_SIZE < result.value
            }
            is Result.Err -> _refreshError.update { result.error }
        }
    }

    fun delete(id: String) {
        viewModelScope.launch {
            // A failed delete replaces the whole list state with Error.
            when (val result = deleteExpense(id)) {
                is Result.Err -> _state.value = ExpensesListState.Error(result.error)
                is Result.Ok -> Unit
            }
        }
    }

}

private const val PAGE_SIZE = 50

/** Groups the expenses by date, newest date first, each section with its dominant-currency spending subtotal. */
internal fun List<Expense>.groupByDate(): List<ExpenseDateGroup> =
    this
        .groupBy { it.date }
        .entries
        .sortedByDescending { it.key }
        .map { (date, bucket) -> ExpenseDateGroup(date, bucket, bucket.dominantTotal()) }

// Only true spending contributes to a day's total; income is excluded here.
private fun List<Expense>.dominantTotal(): Money? {
    val spending = filter { it.kind == ExpenseKind.Expense }
    if (spending.isEmpty()) return null
    // On a tie in entry count, the currency seen first in list order wins, since groupBy keeps
    // encounter order.
    val dominant = spending.groupBy { it.money.currency }
        .maxByOrNull { it.value.size } ?: return null
    return Money(dominant.value.sumOf { it.money.amount }, dominant.key)
}

/** Total spending for the current (most recent) Jalali month, in its dominant currency. */
fun List<Expense>.dominantMonthlyTotal(): Money? {
    if (isEmpty()) return null
    // A month with only income still gives zero Toman, so null means the list itself was empty.
    return currentMonth().dominantTotal() ?: Money(0L, Currency.Toman)
}

/** The expenses falling in the current (most recent) Jalali month, mirroring dominantMonthlyTotal's scoping. */
fun List<Expense>.currentMonth(): List<Expense> {
    if (isEmpty()) return emptyList()
    // The current month is the month of the newest entry, not today's date, so a quiet month still
    // shows the last active one.
    val latest = maxOf { it.date }
    val (start, end) = latest.jalaliMonthOf().gregorianRange()
    return filter { it.date >= start && it.date <= end }
}

/** Total income for the current Jalali month, in the dominant currency among that month's income entries. */
fun List<Expense>.dominantMonthlyIncome(): Money? {
    val income = currentMonth().filter { it.kind == ExpenseKind.Income }
    if (income.isEmpty()) return null
    val dominant = income.groupBy { it.money.currency }
        .maxByOrNull { it.value.size } ?: return null
    return Money(dominant.value.sumOf { it.money.amount }, dominant.key)
}

/** Average daily *spending* for the current Jalali month, in its dominant currency (expenses only — income isn't daily spending). */
fun List<Expense>.dominantDailyAverage(): Money? {
    val total = dominantMonthlyTotal() ?: return null
    val spending = currentMonth().filter {
        it.kind == ExpenseKind.Expense && it.money.currency == total.currency
    }
    val daysSpent = spending.map { it.date }.distinct().size
    // Divides by days that had spending, not calendar days, and truncates: 1000 over 3 days gives
    // 333.
    return if (daysSpent == 0) Money(0L, total.currency) else Money(total.amount / daysSpent, total.currency)
}

/** Net = income − spending for the current Jalali month, dominant currency; null only when the list is empty. */
fun List<Expense>.dominantMonthlyNet(): Money? {
    val spending = dominantMonthlyTotal() ?: return null
    // Income in a currency other than the spending currency counts as zero rather than being mixed
    // in.
    val income = dominantMonthlyIncome()?.takeIf { it.currency == spending.currency }?.amount ?: 0L
    return Money(income - spending.amount, spending.currency)
}
