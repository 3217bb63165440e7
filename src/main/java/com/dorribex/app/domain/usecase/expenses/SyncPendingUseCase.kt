/*
 * Triggers the expense repository's syncPending call and returns its Result without retrying or
 * inspecting it.
 */
package com.dorribex.app.domain.usecase.expenses

import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class SyncPendingUseCase(
    private val repository: ExpenseRepository
) {
    suspend operator fun invoke(): Result<Unit, AppError> =
        repository.syncPending()
}
