/*
 * Holds one labelled Long value paired with a Compose Color.
 */
package com.dorribex.app.presentation.components

import androidx.compose.ui.graphics.Color

/**
 * As a data class, two entries are equal when label, value and color all match.
 */
data class BarEntry(
    val label: String,
    val value: Long,
    val color: Color
)
