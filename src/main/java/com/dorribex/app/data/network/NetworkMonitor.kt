package com.dorribex.app.data.network

import kotlinx.coroutines.flow.StateFlow

/**
 * Reactive connectivity signal. Backed by `ConnectivityManager` on Android.
 */
interface NetworkMonitor {
    /**
     * StateFlow always holds a value; collectors get the current state immediately.
     */
    val isOnline: StateFlow<Boolean>
}
