/*
 * Holds a single status string in a data class that kotlinx.serialization can encode and decode.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class HealthDto(val status: String)
