package com.dorribex.app.domain.model

/**
 * A beneficiary identified by its [type], with an optional [name].
 */
data class Beneficiary(
    val type: String,
    val name: String?,
)
