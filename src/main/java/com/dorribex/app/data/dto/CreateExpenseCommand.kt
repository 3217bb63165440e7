/*
 * Describes one expense to create; product, price, currency, date and confidence are required,
 * while the remaining fields default to null.
 */
package com.dorribex.app.data.dto

import com.dorribex.app.data.dto.enums.CurrencyDto
import com.dorribex.app.data.dto.enums.ExpenseKindDto
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent when decoding; a missing required field makes decoding fail.
 */
@Serializable
data class CreateExpenseCommand(
    val kind: ExpenseKindDto? = null,
    val product: String,
    val quantity: Double? = null,
    val unit: String? = null,
    val price: Long,
    val currency: CurrencyDto,
    val categoryId: String? = null,
    val beneficiary: BeneficiaryDto? = null,
    val date: String,
    val confidence: Float,
    val originalTranscript: String? = null,
)
