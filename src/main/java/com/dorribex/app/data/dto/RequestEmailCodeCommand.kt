/*
 * Holds one email string in a kotlinx-serializable object, encoded under the key email.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class RequestEmailCodeCommand(
    val email: String,
)
