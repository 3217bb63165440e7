/*
 * Pairs an email address with a code as one immutable value that kotlinx.serialization can encode
 * and decode.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerifyEmailCodeCommand(val email: String, val code: String)
