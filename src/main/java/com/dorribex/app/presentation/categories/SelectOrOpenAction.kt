/*
 * Click action for one grid cell. It keeps the selection mode and selectability from when it was
 * built.
 */
package com.dorribex.app.presentation.categories

import androidx.compose.runtime.MutableState
import com.dorribex.app.domain.model.Category

/** Tapping a cell toggles its selection while selecting, otherwise opens that category. */
internal class SelectOrOpenAction(
    private val inSelectionMode: Boolean,
    private val selectable: Boolean,
    private val category: Category,
    private val onOpenCategory: (Category) -> Unit,
    private val selectedIds: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        if (inSelectionMode) {
            // Cells that are not selectable ignore taps while selecting, so they neither toggle
            // nor open.
            if (selectable) {
                // Each toggle assigns a new set, so the state sees a changed value. For example,
                // {a, b} toggled on b gives {a}.
                selectedIds.value =
                    if (category.id in selectedIds.value) {
                        selectedIds.value - category.id
                    } else {
                        selectedIds.value + category.id
                    }
            }
        } else {
            onOpenCategory(category)
        }
    }
}
