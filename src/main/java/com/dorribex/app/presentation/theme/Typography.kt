/*
 * Builds the app's Material 3 typography on the Vazirmatn font resources: one font family holding
 * three weights, and fifteen text styles created through a small helper that turns plain numbers
 * into sp units. dorribexTypography must run inside composition because the font family is loaded
 * from resources there, and DorribexTheme calls it on each of its compositions.
 */
package com.dorribex.app.presentation.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.vazirmatn_bold
import dorribex.composeapp.generated.resources.vazirmatn_medium
import dorribex.composeapp.generated.resources.vazirmatn_regular
import org.jetbrains.compose.resources.Font

/**
 * Each Font maps one resource file to a weight; a style asking for another weight, such as
 * SemiBold, gets the closest of these three.
 */
@Composable
fun vazirmatnFontFamily(): FontFamily = FontFamily(
    Font(Res.font.vazirmatn_regular, weight = FontWeight.Normal),
    Font(Res.font.vazirmatn_medium, weight = FontWeight.Medium),
    Font(Res.font.vazirmatn_bold, weight = FontWeight.Bold),
)

/**
 * Composable because loading a resource Font needs composition. Sizes, line heights and letter
 * spacing match the Material 3 type scale; besides the font family, the headlines and titleLarge
 * use Medium where that scale uses Regular.
 */
@Composable
fun dorribexTypography(): Typography {
    // Loaded once here and shared by all fifteen styles below.
    val fontFamily = vazirmatnFontFamily()
    // Styles that pass no letterSpacing get 0 sp, for example displayMedium and every headline.
    return Typography(
        displayLarge = style(fontFamily, size = 57, weight = FontWeight.Normal, lineHeight = 64, letterSpacing = -0.25),
        displayMedium = style(fontFamily, size = 45, weight = FontWeight.Normal, lineHeight = 52),
        displaySmall = style(fontFamily, size = 36, weight = FontWeight.Normal, lineHeight = 44),
        headlineLarge = style(fontFamily, size = 32, weight = FontWeight.Medium, lineHeight = 40),
        headlineMedium = style(fontFamily, size = 28, weight = FontWeight.Medium, lineHeight = 36),
        headlineSmall = style(fontFamily, size = 24, weight = FontWeight.Medium, lineHeight = 32),
        titleLarge = style(fontFamily, size = 22, weight = FontWeight.Medium, lineHeight = 28),
        titleMedium = style(fontFamily, size = 16, weight = FontWeight.Medium, lineHeight = 24, letterSpacing = 0.15),
        titleSmall = style(fontFamily, size = 14, weight = FontWeight.Medium, lineHeight = 20, letterSpacing = 0.1),
        bodyLarge = style(fontFamily, size = 16, weight = FontWeight.Normal, lineHeight = 24, letterSpacing = 0.5),
        bodyMedium = style(fontFamily, size = 14, weight = FontWeight.Normal, lineHeight = 20, letterSpacing = 0.25),
        bodySmall = style(fontFamily, size = 12, weight = FontWeight.Normal, lineHeight = 16, letterSpacing = 0.4),
        labelLarge = style(fontFamily, size = 14, weight = FontWeight.Medium, lineHeight = 20, letterSpacing = 0.1),
        labelMedium = style(fontFamily, size = 12, weight = FontWeight.Medium, lineHeight = 16, letterSpacing = 0.5),
        labelSmall = style(fontFamily, size = 11, weight = FontWeight.Medium, lineHeight = 16, letterSpacing = 0.5),
    )
}

/**
 * Only converts units: size, lineHeight and letterSpacing all become sp, so labelSmall's 11, 16
 * and 0.5 become an 11.sp font size, a 16.sp line height and 0.5.sp letter spacing; every other
 * TextStyle field keeps its default.
 */
private fun style(
    fontFamily: FontFamily,
    size: Int,
    weight: FontWeight,
    lineHeight: Int,
    letterSpacing: Double = 0.0,
): TextStyle = TextStyle(
    fontFamily = fontFamily,
    fontWeight = weight,
    fontSize = size.sp,
    letterSpacing = letterSpacing.sp,
    lineHeight = lineHeight.sp,
)
