/*
 * Enumerates the four states a voice UI flow can be in.
 */
package com.dorribex.app.presentation.voice

internal enum class FlowUi { Idle, Active, Explainer, Editing }
