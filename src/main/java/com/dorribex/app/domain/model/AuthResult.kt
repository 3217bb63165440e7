/*
 * Pairs the signed-in user with a flag telling whether the account was just created.
 */
package com.dorribex.app.domain.model

data class AuthResult(
    val user: User,
    val isNewUser: Boolean,
)
