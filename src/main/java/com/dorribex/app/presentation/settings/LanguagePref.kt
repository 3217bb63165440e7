/*
 * Lists the app language choices: follow the system, Fa or En.
 */
package com.dorribex.app.presentation.settings

enum class LanguagePref { System, Fa, En }
