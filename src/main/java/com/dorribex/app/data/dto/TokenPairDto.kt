/*
 * Holds an access and refresh token pair along with the user they belong to, as a serializable
 * data object.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

/**
 * The expiry times may be missing from the input, defaulting to null, and isNewUser defaults to
 * false; all other fields are required.
 */
@Serializable
data class TokenPairDto(
    val accessToken: String,
    val accessTokenExpiresAt: String? = null,
    val refreshToken: String,
    val refreshTokenExpiresAt: String? = null,
    val user: UserDto,
    val isNewUser: Boolean = false,
)
