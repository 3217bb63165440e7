package com.dorribex.app.presentation.expenses

import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.AppError
import kotlinx.datetime.LocalDate

sealed interface ExpensesListState {
    data object Loading : ExpensesListState
    data class Error(val error: AppError) : ExpensesListState
    /**
     * Every total and the month label are null when groups is empty (a filter matched nothing);
     * otherwise only monthlyIncome can be null.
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
