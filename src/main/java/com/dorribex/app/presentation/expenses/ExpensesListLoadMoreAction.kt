/*
 * Zero-argument callback that asks the view model to load more.
 */
package com.dorribex.app.presentation.expenses

internal class ExpensesListLoadMoreAction(private val viewModel: ExpensesListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.loadMore()
    }
}
