/*
 * Bundles optional expense filters with a cursor and page size; every filter defaults to null and
 * limit defaults to 20.
 */
package com.dorribex.app.data.api

import com.dorribex.app.data.dto.enums.ExpenseKindDto

data class ExpenseQuery(
    val from: String? = null,
    val to: String? = null,
    val categoryId: String? = null,
    val kind: ExpenseKindDto? = null,
    val cursor: String? = null,
    val limit: Int = DEFAULT_LIMIT,
) {
    companion object {
        const val DEFAULT_LIMIT = 20
    }
}
