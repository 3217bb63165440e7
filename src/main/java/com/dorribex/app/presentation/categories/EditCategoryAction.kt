/*
 * Edit callback for one grid cell. Invoking it stores this category in the shared editTarget
 * state.
 */
package com.dorribex.app.presentation.categories

import androidx.compose.runtime.MutableState
import com.dorribex.app.domain.model.Category

internal class EditCategoryAction(
    private val category: Category,
    private val editTarget: MutableState<Category?>,
) : () -> Unit {
    override fun invoke() {
        editTarget.value = category
    }
}
