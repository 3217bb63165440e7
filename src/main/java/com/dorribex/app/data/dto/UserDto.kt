package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

/**
 * Only id is required; missing fields decode as null.
 */
@Serializable
data class UserDto(
    val id: String,
    val displayName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val role: String? = null,
)
