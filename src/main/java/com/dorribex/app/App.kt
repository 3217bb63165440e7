/*
 * Reads the language, theme and calendar preference flows and turns them into a locale tag, a
 * layout direction, a calendar type and a dark-theme flag. These are handed to everything below
 * through composition locals, and then the theme, connectivity bootstrap, navigation host and
 * update prompt are drawn. Any preference change recomposes this function, so all derived values
 * are recomputed together. The single Persian check drives both right-to-left layout and the
 * calendar chosen under the System setting.
 */
package com.dorribex.app

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorribex.app.domain.CalendarType
import com.dorribex.app.presentation.locale.LocalAppLocale
import com.dorribex.app.presentation.locale.LocalCalendar
import com.dorribex.app.presentation.locale.localeAwareComposeEnvironment
import com.dorribex.app.presentation.nav.DorribexNavHost
import com.dorribex.app.presentation.network.ConnectivityBootstrap
import com.dorribex.app.presentation.preferences.AppPreferences
import com.dorribex.app.presentation.settings.CalendarPref
import com.dorribex.app.presentation.settings.LanguagePref
import com.dorribex.app.presentation.settings.ThemePref
import com.dorribex.app.presentation.theme.DorribexTheme
import com.dorribex.app.presentation.update.UpdatePrompt
import java.util.Locale
import org.koin.compose.koinInject

/** The root composable: applies the language, direction, calendar and theme settings around the navigation graph. */
@Composable
fun App(preferences: AppPreferences = koinInject()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and picks
    // up the latest value when it resumes.
    val language by preferences.language.collectAsStateWithLifecycle()
    val theme by preferences.theme.collectAsStateWithLifecycle()
    val calendar by preferences.calendar.collectAsStateWithLifecycle()
    val locale = when (language) {
        LanguagePref.Fa -> "fa"
        LanguagePref.En -> "en"
        // System uses the device default as a language tag such as "fa-IR" or "en-US".
        LanguagePref.System -> Locale.getDefault().toLanguageTag()
    }
    // A prefix match makes both "fa" and "fa-IR" count, so a "fa-IR" device on System language
    // gets right-to-left layout and, on System calendar, Jalali.
    val isFa = locale.startsWith("fa")
    val calendarType = when (calendar) {
        CalendarPref.Jalali -> CalendarType.Jalali
        CalendarPref.Gregorian -> CalendarType.Gregorian
        CalendarPref.System -> if (isFa) CalendarType.Jalali else CalendarType.Gregorian
    }
    val darkTheme = when (theme) {
        ThemePref.System -> isSystemInDarkTheme()
        ThemePref.Light -> false
        ThemePref.Dark -> true
    }
    CompositionLocalProvider(
        LocalAppLocale provides locale,
        localeAwareComposeEnvironment(locale),
        LocalLayoutDirection provides if (isFa) LayoutDirection.Rtl else LayoutDirection.Ltr,
        LocalCalendar provides calendarType,
    ) {
        // The theme wraps all three children, so each of them sees the locale, direction and
        // calendar locals.
        DorribexTheme(darkTheme = darkTheme) {
            ConnectivityBootstrap()
            DorribexNavHost()
            UpdatePrompt()
        }
    }
}
