/*
 * Three mutually exclusive outcomes for the detail screen: still loading, no match, or one loaded
 * expense carried as payload.
 */
package com.dorribex.app.presentation.expenses

import com.dorribex.app.domain.model.Expense

sealed interface ExpenseDetailState {
    data object Loading : ExpenseDetailState
    data object NotFound : ExpenseDetailState
    data class Loaded(val expense: Expense) : ExpenseDetailState
}
