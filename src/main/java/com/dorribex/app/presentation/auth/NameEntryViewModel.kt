/*
 * Saves a trimmed name through the profile update use case and reports completion through done,
 * treating a blank name as a skip. While saving is true, both save and skip return early.
 */
package com.dorribex.app.presentation.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.domain.usecase.auth.UpdateProfileUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Drives the one-shot "what's your name" screen. */
class NameEntryViewModel(
    private val updateProfile: UpdateProfileUseCase,
) : ViewModel() {

    private val _saving = MutableStateFlow(false)
    val saving: StateFlow<Boolean> = _saving.asStateFlow()

    private val _done = MutableStateFlow(false)
    val done: StateFlow<Boolean> = _done.asStateFlow()

    fun save(name: String) {
        if (_saving.value) return
        val trimmed = name.trim()
        // Whitespace-only input such as "  " trims to empty and completes without calling
        // updateProfile.
        if (trimmed.isEmpty()) {
            skip()
            return
        }
        viewModelScope.launch {
            _saving.value = true
            updateProfile(trimmed)
            _saving.value = false
            // done is set only after updateProfile returns.
            _done.value = true
        }
    }

    fun skip() {
        if (_saving.value) return
        _done.value = true
    }
}
