/*
 * Hands each VoiceStreamFrame the collected flow emits to the view model's handleFrame, suspending
 * until that call returns.
 */
package com.dorribex.app.presentation.voice.conversation

import com.dorribex.app.data.api.VoiceStreamFrame
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectFrameCollector(
    private val viewModel: VoiceConversationViewModel
) : FlowCollector<VoiceStreamFrame> {
    override suspend fun emit(value: VoiceStreamFrame) {
        viewModel.handleFrame(value)
    }
}
