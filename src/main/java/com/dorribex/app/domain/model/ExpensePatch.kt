package com.dorribex.app.domain.model

import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind
import kotlinx.datetime.LocalDate

/** Domain-level patch payload; null fields are left unchanged */
data class ExpensePatch(
    val kind: ExpenseKind?            = null,
    val product: String?              = null,
    val quantity: Double?             = null,
    val unit: String?                 = null,
    val price: Long?                  = null,
    val currency: Currency?           = null,
    val category: CategoryRef?        = null,
    val beneficiary: Beneficiary?     = null,
    val date: LocalDate?              = null,
    val confidence: Float?            = null,
    val originalTranscript: String?   = null,
)
