/*
 * Pairs a fill color with a fraction for one donut slice.
 */
package com.dorribex.app.presentation.components

import androidx.compose.ui.graphics.Color

data class DonutSlice(val color: Color, val fraction: Float)
