/*
 * Action given to a grid cell. When invoked, it replaces the whole selection with only this
 * category's id.
 */
package com.dorribex.app.presentation.categories

import androidx.compose.runtime.MutableState
import com.dorribex.app.domain.model.Category

/** Starts selecting a deletable cell when not already selecting. */
internal class EnterSelectionAction(
    private val inSelectionMode: Boolean,
    private val selectable: Boolean,
    private val category: Category,
    private val selectedIds: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        // It does nothing while already selecting or when the cell is not selectable, and any
        // previously selected ids are discarded.
        if (!inSelectionMode && selectable) selectedIds.value = setOf(category.id)
    }
}
