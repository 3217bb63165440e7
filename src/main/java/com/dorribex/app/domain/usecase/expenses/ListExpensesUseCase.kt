/*
 * Streams the list of expenses that match a filter from the expense repository.
 */
package com.dorribex.app.domain.usecase.expenses

import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.repository.ExpenseRepository
import kotlinx.coroutines.flow.Flow

class ListExpensesUseCase(
    private val repository: ExpenseRepository
) {
    /**
     * Omitting the filter passes a default-constructed ExpenseFilter; the Flow is returned without
     * being collected here.
     */
    operator fun invoke(filter: ExpenseFilter = ExpenseFilter()): Flow<List<Expense>> =
        repository.observe(filter)
}
