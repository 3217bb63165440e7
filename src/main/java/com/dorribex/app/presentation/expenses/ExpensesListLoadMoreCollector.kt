package com.dorribex.app.presentation.expenses

import kotlinx.coroutines.flow.FlowCollector

/** Calls [onLoadMore] when one of the last three list items is visible. */
internal class ExpensesListLoadMoreCollector(
    private val onLoadMore: () -> Unit,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val lastVisible = value.first
        val totalItems = value.second
        // With 10 items, a last visible index of 7, 8 or 9 triggers; an empty list never does.
        if (totalItems > 0 && lastVisible >= totalItems - 3) onLoadMore()
    }
}
