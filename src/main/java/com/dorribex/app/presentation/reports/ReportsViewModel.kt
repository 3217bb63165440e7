package com.dorribex.app.presentation.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.usecase.expenses.ListExpensesUseCase
import com.dorribex.app.domain.usecase.expenses.RefreshExpensesUseCase
import com.dorribex.app.domain.JalaliMonth
import com.dorribex.app.domain.currentJalaliMonth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the Reports screen: totals and a per-category breakdown for the selected
 * month, all computed locally from cached expenses and categories.
 *
 * Expense and income are each totalled in their own most-used currency; the net
 * counts income only when it shares the expense currency, and the per-category
 * breakdown uses the expense currency.
 */
class ReportsViewModel(
    private val listExpenses: ListExpensesUseCase,
    private val refreshExpenses: RefreshExpensesUseCase,
    private val categoryRepository: CategoryRepository,
) : ViewModel() {

    private val _selectedMonth = MutableStateFlow(currentJalaliMonth())
    val selectedMonth: StateFlow<JalaliMonth> = _selectedMonth.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * Recomputed whenever the cached expenses, the categories or the selected month emit, and
     * stays Loading until all three have emitted once. Upstream collection keeps running for 5
     * seconds after the last subscriber leaves.
     */
    val state: StateFlow<ReportState> =
        combine(
            listExpenses(ExpenseFilter()),
            categoryRepository.observe(),
            _selectedMonth,
        ) { expenses, cats, month ->
            buildState(expenses, cats.associateBy { it.id }, month)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ReportState.Loading)

    /**
     * Fetch fresh data once on creation; until then state reflects whatever is already cached.
     */
    init {
        refresh()
    }

    /**
     * Changing month only re-filters local data through state and triggers no refresh.
     */
    fun prevMonth() = _selectedMonth.update { it.prev() }

    fun nextMonth() = _selectedMonth.update { it.next() }

    fun refresh() {
        viewModelScope.launch {
            _isRefreshing.value = true
            // Categories refresh before expenses, one after the other in a single coroutine.
            categoryRepository.refresh()
            refreshExpenses(ExpenseFilter())
            _isRefreshing.value = false
        }
    }

    private fun buildState(
        all: List<Expense>,
        catById: Map<String, Category>,
        month: JalaliMonth,
    ): ReportState {
        val monthRange = month.gregorianRange()
        // Both range ends are inclusive.
        val monthExpenses = all.filter { it.date >= monthRange.first && it.date <= monthRange.second }

        val expense = monthExpenses.dominantTotal(ExpenseKind.Expense)
        val income = monthExpenses.dominantTotal(ExpenseKind.Income)
        // Expense and income each pick their own dominant currency; when those differ, income
        // counts as zero in the net.
        val net = expense.netOf(income)

        val byCategory = monthExpenses.categoryBreakdown(expense, catById)

        return ReportState.Loaded(
            totalExpense = expense,
            totalIncome = income,
            net = net,
            categories = byCategory,
        )
    }

}

/**
 * Total of one transaction kind, scoped to its single most-used currency. Used to
 * build a single coherent summary when transactions span several currencies.
 */
internal fun List<Expense>.dominantTotal(kind: ExpenseKind): Money? {
    val ofKind = filter { it.kind == kind }
    if (ofKind.isEmpty()) return null
    // On a tie in transaction count, the currency seen first in the list wins, since groupBy keeps
    // first-seen order.
    val currency = ofKind.groupBy { it.money.currency }
        .maxByOrNull { (_, txs) -> txs.size }?.key ?: return null
    return Money(ofKind.filter { it.money.currency == currency }.sumOf { it.money.amount }, currency)
}

/** Net = income - expense in the expense's currency; falls back to income when no expenses. */
internal fun Money?.netOf(income: Money?): Money? = when {
    // With no expenses, income is returned unchanged in its own currency.
    this == null -> income
    else -> Money(
        amount = (income?.takeIf { it.currency == currency }?.amount ?: 0L) - amount,
        currency = currency,
    )
}

/** Per-category expense breakdown in [total]'s currency, sorted high to low. */
internal fun List<Expense>.categoryBreakdown(
    total: Money?,
    catById: Map<String, Category>,
): List<ReportCategory> {
    // Also keeps the fraction division below from dividing by zero.
    if (total == null || total.amount <= 0L) return emptyList()
    return filter { it.kind == ExpenseKind.Expense && it.money.currency == total.currency }
        .groupBy { it.category?.id ?: it.category?.name }
        .map { (_, txs) ->
            val ref = txs.first().category
            val sum = txs.sumOf { it.money.amount }
            // For example, 300 of a 1200 total gives fraction 0.25.
            ReportCategory(
                ref = ref,
                category = ref?.id?.let { catById[it] },
                amount = Money(sum, total.currency),
                fraction = sum.toFloat() / total.amount,
            )
        }
        .sortedByDescending { it.amount.amount }
}
