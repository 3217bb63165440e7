/*
 * Applies an ExpensePatch to the expense with the given id through the expense repository.
 */
package com.dorribex.app.domain.usecase.expenses

import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class EditExpenseUseCase(
    private val repository: ExpenseRepository
) {
    /**
     * A successful Result holds the Expense exactly as the repository returns it after the edit.
     */
    suspend operator fun invoke(id: String, patch: ExpensePatch): Result<Expense, AppError> =
        repository.edit(id, patch)
}
