/*
 * Lists the theme choices: follow the system, Light or Dark.
 */
package com.dorribex.app.presentation.settings

enum class ThemePref { System, Light, Dark }
