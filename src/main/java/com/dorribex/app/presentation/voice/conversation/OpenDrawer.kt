/*
 * Suspends until the navigation drawer has finished opening through its DrawerState.
 */
package com.dorribex.app.presentation.voice.conversation

import androidx.compose.material3.DrawerState

internal suspend fun openDrawer(drawerState: DrawerState) {
    drawerState.open()
}
