package com.dorribex.app.data.mapper

import com.dorribex.app.data.local.entity.ExpenseEntity
import com.dorribex.app.domain.model.Beneficiary
import com.dorribex.app.domain.model.CategoryRef
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.CategoryCode
import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind

import kotlin.time.Instant

import kotlinx.datetime.LocalDate

fun Expense.toEntity(syncState: String): ExpenseEntity =
    ExpenseEntity(
        id = id,
        kind = kind.name,
        product = product,
        quantity = quantity,
        unit = unit,
        price = money.amount,
        currency = money.currency.name,
        category = category?.name,
        categoryId = category?.id,
        categoryCode = category?.code?.name,
        beneficiaryType = beneficiary?.type,
        beneficiaryName = beneficiary?.name,
        date = date.toString(),
        confidence = confidence,
        originalTranscript = originalTranscript,
        createdAt = createdAt.toEpochMilliseconds(),
        updatedAt = updatedAt.toEpochMilliseconds(),
        syncState = syncState,
    )

/**
 * kind and currency go through valueOf, which throws IllegalArgumentException for a name that is
 * not a constant. An unknown categoryCode only becomes null, and LocalDate.parse throws on
 * malformed date text. A beneficiary is rebuilt only when its type column is non-null.
 */
fun ExpenseEntity.toDomain(): Expense =
    Expense(
        id = id,
        kind = ExpenseKind.valueOf(kind),
        product = product,
        quantity = quantity,
        unit = unit,
        money = Money(price, Currency.valueOf(currency)),
        category =
            category?.let {
                // A category exists only when the name column is non-null, so a row that has a
                // categoryId but no name yields no category.
                CategoryRef(
                    id = categoryId,
                    name = it,
                    code = categoryCode?.let { c -> CategoryCode.entries.firstOrNull { e -> e.name == c } },
                )
            },
        beneficiary = beneficiaryType?.let { Beneficiary(type = it, name = beneficiaryName) },
        date = LocalDate.parse(date),
        confidence = confidence,
        originalTranscript = originalTranscript,
        createdAt = Instant.fromEpochMilliseconds(createdAt),
        updatedAt = Instant.fromEpochMilliseconds(updatedAt),
    )
