/*
 * Serializable beneficiary with a required type; name is optional and becomes null when absent.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class BeneficiaryDto(
    val type: String,
    val name: String? = null
)
