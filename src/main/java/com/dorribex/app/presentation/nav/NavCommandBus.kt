/*
 * Hot broadcast of navigation commands without replay: each command reaches only the collectors
 * active when it is sent.
 */
package com.dorribex.app.presentation.nav

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class NavCommandBus {
    private val _events = MutableSharedFlow<NavCommand>(extraBufferCapacity = 8)
    val events: SharedFlow<NavCommand> = _events.asSharedFlow()
    /**
     * Never suspends; a command is silently lost when no one collects or eight are already
     * buffered.
     */
    fun emit(command: NavCommand) { _events.tryEmit(command) }
}
