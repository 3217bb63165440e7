package com.dorribex.app.presentation.expenses

import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.AppError
import kotlinx.datetime.LocalDate

sealed interface ExpensesListState {
    data object Loading : ExpensesListState
    data class Error(val error: AppError) : ExpensesListState
    /**
     * Every total and the month label may be null, even when groups is not empty.
     */
    data class Loaded(
        val groups: List<ExpenseDateGroup>,
        val monthlyTotal: Money?,
        val monthlyIncome: Money?,
        val monthlyNet: Money?,
        val dailyAverage: Money?,
        val monthLabelDate: LocalDate?,
    ) : ExpensesListState

    data object Empty : ExpensesListState
}
