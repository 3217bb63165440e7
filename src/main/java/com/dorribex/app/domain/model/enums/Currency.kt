/*
 * Enumerates the currencies an amount may be tagged with, plus Other.
 */
package com.dorribex.app.domain.model.enums

enum class Currency {
    Toman,
    Rial,
    Usd,
    Eur,
    Other,
}
