package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

/** Body of PATCH /api/auth/me. */
@Serializable
data class UpdateProfileCommand(val displayName: String)
