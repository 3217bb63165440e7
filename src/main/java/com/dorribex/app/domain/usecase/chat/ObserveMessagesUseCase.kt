/*
 * Exposes the chat repository's message list as a StateFlow, handing callers the same flow without
 * wrapping or transforming it.
 */
package com.dorribex.app.domain.usecase.chat

import com.dorribex.app.domain.model.ChatMessage
import com.dorribex.app.domain.repository.ChatRepository
import kotlinx.coroutines.flow.StateFlow

class ObserveMessagesUseCase(private val repository: ChatRepository) {
    operator fun invoke(): StateFlow<List<ChatMessage>> = repository.messages
}
