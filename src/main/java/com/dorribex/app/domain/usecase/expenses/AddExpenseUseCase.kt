/*
 * Adds an expense by forwarding it to the expense repository; a successful Result carries the
 * Expense the repository hands back.
 */
package com.dorribex.app.domain.usecase.expenses

import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class AddExpenseUseCase(
    private val repository: ExpenseRepository
) {
    suspend operator fun invoke(expense: Expense): Result<Expense, AppError> =
        repository.add(expense)
}
