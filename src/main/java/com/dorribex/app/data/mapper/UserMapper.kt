package com.dorribex.app.data.mapper

import com.dorribex.app.data.dto.UserDto
import com.dorribex.app.domain.model.User

/**
 * The identifier is the phone, falling back to email, then to an empty string, so it may hold an
 * email address.
 */
fun UserDto.toDomain() = User(
    id = id,
    displayName = displayName,
    identifier = phone ?: email.orEmpty(),
    role = role.orEmpty(),
)
