/*
 * Maps currency, category-code and expense-kind enums one to one between the DTO and domain
 * layers, and turns free text into these types. Each when has no else branch, so adding a constant
 * on either side will not compile until both directions cover it. The parsers match DTO constant
 * names ignoring case and fall back to a default or null instead of throwing.
 */
package com.dorribex.app.data.mapper

import com.dorribex.app.data.dto.enums.CategoryCodeDto
import com.dorribex.app.data.dto.enums.CurrencyDto
import com.dorribex.app.data.dto.enums.ExpenseKindDto
import com.dorribex.app.domain.model.CategoryRef
import com.dorribex.app.domain.model.enums.CategoryCode
import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind

/** Persian label of the "other" category. */
const val OTHER_CATEGORY_FA = "سایر"

fun CurrencyDto.toDomain(): Currency =
    when (this) {
        CurrencyDto.Toman -> Currency.Toman
        CurrencyDto.Rial -> Currency.Rial
        CurrencyDto.Usd -> Currency.Usd
        CurrencyDto.Eur -> Currency.Eur
        CurrencyDto.Other -> Currency.Other
    }

fun Currency.toDto(): CurrencyDto =
    when (this) {
        Currency.Toman -> CurrencyDto.Toman
        Currency.Rial -> CurrencyDto.Rial
        Currency.Usd -> CurrencyDto.Usd
        Currency.Eur -> CurrencyDto.Eur
        Currency.Other -> CurrencyDto.Other
    }

fun CategoryCodeDto.toDomain(): CategoryCode =
    when (this) {
        CategoryCodeDto.Food -> CategoryCode.Food
        CategoryCodeDto.Transport -> CategoryCode.Transport
        CategoryCodeDto.Health -> CategoryCode.Health
        CategoryCodeDto.Bills -> CategoryCode.Bills
        CategoryCodeDto.Entertainment -> CategoryCode.Entertainment
        CategoryCodeDto.Education -> CategoryCode.Education
        CategoryCodeDto.Rent -> CategoryCode.Rent
        CategoryCodeDto.Salary -> CategoryCode.Salary
        CategoryCodeDto.Other -> CategoryCode.Other
    }

fun CategoryCode.toDto(): CategoryCodeDto =
    when (this) {
        CategoryCode.Food -> CategoryCodeDto.Food
        CategoryCode.Transport -> CategoryCodeDto.Transport
        CategoryCode.Health -> CategoryCodeDto.Health
        CategoryCode.Bills -> CategoryCodeDto.Bills
        CategoryCode.Entertainment -> CategoryCodeDto.Entertainment
        CategoryCode.Education -> CategoryCodeDto.Education
        CategoryCode.Rent -> CategoryCodeDto.Rent
        CategoryCode.Salary -> CategoryCodeDto.Salary
        CategoryCode.Other -> CategoryCodeDto.Other
    }

fun ExpenseKindDto.toDomain(): ExpenseKind =
    when (this) {
        ExpenseKindDto.Expense -> ExpenseKind.Expense
        ExpenseKindDto.Income -> ExpenseKind.Income
    }

fun ExpenseKind.toDto(): ExpenseKindDto =
    when (this) {
        ExpenseKind.Expense -> ExpenseKindDto.Expense
        ExpenseKind.Income -> ExpenseKindDto.Income
    }

/**
 * An explicit kind in raw wins, and otherwise the category decides. For example, raw "INCOME"
 * gives Income. Raw "" with category code Salary, or with category name "حقوق", also gives Income.
 * Anything else, including a null category, gives Expense.
 */
fun parseExpenseKind(
    raw: String,
    category: CategoryRef?,
): ExpenseKind {
    val explicit =
        ExpenseKindDto.entries.firstOrNull { it.name.equals(raw, ignoreCase = true) }?.toDomain()
    if (explicit != null) return explicit
    return if (category?.code == CategoryCode.Salary || category?.name == "حقوق") {
        ExpenseKind.Income
    } else {
        ExpenseKind.Expense
    }
}

/**
 * Any text that names no constant, such as "gbp" or "", gives Currency.Other, so a caller cannot
 * tell a real Other from an unknown value.
 */
fun parseCurrency(raw: String): Currency {
    return CurrencyDto.entries.firstOrNull { it.name.equals(raw, ignoreCase = true) }?.toDomain()
        ?: Currency.Other
}

/**
 * Blank input gives no category, and "other" in any case gives Other under its Persian label. Any
 * other text keeps its trimmed form as the name. Its code is set only when the text matches a
 * CategoryCodeDto name, ignoring case.
 */
fun parseCategoryRef(raw: String): CategoryRef? {
    // Trimming first means " food " is handled as "food" and matches Food, and whitespace-only
    // input returns null on the next line.
    val cleaned = raw.trim()
    if (cleaned.isEmpty()) return null
    // This check runs before the code lookup so that "other" takes the Persian label. The lookup
    // alone would also give code Other, but it would keep the raw text as the name.
    if (cleaned.equals("other", ignoreCase = true)) {
        return CategoryRef(id = null, name = OTHER_CATEGORY_FA, code = CategoryCode.Other)
    }
    // Text such as "Groceries" matches no constant, so it keeps its trimmed name with a null code.
    val code =
        CategoryCodeDto.entries.firstOrNull { it.name.equals(cleaned, ignoreCase = true) }?.toDomain()
    return CategoryRef(id = null, name = cleaned, code = code)
}
