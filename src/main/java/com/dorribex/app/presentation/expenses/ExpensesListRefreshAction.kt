/*
 * Zero-argument callback that triggers a refresh on the view model.
 */
package com.dorribex.app.presentation.expenses

internal class ExpensesListRefreshAction(private val viewModel: ExpensesListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
