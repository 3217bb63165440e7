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
                    _state.value = if (list.isEmpty() && !filter.isActive()) {
                        // Only an unfiltered empty list counts as Empty; a filter that matches
                        // nothing still yields Loaded with no groups.
                        ExpensesListState.Empty
                    } else {
                        val groups = groupByDate(list)
                        ExpensesListState.Loaded(
                            groupedByDate = groups,
                            mergedMonthlyTotal = dominantMonthlyTotal(list),
                            monthlyIncome = dominantMonthlyIncome(list),
                            monthlyNet = dominantMonthlyNet(list),
                            dailyAverage = dominantDailyAverage(list),
                            scrollToDate = list.maxOfOrNull { it.date }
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
        when (val result = loadExpensesPage(filter, page, 50)) {
            is Result.Ok -> {
                _refreshError.value = null
                nextPage = page + 1
                // The result is the total count; more pages remain while it
                // exceeds the rows covered by the pages loaded so far.
                val pageSize = 50
                // With 50 rows per page and a total of 120, page 2 covers 100 rows so more remain;
                // page 3 covers 150 and ends paging.
                hasMore = page * pageSize < result.value.toInt()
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
