package com.dorribex.app.domain.model

/**
 * What to do with a category's expenses when the category is deleted.
 */
sealed interface CategoryDeleteStrategy {
    /** Move the expenses to the "Other" category. */
    data object MoveToOther : CategoryDeleteStrategy
    /** Move the expenses to a specific [targetCategoryId]. */
    data class MoveTo(val targetCategoryId: String) : CategoryDeleteStrategy
    /** Delete the expenses. */
    data object DeleteExpenses : CategoryDeleteStrategy
}
