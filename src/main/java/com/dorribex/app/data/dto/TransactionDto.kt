package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

/**
 * DTO of a parsed transaction. Not a domain entity.
 *
 * Only quantity, unit and categoryExplicit are optional; every other field
 * must be present in the JSON.
 */
@Serializable
data class TransactionDto(
    val kind: String,
    val product: String,
    val quantity: Double? = null,
    val unit: String? = null,
    val price: Long,
    val currency: String,
    val category: String,
    // When the field is absent, the category counts as not given explicitly.
    val categoryExplicit: Boolean = false,
    val beneficiary: BeneficiaryDto,
    val date: String,
    val confidence: Float,
)
