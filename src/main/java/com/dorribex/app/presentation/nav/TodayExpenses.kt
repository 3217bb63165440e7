/*
 * Navigation destination with no arguments, declared as a serializable data object.
 */
package com.dorribex.app.presentation.nav

import kotlinx.serialization.Serializable

@Serializable
data object TodayExpenses
