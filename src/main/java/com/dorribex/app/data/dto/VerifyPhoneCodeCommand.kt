/*
 * Pairs a phone string with a code as one immutable value that kotlinx.serialization can encode
 * and decode.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class VerifyPhoneCodeCommand(val phone: String, val code: String)
