/*
 * Lists the five serializable currency values, including Other.
 */
package com.dorribex.app.data.dto.enums

import kotlinx.serialization.Serializable

@Serializable
enum class CurrencyDto { Toman, Rial, Usd, Eur, Other }
