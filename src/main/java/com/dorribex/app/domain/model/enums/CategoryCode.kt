/*
 * Enumerates nine fixed category codes, from Food through Other.
 */
package com.dorribex.app.domain.model.enums

enum class CategoryCode {
    Food,
    Transport,
    Health,
    Bills,
    Entertainment,
    Education,
    Rent,
    Salary,
    Other,
}
