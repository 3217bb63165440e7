/*
 * Describes a user account returned by AuthRepository; only displayName may be null.
 */
package com.dorribex.app.domain.model

data class User(
    val id: String,
    val displayName: String?,
    val identifier: String,
    val role: String,
)
