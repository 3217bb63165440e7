package com.dorribex.app.domain.model

import com.dorribex.app.domain.model.enums.CategoryCode

/**
 * A user or global category.
 *
 * @property code Optional category code; null when the category has none.
 */
data class Category(
    val id: String,
    val name: String,
    val code: CategoryCode?,
    val color: String,
    val icon: String?,
    val sortOrder: Int,
)

/**
 * Drops color, icon and sortOrder; refs built here always carry a non-null id.
 */
fun Category.toRef() = CategoryRef(id = id, name = name, code = code)
