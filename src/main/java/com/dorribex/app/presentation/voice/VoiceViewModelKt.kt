@file:JvmName("VoiceViewModelKt")

package com.dorribex.app.presentation.voice

/**
 * A 30-second cap; reaching it triggers stop().
 */
const val MAX_RECORDING_MS: Long = 30_000L
