package com.dorribex.app.data.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * [NetworkMonitor] backed by [ConnectivityManager]. We track the default
 * network reported by the default-network callback, in a set that holds it while
 * it is usable. A network counts as usable when it both has the INTERNET
 * capability and validates, and we're online while the default network is usable.
 */
class AndroidNetworkMonitor(context: Context) : NetworkMonitor {

    /**
     * Must precede _isOnline: initializers run in order and seedOnline() reads cm.
     */
    private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Seeded from the active network so collectors have a value before any callback.
     */
    private val _isOnline = MutableStateFlow(seedOnline())
    override val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    private val usableNetworks = mutableSetOf<Network>()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
            val usable = isUsable(caps)
            // One lock for the set and the published value keeps them consistent.
            synchronized(usableNetworks) {
                // A network that stops validating drops out here, not only when lost, and a
                // default network that another one replaced drops out even without onLost.
                usableNetworks.retainAll { it == network }
                if (usable) usableNetworks.add(network) else usableNetworks.remove(network)
                _isOnline.value = usableNetworks.isNotEmpty()
            }
        }

        override fun onLost(network: Network) {
            synchronized(usableNetworks) {
                usableNetworks.remove(network)
                _isOnline.value = usableNetworks.isNotEmpty()
            }
        }
    }

    init {
        cm.registerDefaultNetworkCallback(callback)
    }

    private fun seedOnline(): Boolean {
        val active = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return isUsable(active)
    }

    /**
     * INTERNET alone only claims reachability; VALIDATED means the system confirmed it works.
     */
    private fun isUsable(caps: NetworkCapabilities): Boolean =
        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}
