package com.dorribex.app.presentation.voice.conversation

import com.dorribex.app.data.dto.TransactionDto
import com.dorribex.app.data.mapper.toDomain
import com.dorribex.app.domain.Result
import io.github.aakira.napier.Napier
import kotlin.time.Instant
import kotlin.uuid.Uuid

internal suspend fun VoiceConversationViewModel.saveExpense(
    tx: TransactionDto,
    transcript: String,
    createdAt: Instant,
    liveId: String
) {
    // The id is a placeholder: ExpenseRepository.add stores the row under its own new id.
    val expense = tx.toDomain(
        id = "voice-${Uuid.random()}",
        transcript = transcript,
        createdAt = createdAt
    )
    when (val result = expenseRepository.add(resolveCategoryId(expense))) {
        is Result.Ok -> {
            // The map and the card field are both set, so delete and revert find the id through
            // either one; a failure leaves the item unlinked and sets the error.
            savedExpenseIds[liveId] = result.value.id
            stampSavedExpenseId(liveId, result.value.id)
        }
        is Result.Err -> {
            Napier.w("voice expense save failed: ${result.error}")
            _ui.value = _ui.value.copy(errorMessage = result.error.toString())
        }
    }
}
