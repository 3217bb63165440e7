/*
 * Holds one expense record in serializable form, with enum types for kind, currency and category
 * code, a nested beneficiary, and dates and timestamps kept as strings.
 */
package com.dorribex.app.data.dto

import com.dorribex.app.data.dto.enums.CategoryCodeDto
import com.dorribex.app.data.dto.enums.CurrencyDto
import com.dorribex.app.data.dto.enums.ExpenseKindDto
import kotlinx.serialization.Serializable

/**
 * Fields that default to null may be absent from the input, but if id, product, price, currency,
 * date or confidence is missing, kotlinx.serialization decoding throws.
 */
@Serializable
data class ExpenseResponseDto(
    val id: String,
    val kind: ExpenseKindDto? = null,
    val product: String,
    val quantity: Double? = null,
    val unit: String? = null,
    val price: Long,
    val currency: CurrencyDto,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val categoryCode: CategoryCodeDto? = null,
    val beneficiary: BeneficiaryDto? = null,
    val date: String,
    val confidence: Float,
    val originalTranscript: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
