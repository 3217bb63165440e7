/*
 * Asks the expense repository to refresh expenses for a filter and returns its Result unchanged.
 */
package com.dorribex.app.domain.usecase.expenses

import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class RefreshExpensesUseCase(
    private val repository: ExpenseRepository
) {
    /**
     * With no argument, a default ExpenseFilter() is passed, the same default that
     * ListExpensesUseCase uses.
     */
    suspend operator fun invoke(filter: ExpenseFilter = ExpenseFilter()): Result<Unit, AppError> =
        repository.refresh(filter)
}
