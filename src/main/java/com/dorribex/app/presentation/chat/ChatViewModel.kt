/*
 * Drives a chat screen: messages stream straight from the observe use case, while sending and
 * paging run in viewModelScope and report through one shared ChatUiState flow. Each action sets
 * its busy flag and clears the error, awaits its use case, then clears the flag and keeps any
 * Result.Err.
 */
package com.dorribex.app.presentation.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorribex.app.domain.model.ChatMessage
import com.dorribex.app.domain.usecase.chat.ObserveMessagesUseCase
import com.dorribex.app.domain.usecase.chat.PaginateMessagesUseCase
import com.dorribex.app.domain.usecase.chat.SendMessageUseCase
import com.dorribex.app.domain.Result

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ChatViewModel(
    observeMessages: ObserveMessagesUseCase,
    private val sendMessage: SendMessageUseCase,
    private val paginate: PaginateMessagesUseCase,
) : ViewModel() {

    val messages: StateFlow<List<ChatMessage>> = observeMessages()

    private val _ui = MutableStateFlow(ChatUiState())
    val ui: StateFlow<ChatUiState> = _ui.asStateFlow()

    /**
     * Fetches the first older page as soon as the view model is created.
     */
    init {
        loadOlder()
    }

    fun send(content: String) {
        val text = content.trim()
        // Blank or whitespace-only input, or a send already in flight, does nothing.
        if (text.isEmpty() || _ui.value.sending) return
        viewModelScope.launch {
            _ui.value = _ui.value.copy(sending = true, error = null)
            val result = sendMessage(text)
            _ui.value = _ui.value.copy(sending = false, error = (result as? Result.Err)?.error)
        }
    }

    fun loadOlder() {
        if (_ui.value.loadingOlder) return
        viewModelScope.launch {
            _ui.value = _ui.value.copy(loadingOlder = true, error = null)
            val result = paginate()
            // The error field is shared with send, so whichever call finishes last decides what
            // shows.
            _ui.value = _ui.value.copy(loadingOlder = false, error = (result as? Result.Err)?.error)
        }
    }

    fun dismissError() {
        _ui.value = _ui.value.copy(error = null)
    }
}
