package com.dorribex.app.presentation.voice.conversation

import androidx.compose.material3.DrawerState

/**
 * Suspends until the close animation finishes, so call from a coroutine.
 */
internal suspend fun closeSecondaryDrawer(drawerState: DrawerState) {
    drawerState.close()
}
