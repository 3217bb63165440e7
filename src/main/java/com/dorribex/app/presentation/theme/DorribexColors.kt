/*
 * Defines named color roles beyond the Material color scheme, with one light and one dark
 * instance, and exposes them through a composition local. A theme provides one instance to
 * LocalDorribexColors, and composables read it through MaterialTheme.dorribexColors. Any subtree
 * without a provider falls back to the light set.
 */
package com.dorribex.app.presentation.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Role-based color tokens for Dorribex's semantic palette.
 */
data class DorribexColors(
    val popover: Color,
    val popoverForeground: Color,
    val accent: Color,
    val accentForeground: Color,
    val ring: Color,
    val incomeAmount: Color,
    val expenseAmount: Color,
    val chart1: Color,
    val chart2: Color,
    val chart3: Color,
    val chart4: Color,
    val chart5: Color,
    val sidebar: Color,
    val sidebarForeground: Color,
    val sidebarPrimary: Color,
    val sidebarPrimaryForeground: Color,
    val sidebarAccent: Color,
    val sidebarAccentForeground: Color,
    val sidebarBorder: Color,
    val sidebarRing: Color,
)

/**
 * This light palette is also the default for LocalDorribexColors. Its chart1 through chart5 match
 * the dark palette value for value, so chart series keep the same colors in both modes.
 */
val LightDorribexColors = DorribexColors(
    popover = Color(0xFFFFFFFF),
    popoverForeground = Color(0xFF16242A),
    accent = Color(0xFFE4F1F5),
    accentForeground = Color(0xFF33474E),
    ring = Color(0xFF0B88AE),
    incomeAmount = Color(0xFF16A34A),
    expenseAmount = Color(0xFFE5484D),
    chart1 = Color(0xFF2563EB),
    chart2 = Color(0xFF0EA5E9),
    chart3 = Color(0xFF06B6D4),
    chart4 = Color(0xFF14B8A6),
    chart5 = Color(0xFF22C55E),
    sidebar = Color(0xFFF6FAFB),
    sidebarForeground = Color(0xFF16242A),
    sidebarPrimary = Color(0xFF0B88AE),
    sidebarPrimaryForeground = Color(0xFFFFFFFF),
    sidebarAccent = Color(0xFFE4F1F5),
    sidebarAccentForeground = Color(0xFF33474E),
    sidebarBorder = Color(0xFFDCE6EA),
    sidebarRing = Color(0xFF0B88AE),
)

/**
 * In this dark palette, sidebarBorder is the only entry built with copy, so its alpha is 0.1 and
 * whatever lies beneath shows through.
 */
val DarkDorribexColors = DorribexColors(
    popover = Color(0xFF1E2A30),
    popoverForeground = Color(0xFFFAFAFA),
    accent = Color(0xFF2A3940),
    accentForeground = Color(0xFFFAFAFA),
    ring = Color(0xFF178BAE),
    incomeAmount = Color(0xFF4ADE80),
    expenseAmount = Color(0xFFFB7185),
    chart1 = Color(0xFF2563EB),
    chart2 = Color(0xFF0EA5E9),
    chart3 = Color(0xFF06B6D4),
    chart4 = Color(0xFF14B8A6),
    chart5 = Color(0xFF22C55E),
    sidebar = Color(0xFF172227),
    sidebarForeground = Color(0xFFFAFAFA),
    sidebarPrimary = Color(0xFF34BCDE),
    sidebarPrimaryForeground = Color(0xFF08323F),
    sidebarAccent = Color(0xFF2A3940),
    sidebarAccentForeground = Color(0xFFFAFAFA),
    sidebarBorder = Color(0xFFFFFFFF).copy(alpha = 0.1f),
    sidebarRing = Color(0xFF178BAE),
)

/**
 * Reads of a static local are not tracked one by one, so swapping the provided palette recomposes
 * the whole provided subtree. This suits a value that changes only when the theme switches.
 */
val LocalDorribexColors = staticCompositionLocalOf { LightDorribexColors }

/**
 * This reads the nearest LocalDorribexColors provider. It is independent of
 * MaterialTheme.colorScheme, so both must be switched together.
 */
val MaterialTheme.dorribexColors: DorribexColors
    @Composable
    get() = LocalDorribexColors.current
