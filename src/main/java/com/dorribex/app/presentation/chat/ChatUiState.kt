/*
 * Holds flags for sending and loading older messages, plus one error.
 */
package com.dorribex.app.presentation.chat

import com.dorribex.app.domain.AppError

data class ChatUiState(
    val sending: Boolean = false,
    val loadingOlder: Boolean = false,
    val error: AppError? = null,
)
