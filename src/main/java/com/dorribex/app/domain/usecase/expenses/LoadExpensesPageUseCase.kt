/*
 * Requests one page of expenses for a filter from the expense repository.
 */
package com.dorribex.app.domain.usecase.expenses

import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class LoadExpensesPageUseCase(
    private val repository: ExpenseRepository
) {
    /**
     * page and pageSize go to the repository unchecked, and the Int in a successful Result is
     * whatever value the repository returns.
     */
    suspend operator fun invoke(
        filter: ExpenseFilter,
        page: Int,
        pageSize: Int
    ): Result<Int, AppError> =
        repository.loadPage(filter, page, pageSize)
}
