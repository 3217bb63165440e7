/*
 * Enumerates six mode values; being private, the enum is usable only within this file.
 */
package com.dorribex.app.presentation.voice.conversation

private enum class MicMode { Idle, Connecting, Live, Processing, Error, Disabled }
