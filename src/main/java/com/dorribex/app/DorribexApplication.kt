/*
 * Runs once per process before any activity starts. Koin is started first so that later code can
 * resolve dependencies, then Bugsink error capture is set up, then Napier logging.
 */
package com.dorribex.app

import android.app.Application
import com.dorribex.app.data.api.GeneratedApiConfig
import com.dorribex.app.data.platform.isDebugBuild
import com.dorribex.app.data.telemetry.Bugsink
import com.dorribex.app.di.initKoin
import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier

/** Starts dependency injection, error capture and logging for the whole process. */
class DorribexApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        initKoin(this)
        Bugsink.init(
            platform = "android",
            version = GeneratedApiConfig.APP_VERSION_NAME,
            isDebug = isDebugBuild,
            dsn = System.getProperty("dorribex.bugsink.dsn") ?: GeneratedApiConfig.DORRIBEX_BUGSINK_DSN,
        )
        Napier.base(DebugAntilog())
    }
}
