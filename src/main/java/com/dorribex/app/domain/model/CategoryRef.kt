package com.dorribex.app.domain.model

import com.dorribex.app.domain.model.enums.CategoryCode

/**
 * Lightweight reference to a category.
 *
 * @property id May be null; the category can then be identified by [code].
 */
data class CategoryRef(
    val id: String?,
    val name: String,
    val code: CategoryCode?,
)
