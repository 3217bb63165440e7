/*
 * Shared corner radius sizes in dp, from 4 at xs to 24 at xl.
 */
package com.dorribex.app.presentation.theme

import androidx.compose.ui.unit.dp

object Radius {
    val xs = 4.dp
    val sm = 8.dp
    val md = 12.dp
    val lg = 16.dp
    val xl = 24.dp
}
