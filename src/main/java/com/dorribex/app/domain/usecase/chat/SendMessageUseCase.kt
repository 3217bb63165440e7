/*
 * Sends the given text content as a chat message through the repository and returns its Result as
 * given, with no local validation.
 */
package com.dorribex.app.domain.usecase.chat

import com.dorribex.app.domain.repository.ChatRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class SendMessageUseCase(private val repository: ChatRepository) {
    suspend operator fun invoke(content: String): Result<Unit, AppError> = repository.send(content)
}
