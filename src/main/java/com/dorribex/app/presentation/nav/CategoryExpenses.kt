/*
 * Serializable navigation route for one category's expenses, carrying its id and name.
 */
package com.dorribex.app.presentation.nav

import kotlinx.serialization.Serializable

@Serializable data class CategoryExpenses(val categoryId: String, val categoryName: String)
