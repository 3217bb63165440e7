/*
 * Holds the fields of a partial expense update, each optional, so a caller sets only the values to
 * change before kotlinx.serialization encodes it.
 */
package com.dorribex.app.data.dto

import com.dorribex.app.data.dto.enums.CurrencyDto
import com.dorribex.app.data.dto.enums.ExpenseKindDto
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so with default Json settings unset fields are left out of the
 * encoded body.
 */
@Serializable
data class UpdateExpensePatchBody(
    val kind: ExpenseKindDto? = null,
    val product: String? = null,
    val quantity: Double? = null,
    val unit: String? = null,
    val price: Long? = null,
    val currency: CurrencyDto? = null,
    val categoryId: String? = null,
    val beneficiary: BeneficiaryDto? = null,
    val date: String? = null,
    val confidence: Float? = null,
    val originalTranscript: String? = null,
)
