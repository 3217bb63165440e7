/*
 * Lets a flow of ShortArray chunks be collected purely for the upstream's side effects, with no
 * per-chunk work or buffering.
 */
package com.dorribex.app.presentation.voice.conversation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Discards every chunk; collecting still drives the upstream flow.
 */
internal object DrainChunkCollector : FlowCollector<ShortArray> {
    override suspend fun emit(value: ShortArray) = Unit
}
