/*
 * One-argument callback that passes the chosen ExpenseFilter straight to the view model's
 * setFilter.
 */
package com.dorribex.app.presentation.expenses

import com.dorribex.app.domain.model.ExpenseFilter

internal class ExpensesListSetFilterAction(
    private val viewModel: ExpensesListViewModel,
) : (ExpenseFilter) -> Unit {
    override fun invoke(value: ExpenseFilter) {
        viewModel.setFilter(value)
    }
}
