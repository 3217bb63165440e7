/*
 * Each preference is read once from Settings when the object is built, held in a MutableStateFlow
 * and exposed read-only. A setter writes the enum's name to storage first and then pushes the
 * value to its flow, so storage and observers agree. The pending-welcome flag stands apart: it is
 * stored but has no flow to observe.
 */
package com.dorribex.app.presentation.preferences

import com.dorribex.app.presentation.settings.CalendarPref
import com.dorribex.app.presentation.settings.ConversationModePref
import com.dorribex.app.presentation.settings.LanguagePref
import com.dorribex.app.presentation.settings.ThemePref
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The user's app-wide choices, persisted in [Settings] and observed as StateFlows. */
class AppPreferences(private val settings: Settings) {
    /**
     * These initial values are read only once, so after construction only write() changes what the
     * flows hold.
     */
    private val _language = MutableStateFlow(read(KEY_LANGUAGE, LanguagePref.System))
    val language: StateFlow<LanguagePref> = _language.asStateFlow()

    private val _theme = MutableStateFlow(read(KEY_THEME, ThemePref.System))
    val theme: StateFlow<ThemePref> = _theme.asStateFlow()

    private val _conversationMode = MutableStateFlow(read(KEY_CONVERSATION_MODE, ConversationModePref.Voice))
    val conversationMode: StateFlow<ConversationModePref> = _conversationMode.asStateFlow()

    private val _calendar = MutableStateFlow(read(KEY_CALENDAR, CalendarPref.System))
    val calendar: StateFlow<CalendarPref> = _calendar.asStateFlow()

    fun setLanguage(value: LanguagePref) = write(KEY_LANGUAGE, value, _language)
    fun setTheme(value: ThemePref) = write(KEY_THEME, value, _theme)
    fun setConversationMode(value: ConversationModePref) = write(KEY_CONVERSATION_MODE, value, _conversationMode)
    fun setCalendar(value: CalendarPref) = write(KEY_CALENDAR, value, _calendar)

    /** Set after a successful sign-in; the conversation shows its welcome once and clears it. */
    fun setPendingWelcome(value: Boolean) = settings.putBoolean(KEY_PENDING_WELCOME, value)
    /**
     * Reading and clearing happen in one call, so only the first caller after a sign-in gets true.
     * A false or missing flag returns false and writes nothing.
     */
    fun consumePendingWelcome(): Boolean =
        settings.getBoolean(KEY_PENDING_WELCOME, false).also { if (it) setPendingWelcome(false) }

    /**
     * Compares the stored string with each constant's name. A missing key, or a name that no
     * longer matches any constant, falls back to the default.
     */
    private inline fun <reified E : Enum<E>> read(key: String, default: E): E =
        settings.getStringOrNull(key)?.let { name -> enumValues<E>().firstOrNull { it.name == name } } ?: default

    private fun <E : Enum<E>> write(key: String, value: E, flow: MutableStateFlow<E>) {
        settings.putString(key, value.name)
        flow.value = value
    }

    /**
     * These keys name values already saved on the device. Changing one leaves the old value unread
     * and resets that preference to its default.
     */
    private companion object {
        const val KEY_LANGUAGE = "pref_language"
        const val KEY_THEME = "pref_theme"
        const val KEY_CONVERSATION_MODE = "pref_conversation_mode"
        const val KEY_CALENDAR = "pref_calendar"
        const val KEY_PENDING_WELCOME = "pending_welcome"
    }
}
