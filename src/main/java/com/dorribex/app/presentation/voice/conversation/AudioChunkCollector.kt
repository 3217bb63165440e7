/*
 * Passes each ShortArray the collected flow emits straight to the view model's streamChunk, one
 * call per emission.
 */
package com.dorribex.app.presentation.voice.conversation

import kotlinx.coroutines.flow.FlowCollector

internal class AudioChunkCollector(
    private val viewModel: VoiceConversationViewModel
) : FlowCollector<ShortArray> {
    override suspend fun emit(value: ShortArray) {
        viewModel.streamChunk(value)
    }
}
