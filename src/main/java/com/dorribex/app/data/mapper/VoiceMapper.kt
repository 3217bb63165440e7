/*
 * Maps a voice transaction DTO, whose kind, currency and category are strings, into an Expense and
 * back. The caller supplies the id, transcript and timestamps, since the DTO carries none of them.
 */
package com.dorribex.app.data.mapper

import com.dorribex.app.data.dto.BeneficiaryDto
import com.dorribex.app.data.dto.TransactionDto
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.Money
import kotlin.time.Instant
import kotlinx.datetime.LocalDate

fun TransactionDto.toDomain(
    id: String,
    transcript: String,
    createdAt: Instant,
    updatedAt: Instant = createdAt,
): Expense {
    // The category is parsed first because parsing the kind takes it as input.
    val category = parseCategoryRef(this.category)
    return Expense(
        id = id,
        kind = parseExpenseKind(kind, category),
        product = product,
        quantity = quantity,
        unit = unit,
        money = Money(amount = price, currency = parseCurrency(currency)),
        category = category,
        beneficiary = beneficiary.toDomain(),
        date = LocalDate.parse(date),
        confidence = confidence,
        originalTranscript = transcript,
        createdAt = createdAt,
        updatedAt = updatedAt,
    )
}

/**
 * Kind and currency are written as enum names. A missing category becomes "other" and a missing
 * beneficiary becomes a person with no name. The id, transcript and timestamps are not carried.
 */
fun Expense.toTransactionDto() = TransactionDto(
    kind = kind.name,
    product = product,
    quantity = quantity,
    unit = unit,
    price = money.amount,
    currency = money.currency.name,
    category = category?.name ?: "other",
    beneficiary = beneficiary?.toDto() ?: BeneficiaryDto(type = "person", name = null),
    date = date.toString(),
    confidence = confidence,
)
