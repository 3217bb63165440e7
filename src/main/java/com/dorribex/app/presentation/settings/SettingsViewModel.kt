/*
 * Exposes the Settings screen's state as StateFlows and runs its actions in viewModelScope. The
 * preference flows are read straight from AppPreferences, and the setters write back to the same
 * store, so each selection comes back through those flows. Saving the name, signing out and
 * deleting the account each skip a new call while their in-progress flag is set. Their outcomes
 * appear as boolean signals. The screen resets nameSaved and deleteError through the consume
 * methods, while signedOut is never reset here.
 */
package com.dorribex.app.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorribex.app.data.api.GeneratedApiConfig
import com.dorribex.app.domain.model.AuthState
import com.dorribex.app.domain.model.User
import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.usecase.auth.DeleteAccountUseCase
import com.dorribex.app.domain.usecase.auth.SignOutUseCase
import com.dorribex.app.domain.usecase.auth.UpdateProfileUseCase
import com.dorribex.app.domain.Result
import com.dorribex.app.presentation.preferences.AppPreferences

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds the state the Settings screen renders and the actions it triggers.
 */
class SettingsViewModel(
    private val signOut: SignOutUseCase,
    private val deleteAccount: DeleteAccountUseCase,
    private val updateProfile: UpdateProfileUseCase,
    authRepository: AuthRepository,
    private val preferences: AppPreferences,
) : ViewModel() {

    /**
     * Yields the user only while the auth state is Authenticated, and null otherwise. The initial
     * value is read synchronously from the current auth state, so the first collection already
     * sees a signed-in user. WhileSubscribed(5_000) keeps the upstream running for five seconds
     * after the last collector leaves.
     */
    val user: StateFlow<User?> =
        authRepository.authState
            .map { (it as? AuthState.Authenticated)?.user }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000),
                (authRepository.authState.value as? AuthState.Authenticated)?.user)

    /** Observed preference selections. */
    val language: StateFlow<LanguagePref> = preferences.language
    val theme: StateFlow<ThemePref> = preferences.theme
    val conversationMode: StateFlow<ConversationModePref> = preferences.conversationMode
    val calendar: StateFlow<CalendarPref> = preferences.calendar

    /**
     * Version name and build code come from generated config constants, not from the preferences
     * store.
     */
    val appVersion = GeneratedApiConfig.APP_VERSION_NAME
    val appBuild = GeneratedApiConfig.APP_VERSION_CODE.toString()

    private val _signedOut = MutableStateFlow(false)
    val signedOut: StateFlow<Boolean> = _signedOut.asStateFlow()

    private val _signingOut = MutableStateFlow(false)
    val signingOut: StateFlow<Boolean> = _signingOut.asStateFlow()

    private val _deletingAccount = MutableStateFlow(false)
    val deletingAccount: StateFlow<Boolean> = _deletingAccount.asStateFlow()

    private val _deleteError = MutableStateFlow(false)
    val deleteError: StateFlow<Boolean> = _deleteError.asStateFlow()

    private val _savingName = MutableStateFlow(false)
    val savingName: StateFlow<Boolean> = _savingName.asStateFlow()

    private val _nameSaved = MutableStateFlow(false)
    val nameSaved: StateFlow<Boolean> = _nameSaved.asStateFlow()

    /** Selection setters, written through to [AppPreferences]. */
    fun setLanguage(value: LanguagePref) = preferences.setLanguage(value)

    fun setTheme(value: ThemePref) = preferences.setTheme(value)

    fun setConversationMode(value: ConversationModePref) = preferences.setConversationMode(value)

    fun setCalendar(value: CalendarPref) = preferences.setCalendar(value)

    /**
     * Trims the input first, so "  Ann " is compared and saved as "Ann".
     */
    fun updateDisplayName(name: String) {
        val trimmed = name.trim()
        // Skips the call while a save is running, when the trimmed name is empty, or when it
        // matches the current display name.
        if (_savingName.value || trimmed.isEmpty() || trimmed == user.value?.displayName) return
        viewModelScope.launch {
            _savingName.value = true
            // Only an Ok result raises nameSaved; on failure the flag stays false and nothing else
            // is reported.
            if (updateProfile(trimmed) is Result.Ok) _nameSaved.value = true
            _savingName.value = false
        }
    }

    /**
     * Resets the saved signal so that a later successful save can fire it again.
     */
    fun consumeNameSaved() {
        _nameSaved.value = false
    }

    fun onSignOut() {
        if (_signingOut.value) return
        viewModelScope.launch {
            _signingOut.value = true
            signOut()
            _signingOut.value = false
            // Raised after signOut() returns, whatever it produced, because its result is not
            // inspected.
            _signedOut.value = true
        }
    }

    fun onDeleteAccount() {
        if (_deletingAccount.value) return
        viewModelScope.launch {
            _deletingAccount.value = true
            // On success it reuses the signedOut signal; on failure it raises deleteError for the
            // screen to show.
            when (deleteAccount()) {
                is Result.Ok -> _signedOut.value = true
                is Result.Err -> _deleteError.value = true
            }
            // Cleared after either branch, so another attempt is allowed after an error.
            _deletingAccount.value = false
        }
    }

    fun consumeDeleteError() {
        _deleteError.value = false
    }
}
