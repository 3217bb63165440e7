/*
 * Asks the chat repository to load older messages and returns its Unit-or-AppError Result
 * unchanged.
 */
package com.dorribex.app.domain.usecase.chat

import com.dorribex.app.domain.repository.ChatRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

class PaginateMessagesUseCase(private val repository: ChatRepository) {
    suspend operator fun invoke(): Result<Unit, AppError> = repository.loadOlder()
}
