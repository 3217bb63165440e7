/*
 * Applies an ExpensePatch to a VoiceFlowResult through the voice repository.
 */
package com.dorribex.app.domain.usecase.voice

import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.repository.VoiceFlowResult
import com.dorribex.app.domain.repository.VoiceRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class EditVoiceResultUseCase(
    private val repository: VoiceRepository
) {
    /**
     * Unlike EditExpenseUseCase, which returns the edited Expense, success here carries only Unit,
     * so callers get no updated value back.
     */
    suspend operator fun invoke(result: VoiceFlowResult, patch: ExpensePatch): Result<Unit, AppError> =
        repository.editResult(result, patch)
}
