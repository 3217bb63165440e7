package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

/** Body of POST /api/auth/refresh. */
@Serializable
data class RefreshTokenCommand(val refreshToken: String)
