package com.dorribex.app.presentation.expenses

import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.jalaliMonthOf
import kotlinx.datetime.LocalDate

private const val PAGE_SIZE = 50

/** Groups the expenses by date, newest date first, each section with its dominant-currency spending subtotal. */
internal fun List<Expense>.groupByDate(): List<ExpenseDateGroup> =
    this
        .groupBy { it.date }
        .entries
        .sortedByDescending { it.key }
        .map { (date, bucket) -> ExpenseDateGroup(date, bucket, bucket.dominantTotal()) }

// Only true spending contributes to a day's total; income is excluded here.
private fun List<Expense>.dominantTotal(): Money? {
    val spending = filter { it.kind == ExpenseKind.Expense }
    if (spending.isEmpty()) return null
    // On a tie in entry count, the currency seen first in list order wins, since groupBy keeps
    // encounter order.
    val dominant = spending.groupBy { it.money.currency }
        .maxByOrNull { it.value.size } ?: return null
    return Money(dominant.value.sumOf { it.money.amount }, dominant.key)
}

/** Total spending for the current (most recent) Jalali month, in its dominant currency. */
fun List<Expense>.dominantMonthlyTotal(): Money? {
    if (isEmpty()) return null
    // A month with only income still gives zero Toman, so null means the list itself was empty.
    return currentMonth().dominantTotal() ?: Money(0L, Currency.Toman)
}

/** The expenses falling in the current (most recent) Jalali month, mirroring dominantMonthlyTotal's scoping. */
fun List<Expense>.currentMonth(): List<Expense> {
    if (isEmpty()) return emptyList()
    // The current month is the month of the newest entry, not today's date, so a quiet month still
    // shows the last active one.
    val latest = maxOf { it.date }
    val (start, end) = latest.jalaliMonthOf().gregorianRange()
    return filter { it.date >= start && it.date <= end }
}

/** Total income for the current Jalali month, in the dominant currency among that month's income entries. */
fun List<Expense>.dominantMonthlyIncome(): Money? {
    val income = currentMonth().filter { it.kind == ExpenseKind.Income }
    if (income.isEmpty()) return null
    val dominant = income.groupBy { it.money.currency }
        .maxByOrNull { it.value.size } ?: return null
    return Money(dominant.value.sumOf { it.money.amount }, dominant.key)
}

/** Average daily *spending* for the current Jalali month, in its dominant currency (expenses only — income isn't daily spending). */
fun List<Expense>.dominantDailyAverage(): Money? {
    val total = dominantMonthlyTotal() ?: return null
    val spending = currentMonth().filter {
        it.kind == ExpenseKind.Expense && it.money.currency == total.currency
    }
    val daysSpent = spending.map { it.date }.distinct().size
    // Divides by days that had spending, not calendar days, and truncates: 1000 over 3 days gives
    // 333.
    return if (daysSpent == 0) Money(0L, total.currency) else Money(total.amount / daysSpent, total.currency)
}

/** Net = income − spending for the current Jalali month, dominant currency; null only when the list is empty. */
fun List<Expense>.dominantMonthlyNet(): Money? {
    val spending = dominantMonthlyTotal() ?: return null
    // Income in a currency other than the spending currency counts as zero rather than being mixed
    // in.
    val income = dominantMonthlyIncome()?.takeIf { it.currency == spending.currency }?.amount ?: 0L
    return Money(income - spending.amount, spending.currency)
}
