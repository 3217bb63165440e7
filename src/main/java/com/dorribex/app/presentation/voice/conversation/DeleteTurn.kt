/*
 * Deletes a conversation item: unsynced items are removed locally along with their saved expense,
 * while synced ones go through chatRepository.deleteTurn, and a failure there only sets
 * deleteFailed in the UI state.
 */
package com.dorribex.app.presentation.voice.conversation

import com.dorribex.app.domain.Result
import io.github.aakira.napier.Napier

internal suspend fun VoiceConversationViewModel.deleteTurn(
    serverMessageId: String?,
    item: ConversationItem,
    savedExpenseId: String?
) {
    if (serverMessageId == null) {
        _liveItems.value = _liveItems.value.filterNot { it.id == item.id }
        chatRepository.removeLocal(item.id)
        if (savedExpenseId != null) expenseRepository.delete(savedExpenseId)
        return
    }
    when (val result = chatRepository.deleteTurn(serverMessageId, item.turnId)) {
        is Result.Ok -> {
            _liveItems.value = _liveItems.value.filterNot {
                // Removes the item and, when it has a turn id, every live item sharing that turn;
                // a null turn id matches nothing extra.
                it.id == item.id || item.turnId != null && it.turnId == item.turnId
            }
            if (savedExpenseId != null) expenseRepository.forgetLocal(savedExpenseId)
        }
        is Result.Err -> {
            Napier.w("voice delete turn failed")
            _ui.value = _ui.value.copy(deleteFailed = true)
        }
    }
}
