/*
 * Wraps one refresh token in a kotlinx-serializable object; the property name becomes its encoded
 * field key.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class LogoutCommand(val refreshToken: String)
