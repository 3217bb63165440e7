/*
 * Collects the session's frames into handleFrame, suspending until the frame flow completes.
 */
package com.dorribex.app.presentation.voice.conversation

import com.dorribex.app.data.api.VoiceStreamSession

internal suspend fun VoiceConversationViewModel.connectFrames(session: VoiceStreamSession) {
    session.frames.collect(ConnectFrameCollector(this))
}
