/*
 * Pairs two Compose colors, container and content, with value equality from being a data class.
 */
package com.dorribex.app.presentation.components

import androidx.compose.ui.graphics.Color

data class CategoryTint(
    val container: Color,
    val content: Color
)
