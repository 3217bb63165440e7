/*
 * Deletes the expense with the given id through the repository and returns its Unit-or-AppError
 * Result straight to the caller.
 */
package com.dorribex.app.domain.usecase.expenses

import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class DeleteExpenseUseCase(
    private val repository: ExpenseRepository
) {
    suspend operator fun invoke(id: String): Result<Unit, AppError> =
        repository.delete(id)
}
