package com.dorribex.app.presentation.locale

import androidx.compose.runtime.compositionLocalOf

/**
 * The app-wide UI locale tag (language or language-region, e.g. "fa", "ar", "en-US").
 * Defaults to Persian ("fa") when no value is provided.
 */
val LocalAppLocale = compositionLocalOf { "fa" }
