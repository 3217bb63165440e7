/*
 * Builds an amount-and-currency label, with Persian digits and currency names when the locale
 * starts with "fa".
 */
package com.dorribex.app.domain

import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.Currency

/** Formats an amount with its currency label; callers add any sign. */
object CurrencyFormatter {
    fun format(money: Money, locale: String): String {
        val isFa = locale.startsWith("fa", ignoreCase = true)
        // trimEnd removes the trailing space left by an empty label, e.g. Other with 12500 in "en"
        // gives "12,500".
        return "${PersianNumberFormatter.formatGroupedOrEmpty(money.amount, isFa)} ${label(money.currency, isFa)}".trimEnd()
    }

    private fun label(currency: Currency, isFa: Boolean): String = when (currency) {
        Currency.Toman -> if (isFa) "تومان" else "Toman"
        Currency.Rial -> if (isFa) "ریال" else "Rial"
        Currency.Usd -> "USD"
        Currency.Eur -> "EUR"
        Currency.Other -> ""
    }
}
