/*
 * Immutable voice conversation state; its defaults are Idle status, no error, no permanent mic
 * denial and no failed delete.
 */
package com.dorribex.app.presentation.voice.conversation

data class VoiceConversationUi(
    val status: VoiceConversationStatus = VoiceConversationStatus.Idle,
    val micPermissionPermanentlyDenied: Boolean = false,
    val errorMessage: String? = null,
    val deleteFailed: Boolean = false,
)
