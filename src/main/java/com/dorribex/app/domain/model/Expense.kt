package com.dorribex.app.domain.model

import com.dorribex.app.domain.model.enums.ExpenseKind
import kotlin.time.Instant
import kotlinx.datetime.LocalDate

/** Full Expense entity
 * @property money             Amount and currency
 * @property category          Resolved category, or null
 * @property beneficiary       Who the expense is for, or null
 * @property originalTranscript The original transcript, if any
 * @property confidence        Confidence score
 */
data class Expense(
    val id: String,
    val kind: ExpenseKind,
    val product: String,
    val quantity: Double?,
    val unit: String?,
    val money: Money,
    val category: CategoryRef?,
    val beneficiary: Beneficiary?,
    val date: LocalDate,
    val confidence: Float,
    val originalTranscript: String?,
    val createdAt: Instant,
    val updatedAt: Instant,
)
