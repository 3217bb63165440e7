package com.dorribex.app.presentation.categories

import com.dorribex.app.domain.model.Category

/** Pending request to delete one category, with its number of expenses. */
data class DeletePrompt(
    val category: Category,
    val expenseCount: Int,
)
