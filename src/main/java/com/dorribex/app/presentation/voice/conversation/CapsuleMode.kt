package com.dorribex.app.presentation.voice.conversation

/**
 * The closed set of capsule visual modes.
 */
private enum class CapsuleMode {
    /**
     * Private to this file, so only code here can refer to these modes.
     */
    Live,
    Ready,
    Busy,
    Muted,
    Error,
    Disabled,
}
