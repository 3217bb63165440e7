/*
 * Registers itself with ActivityHolder on create and again on every resume, so the holder points
 * at the instance in front, and clears it on destroy before the superclass tears down.
 */
package com.dorribex.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.dorribex.app.data.platform.ActivityHolder

/** The single activity: it hosts the Compose UI and lends itself to [ActivityHolder] for permission requests. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHolder.set(this)
        enableEdgeToEdge()
        setContent { App() }
    }

    override fun onResume() {
        super.onResume()
        ActivityHolder.set(this)
    }

    override fun onDestroy() {
        ActivityHolder.clear(this)
        super.onDestroy()
    }
}
