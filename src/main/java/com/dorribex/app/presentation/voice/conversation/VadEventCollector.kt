/*
 * Forwards each VadEvent the collected flow emits to the view model's handleVadEvent, one call per
 * event.
 */
package com.dorribex.app.presentation.voice.conversation

import com.dorribex.app.data.platform.vad.VadEvent
import kotlinx.coroutines.flow.FlowCollector

internal class VadEventCollector(
    private val viewModel: VoiceConversationViewModel
) : FlowCollector<VadEvent> {
    override suspend fun emit(value: VadEvent) {
        viewModel.handleVadEvent(value)
    }
}
