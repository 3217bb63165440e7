/*
 * Maps an app-chosen locale tag to a Compose resources environment, so resource lookups follow
 * that language and region rather than the device's, while theme and density still track the
 * system. The result is remembered per input and returned as a LocalComposeEnvironment value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorribex.app.presentation.locale

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import kotlin.math.abs
import org.jetbrains.compose.resources.ComposeEnvironment
import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.LocalComposeEnvironment
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceEnvironment
import org.jetbrains.compose.resources.ScriptQualifier
import org.jetbrains.compose.resources.ThemeQualifier

/**
 * Provides a [ComposeEnvironment] whose language and region qualifiers follow [locale]
 * (language falls back to "fa" when empty) instead of the system locale, together with the
 * current system theme and the density bucket closest to the screen density.
 */
@OptIn(InternalResourceApi::class)
@Composable
fun localeAwareComposeEnvironment(locale: String): ProvidedValue<*> {
  // "en-US" gives "en", and an empty tag gives "fa".
  val lang = locale.substringBefore('-').lowercase().ifEmpty { "fa" }
  // Empty when there is no '-', so "fa" has no region.
  val region = locale.substringAfter('-', "").uppercase()
  val dark = isSystemInDarkTheme()
  val density = LocalDensity.current.density
  val env = remember(lang, region, dark, density) {
    // A density of 2.75 is 440 dpi, and the entry with the nearest dpi wins.
    ResourceEnvironment(
      language = LanguageQualifier(lang),
      script = ScriptQualifier(""),
      region = RegionQualifier(region),
      theme = if (dark) ThemeQualifier.DARK else ThemeQualifier.LIGHT,
      density = DensityQualifier.entries.minByOrNull { abs(it.dpi - (density * 160).toInt()) } ?: DensityQualifier.MDPI,
    )
  }
  // Keyed on env, so the same instance is returned until an input changes.
  val composeEnv = remember(env) {
    object : ComposeEnvironment {
      @Composable
      override fun rememberEnvironment(): ResourceEnvironment = env
    }
  }
  return LocalComposeEnvironment provides composeEnv
}
