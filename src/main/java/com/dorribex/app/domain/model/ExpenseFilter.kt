package com.dorribex.app.domain.model

import com.dorribex.app.domain.model.enums.ExpenseKind
import kotlinx.datetime.LocalDate

/**
 * Immutable filter state.
 *
 * All fields are optional — null means "no constraint on this dimension".
 *
 * @property from          Start of the date range. null = no start.
 * @property to            End of the date range. null = no end.
 * @property categoryId    Category id to filter by. null = all categories.
 * @property categoryName  Human-readable category name.
 * @property kind          null = show all kinds; otherwise only that kind.
 */
data class ExpenseFilter(
    val from: LocalDate? = null,
    val to: LocalDate? = null,
    val categoryId: String? = null,
    val categoryName: String? = null,
    val kind: ExpenseKind? = null,
) {
    // categoryName only widens a categoryId match to rows stored under that name; on its own it
    // filters nothing, so it does not count as a constraint
    val isActive: Boolean
        get() = from != null || to != null || categoryId != null || kind != null
}
