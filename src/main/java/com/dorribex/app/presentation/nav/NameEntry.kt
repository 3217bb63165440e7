/*
 * Serializable navigation destination without arguments, declared as a single data object.
 */
package com.dorribex.app.presentation.nav

import kotlinx.serialization.Serializable

@Serializable
data object NameEntry
