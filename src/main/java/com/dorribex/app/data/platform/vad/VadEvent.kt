/*
 * Sealed events marking when speech starts and when it ends, the end carrying an EndReason.
 */
package com.dorribex.app.data.platform.vad

sealed interface VadEvent {
    data object SpeechStarted : VadEvent
    data class SpeechEnded(val reason: EndReason) : VadEvent
}
