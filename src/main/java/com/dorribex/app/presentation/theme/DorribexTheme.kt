/*
 * Picks a light or dark theme from darkTheme, which defaults to the system setting, and applies it
 * in three places: the system bar icons, a CompositionLocal holding the app's own color set, and a
 * MaterialTheme built from the matching private color scheme and the app typography. One flag
 * chooses both palettes, so the custom colors and the Material roles always come from the same
 * mode.
 */
package com.dorribex.app.presentation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Recomposes with the other palette when darkTheme changes; with the default argument, that
 * happens when the system switches between light and dark mode.
 */
@Composable
fun DorribexTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val dorribexColors = if (darkTheme) DarkDorribexColors else LightDorribexColors
    // Called on every composition of the theme; it applies its change in a SideEffect, so the bar
    // icons follow the current flag.
    SystemBarsAppearance(darkTheme)
    // content sits inside both, so it can read the custom colors and MaterialTheme.colorScheme.
    CompositionLocalProvider(LocalDorribexColors provides dorribexColors) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColors else LightColors,
            typography = dorribexTypography(),
            content = content,
        )
    }
}

/**
 * primary and primaryContainer share one value, as do the secondary and tertiary pairs, so
 * container variants look the same as the base roles. surface matches the tinted background;
 * surfaceVariant and the surface containers are white.
 */
private val LightColors = lightColorScheme(
    primary = Color(0xFF0B88AE),
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFF0B88AE),
    onPrimaryContainer = Color(0xFFFFFFFF),
    secondary = Color(0xFFE4EEF2),
    onSecondary = Color(0xFF33474E),
    secondaryContainer = Color(0xFFE4EEF2),
    onSecondaryContainer = Color(0xFF33474E),
    tertiary = Color(0xFFEAF2F4),
    onTertiary = Color(0xFF33474E),
    tertiaryContainer = Color(0xFFEAF2F4),
    onTertiaryContainer = Color(0xFF33474E),
    background = Color(0xFFF1F5F7),
    onBackground = Color(0xFF16242A),
    surface = Color(0xFFF1F5F7),
    onSurface = Color(0xFF16242A),
    surfaceVariant = Color(0xFFFFFFFF),
    onSurfaceVariant = Color(0xFF647179),
    surfaceContainer = Color(0xFFFFFFFF),
    surfaceContainerHigh = Color(0xFFFFFFFF),
    surfaceTint = Color(0xFF0B88AE),
    inverseSurface = Color(0xFF0B3D4F),
    inverseOnSurface = Color(0xFFEAF7FB),
    error = Color(0xFFE5484D),
    onError = Color(0xFFFFFFFF),
    outline = Color(0xFFDCE6EA),
    outlineVariant = Color(0xFFDCE6EA),
)

/**
 * Unlike the light scheme, the two surface containers differ here, and the outlines are
 * translucent white, so borders take their tone from whatever dark surface lies beneath them.
 * Secondary and tertiary share one color.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFF178BAE),
    onPrimary = Color(0xFFFFFFFF),
    primaryContainer = Color(0xFF178BAE),
    onPrimaryContainer = Color(0xFFFFFFFF),
    secondary = Color(0xFF2A3940),
    onSecondary = Color(0xFFFAFAFA),
    secondaryContainer = Color(0xFF2A3940),
    onSecondaryContainer = Color(0xFFFAFAFA),
    tertiary = Color(0xFF2A3940),
    onTertiary = Color(0xFFFAFAFA),
    tertiaryContainer = Color(0xFF2A3940),
    onTertiaryContainer = Color(0xFFFAFAFA),
    background = Color(0xFF121C20),
    onBackground = Color(0xFFFAFAFA),
    surface = Color(0xFF121C20),
    onSurface = Color(0xFFFAFAFA),
    surfaceVariant = Color(0xFF1E2A30),
    onSurfaceVariant = Color(0xFF9DAAB1),
    surfaceContainer = Color(0xFF1E2A30),
    surfaceContainerHigh = Color(0xFF26333A),
    surfaceTint = Color(0xFF178BAE),
    inverseSurface = Color(0xFFDCEEF3),
    inverseOnSurface = Color(0xFF0B3D4F),
    error = Color(0xFFF2555A),
    onError = Color(0xFFFFFFFF),
    outline = Color.White.copy(alpha = 0.15f),
    outlineVariant = Color.White.copy(alpha = 0.1f),
)
