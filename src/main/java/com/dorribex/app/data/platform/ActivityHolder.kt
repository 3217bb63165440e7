package com.dorribex.app.data.platform

import androidx.activity.ComponentActivity
import java.lang.ref.WeakReference

/**
 * Minimal process-wide holder for the current activity so platform services
 * can reach it from code that has no activity of its own.
 *
 * A [WeakReference] guards against leaking the activity.
 */
object ActivityHolder {
    @Volatile
    private var ref: WeakReference<ComponentActivity> = WeakReference(null)

    fun set(activity: ComponentActivity) {
        ref = WeakReference(activity)
    }

    fun clear(activity: ComponentActivity) {
        // Only clears when the caller is the held activity, so an old activity's late clear can't
        // wipe a newer one.
        if (ref.get() === activity) ref = WeakReference(null)
    }

    fun current(): ComponentActivity? = ref.get()
}
