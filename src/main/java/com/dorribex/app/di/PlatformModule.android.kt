/*
 * Registers the Android implementations of the shared app's platform services in Koin, and starts
 * Koin with them. initKoin puts the application Context in its own module and loads it with
 * appModules(). Every get() below that needs a Context therefore receives that one instance. All
 * bindings are singletons, built on first request and then reused, except the VAD, which is a
 * factory. Settings is backed by a private SharedPreferences file, and the caller's extra
 * configuration runs last.
 */
package com.dorribex.app.di

import android.content.Context
import com.dorribex.app.data.local.DatabaseBuilderFactory
import com.dorribex.app.data.network.AndroidNetworkMonitor
import com.dorribex.app.data.network.NetworkMonitor
import com.dorribex.app.data.platform.AndroidPcmRecorder
import com.dorribex.app.data.platform.AudioRecorder
import com.dorribex.app.data.platform.PcmRecorder
import com.dorribex.app.data.platform.PermissionGate
import com.dorribex.app.data.platform.vad.AndroidSileroVad
import com.dorribex.app.data.platform.vad.SileroVad
import com.dorribex.app.data.secure.SecureStore
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Android-specific Koin bindings. The platform actuals are built on the
 * [Context] registered by [initKoin].
 */
val platformModule = module {
    // The get() calls in these constructors resolve to the application Context from initKoin.
    single { SecureStore(get()) }
    // Bound as the interface, so callers must request NetworkMonitor; the Android class alone
    // will not resolve.
    single<NetworkMonitor> { AndroidNetworkMonitor(get()) }
    single { DatabaseBuilderFactory(get()) }
    // AudioRecorder is bound by its concrete type, unlike PcmRecorder, so callers request the
    // class itself.
    single { AudioRecorder(get()) }
    // PCM-frame source; same permission surface as AudioRecorder, just a
    // different capture mode.
    single<PcmRecorder> { AndroidPcmRecorder(get()) }
    // A fresh VAD instance for every request.
    factory<SileroVad> { AndroidSileroVad() }
    single { PermissionGate(get()) }
    // Back Settings with SharedPreferences, the platform-native mechanism.
    single<Settings> {
        // Renaming the "dorribex_prefs" file leaves earlier saved settings behind. MODE_PRIVATE
        // keeps it readable only by this app.
        val prefs = get<Context>().getSharedPreferences("dorribex_prefs", Context.MODE_PRIVATE)
        SharedPreferencesSettings(prefs)
    }
}

/**
 * Convenience for application `onCreate`. Starts Koin with the application
 * Context required by the platform actuals, followed by the app modules.
 */
fun initKoin(context: Context, extra: KoinApplication.() -> Unit = {}): KoinApplication =
    startKoin {
        // Store the application Context, not the one passed in, so singletons that keep it never
        // hold an Activity beyond its lifetime.
        val contextModule = module { single<Context> { context.applicationContext } }
        // contextModule is spread in ahead of appModules(), so every get<Context>() in those
        // modules resolves to the application Context.
        modules(contextModule, *appModules().toTypedArray())
        // This runs after the modules are loaded, so caller configuration applies on top of them.
        extra()
    }
