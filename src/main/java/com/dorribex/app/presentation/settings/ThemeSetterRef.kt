/*
 * Adapts a SettingsViewModel into a function value that forwards to setTheme.
 */
package com.dorribex.app.presentation.settings

private class ThemeSetterRef(
    private val receiver: SettingsViewModel,
) : (ThemePref) -> Unit {
    override fun invoke(value: ThemePref) = receiver.setTheme(value)
}
