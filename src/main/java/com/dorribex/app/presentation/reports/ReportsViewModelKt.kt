@file:JvmName("ReportsViewModelKt")

package com.dorribex.app.presentation.reports

import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.ExpenseKind

/**
 * Total of one transaction kind, scoped to its single most-used currency. Used to
 * build a single coherent summary when transactions span several currencies.
 */
internal fun List<Expense>.dominantTotal(kind: ExpenseKind): Money? {
    val ofKind = filter { it.kind == kind }
    if (ofKind.isEmpty()) return null
    // On a tie in transaction count, the currency seen first in the list wins, since groupBy keeps
    // first-seen order.
    val currency = ofKind.groupBy { it.money.currency }
        .maxByOrNull { (_, txs) -> txs.size }?.key ?: return null
    return Money(ofKind.filter { it.money.currency == currency }.sumOf { it.money.amount }, currency)
}

/** Net = income - expense in the expense's currency; falls back to income when no expenses. */
internal fun Money?.netOf(income: Money?): Money? = when {
    // With no expenses, income is returned unchanged in its own currency.
    this == null -> income
    else -> Money(
        amount = (income?.takeIf { it.currency == currency }?.amount ?: 0L) - amount,
        currency = currency,
    )
}

/** Per-category expense breakdown in [total]'s currency, sorted high to low. */
internal fun List<Expense>.categoryBreakdown(
    total: Money?,
    catById: Map<String, Category>,
): List<ReportCategory> {
    // Also keeps the fraction division below from dividing by zero.
    if (total == null || total.amount <= 0L) return emptyList()
    return filter { it.kind == ExpenseKind.Expense && it.money.currency == total.currency }
        .groupBy { it.category?.id ?: it.category?.name }
        .map { (_, txs) ->
            val ref = txs.first().category
            val sum = txs.sumOf { it.money.amount }
            // For example, 300 of a 1200 total gives fraction 0.25.
            ReportCategory(
                ref = ref,
                category = ref?.id?.let { catById[it] },
                amount = Money(sum, total.currency),
                fraction = sum.toFloat() / total.amount,
            )
        }
        .sortedByDescending { it.amount.amount }
}
