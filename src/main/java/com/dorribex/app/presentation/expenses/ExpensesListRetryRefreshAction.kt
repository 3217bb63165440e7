/*
 * Retry callback that calls the same refresh as the refresh action.
 */
package com.dorribex.app.presentation.expenses

internal class ExpensesListRetryRefreshAction(private val viewModel: ExpensesListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
