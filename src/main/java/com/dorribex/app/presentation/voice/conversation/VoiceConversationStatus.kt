/*
 * Lists the states a voice conversation can be in, from idle and needing permission through
 * connecting, talking and error.
 */
package com.dorribex.app.presentation.voice.conversation

enum class VoiceConversationStatus {
    Idle,
    NeedsPermission,
    Connecting,
    Ready,
    Warming,
    Reconnecting,
    Listening,
    Speaking,
    Processing,
    Muted,
    Error,
}
