/*
 * Acts as the pause-or-dispose result of a lifecycle resume/pause effect. It calls pause on the
 * voice conversation view model when the lifecycle pauses or the effect leaves composition.
 */
package com.dorribex.app.presentation.voice.conversation

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

private class PauseViewModelOnDispose(
    private val scope: LifecycleResumePauseEffectScope,
    private val viewModel: VoiceConversationViewModel,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        viewModel.pause()
    }
}
