/*
 * Shared spacing sizes in dp, rising from 4 at xxs to 48 at xxl.
 */
package com.dorribex.app.presentation.theme

import androidx.compose.ui.unit.dp

object Spacing {
    val xxs = 4.dp
    val xs = 8.dp
    val sm = 12.dp
    val md = 16.dp
    val lg = 24.dp
    val xl = 32.dp
    val xxl = 48.dp
}
