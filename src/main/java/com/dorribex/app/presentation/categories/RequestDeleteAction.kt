/*
 * Delete callback for one grid cell. Invoking it passes the captured category to the view model's
 * requestDelete.
 */
package com.dorribex.app.presentation.categories

import com.dorribex.app.domain.model.Category

internal class RequestDeleteAction(
    private val viewModel: CategoriesViewModel,
    private val category: Category,
) : () -> Unit {
    override fun invoke() = viewModel.requestDelete(category)
}
