/*
 * Authentication is either anonymous or authenticated with a user, and since the interface is
 * sealed, a `when` over it covers exactly these two cases.
 */
package com.dorribex.app.domain.model

sealed interface AuthState {
    data object Anonymous : AuthState
    data class Authenticated(val user: User) : AuthState
}
