/*
 * Holds one phone string in a kotlinx-serializable object, encoded under the key phone.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class RequestPhoneCodeCommand(val phone: String)
