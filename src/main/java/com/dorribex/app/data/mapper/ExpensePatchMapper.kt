/*
 * Turns an ExpensePatch into a partial update body and applies the same patch to a local Expense.
 * In both, a null field means unchanged: the body leaves it null, and applyPatch keeps the current
 * value. Because of this, a patch can never clear a field to null.
 */
package com.dorribex.app.data.mapper

import com.dorribex.app.data.dto.UpdateExpensePatchBody
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.model.Money

fun ExpensePatch.toDto(): UpdateExpensePatchBody = UpdateExpensePatchBody(
    kind = kind?.toDto(),
    product = product,
    quantity = quantity,
    unit = unit,
    price = price,
    currency = currency?.toDto(),
    categoryId = category?.id,
    beneficiary = beneficiary?.toDto(),
    date = date?.toString(),
    confidence = confidence,
    originalTranscript = originalTranscript,
)

/**
 * Money is rebuilt only when price or currency is patched. For example, a patch with only a new
 * currency keeps the old amount under that currency.
 */
fun Expense.applyPatch(patch: ExpensePatch): Expense = copy(
    kind = patch.kind ?: kind,
    product = patch.product ?: product,
    quantity = patch.quantity ?: quantity,
    unit = patch.unit ?: unit,
    money = if (patch.price == null && patch.currency == null) {
        money
    } else {
        Money(
            amount = patch.price ?: money.amount,
            currency = patch.currency ?: money.currency,
        )
    },
    category = patch.category ?: category,
    beneficiary = patch.beneficiary ?: beneficiary,
    date = patch.date ?: date,
    confidence = patch.confidence ?: confidence,
    originalTranscript = patch.originalTranscript ?: originalTranscript,
)
