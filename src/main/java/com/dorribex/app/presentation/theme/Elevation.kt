/*
 * Holds six fixed elevation steps from 0 to 12 dp as constants on a single shared object.
 */
package com.dorribex.app.presentation.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shared elevation scale.
 */
object Elevation {
    val none: Dp = 0.dp
    val xs:   Dp = 1.dp
    val sm:   Dp = 3.dp
    val md:   Dp = 6.dp
    val lg:   Dp = 8.dp
    val xl:   Dp = 12.dp
}
