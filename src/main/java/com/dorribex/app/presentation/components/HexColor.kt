/*
 * Turns hex colour strings into Compose colours.
 */
package com.dorribex.app.presentation.components

import androidx.compose.ui.graphics.Color

private val HexColorPattern = Regex("#?([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})")

/**
 * "#RRGGBB" (opaque) or "#AARRGGBB" as a colour, with the "#" optional and surrounding spaces
 * ignored; null when [hex] is null or not in either form.
 */
fun parseHexColor(hex: String?): Color? {
    val digits = hex?.trim()?.takeIf(HexColorPattern::matches)?.removePrefix("#") ?: return null
    val argb = digits.toLong(16)
    // Six digits get full alpha added: "FF0000" becomes 0xFFFF0000, which is opaque red. Eight
    // digits keep the alpha they were given.
    return Color(if (digits.length == 6) argb or 0xFF000000 else argb)
}
