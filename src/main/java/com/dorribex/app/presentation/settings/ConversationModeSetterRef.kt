/*
 * Adapts a SettingsViewModel into a function value that forwards each chosen mode to
 * setConversationMode.
 */
package com.dorribex.app.presentation.settings

private class ConversationModeSetterRef(
    private val receiver: SettingsViewModel,
) : (ConversationModePref) -> Unit {
    override fun invoke(value: ConversationModePref) = receiver.setConversationMode(value)
}
