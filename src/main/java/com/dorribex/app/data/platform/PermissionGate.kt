/*
 * Checks and requests the RECORD_AUDIO runtime permission, and opens the app's system settings
 * page. A flag in private SharedPreferences records that the request dialog has been launched.
 * microphoneStatus reads that flag to tell a never-asked state from a permanent denial, since the
 * rationale check returns false in both. requestMicrophone sets the flag, registers a one-off
 * launcher with the current activity's result registry, and suspends until its callback supplies a
 * result. Both methods need an activity from ActivityHolder and return Denied when there is none.
 */
package com.dorribex.app.data.platform

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.util.UUID
import kotlin.coroutines.resume

class PermissionGate(private val context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Persisted across process restarts. This class only ever sets it to true, when
     * requestMicrophone launches the dialog.
     */
    private var micRequested: Boolean
        get() = prefs.getBoolean(KEY_MIC_REQUESTED, false)
        set(value) {
            prefs.edit().putBoolean(KEY_MIC_REQUESTED, value).apply()
        }

    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
            // Needed because startActivity is called on a Context that may not be an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Does NOT trigger the system dialog.
     * Returns `PermissionResult.Granted` if RECORD_AUDIO is already held;
     * `Denied` if it hasn't been granted (and either hasn't been asked yet, or
     * was denied but not permanently, or no activity is available); and
     * `PermanentlyDenied` once previously asked but
     * `shouldShowRequestPermissionRationale` now returns false.
     */
    suspend fun microphoneStatus(): PermissionResult {
        val granted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO,
        ) == PackageManager.PERMISSION_GRANTED
        if (granted) return PermissionResult.Granted
        // A never-asked permission also reports no rationale, so returning early here keeps it
        // from reading as PermanentlyDenied.
        if (!micRequested) return PermissionResult.Denied

        val activity = ActivityHolder.current() ?: return PermissionResult.Denied
        val stillOfferRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.RECORD_AUDIO,
        )
        return if (stillOfferRationale) PermissionResult.Denied else PermissionResult.PermanentlyDenied
    }

    /**
     * Triggers the system dialog once, applying the rationale check so a
     * denial carries the same "denied" vs. "permanently denied" distinction
     * `microphoneStatus` relies on.
     */
    suspend fun requestMicrophone(): PermissionResult {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            == PackageManager.PERMISSION_GRANTED
        ) {
            return PermissionResult.Granted
        }

        val activity = ActivityHolder.current() ?: return PermissionResult.Denied

        return withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { cont ->
                val key = "perm_mic_${UUID.randomUUID()}"
                // Declared before register so that the result callback and the cancellation
                // handler can both unregister this same launcher.
                var launcher: ActivityResultLauncher<String>? = null
                // The key-based register is not tied to a lifecycle, so it must be unregistered by
                // hand. The random key keeps overlapping calls from sharing a registration.
                launcher = activity.activityResultRegistry.register(
                    key,
                    ActivityResultContracts.RequestPermission(),
                ) { granted ->
                    val result = if (granted) {
                        PermissionResult.Granted
                    } else {
                        val stillOfferRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.RECORD_AUDIO,
                        )
                        if (stillOfferRationale) PermissionResult.Denied else PermissionResult.PermanentlyDenied
                    }
                    launcher?.unregister()
                    // The guard keeps a result that arrives after cancellation from resuming the
                    // coroutine.
                    if (cont.isActive) cont.resume(result)
                }
                cont.invokeOnCancellation { launcher?.unregister() }
                // Set before launching, so a later microphoneStatus treats a false rationale as a
                // permanent denial rather than as never asked.
                micRequested = true
                launcher?.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    private companion object {
        const val PREFS_NAME = "permission_gate"
        const val KEY_MIC_REQUESTED = "mic_requested"
    }
}
