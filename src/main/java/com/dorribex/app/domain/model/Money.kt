package com.dorribex.app.domain.model

import com.dorribex.app.domain.model.enums.Currency

/**
 * Money as an integer amount (never floating point) with its currency.
 */
data class Money(
    val amount: Long,
    val currency: Currency,
)
