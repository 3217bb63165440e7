package com.dorribex.app.data.voice

import com.dorribex.app.data.api.VoiceApi
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlin.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Tracks whether the voice service is reachable, for the offline banner: voice uploads mark it
 * online or offline, and the banner refreshes it from the status endpoint.
 *
 * This monitor caches the last status answer and refreshes only when stale, so the banner can
 * ask each time it appears without hammering the endpoint.
 */
class VoiceServiceMonitor(
    private val voiceApi: VoiceApi,
    private val clock: Clock = Clock.System,
) {
    /** Starts true, so the offline banner stays hidden until a status check or a failed upload says otherwise. */
    private val _online = MutableStateFlow(true)
    val online: StateFlow<Boolean> = _online.asStateFlow()

    private val mutex = Mutex()
    private var lastCheckEpochMs = 0L

    /** Refresh the cached status if it is older than [ttlMs]. Cheap no-op otherwise. */
    suspend fun refreshIfStale(ttlMs: Long = CACHE_TTL_MS) {
        val now = clock.now().toEpochMilliseconds()
        val shouldCheck =
            mutex.withLock {
                // lastCheckEpochMs starts at 0, so the first call always checks. Example: TTL
                // 60000, last check 100000, now 130000 gives 30000, which skips.
                if (now - lastCheckEpochMs < ttlMs) {
                    false
                } else {
                    // The timestamp is claimed under the lock before the call, so concurrent
                    // callers skip instead of all querying; a failed call still uses up the
                    // window.
                    lastCheckEpochMs = now
                    true
                }
            }
        if (!shouldCheck) return
        // The network call runs outside the lock so other callers are never blocked on it.
        when (val result = voiceApi.status()) {
            is Result.Ok -> _online.value = result.value.available
            is Result.Err -> {
                // Only a 503 marks offline; other errors keep the previous value.
                if (result.error is AppError.Http && result.error.status == 503) _online.value = false
            }
        }
    }

    /** Mark the service as offline without waiting for a status call. */
    fun markOffline() {
        _online.value = false
    }

    /** Mark the service online without waiting for a status call. */
    fun markOnline() {
        _online.value = true
    }

    companion object {
        const val CACHE_TTL_MS = 60_000L
    }
}
