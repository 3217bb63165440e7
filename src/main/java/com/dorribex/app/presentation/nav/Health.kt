/*
 * Argument-free serializable navigation destination; being a data object, it has a single
 * instance.
 */
package com.dorribex.app.presentation.nav

import kotlinx.serialization.Serializable

@Serializable
data object Health
