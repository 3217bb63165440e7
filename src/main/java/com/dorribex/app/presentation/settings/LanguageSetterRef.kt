/*
 * Adapts a SettingsViewModel into a function value that forwards to setLanguage.
 */
package com.dorribex.app.presentation.settings

private class LanguageSetterRef(
    private val receiver: SettingsViewModel,
) : (LanguagePref) -> Unit {
    override fun invoke(value: LanguagePref) = receiver.setLanguage(value)
}
