/*
 * Renders one cell of the categories lazy grid as the item-content function the grid calls with
 * its item scope, index, composer and change flags. It first records whether scope and index
 * changed, then either skips the body or looks up the category at that index. For that category it
 * computes whether it is deletable and selected, and remembers four callbacks (select-or-open,
 * enter-selection, edit, request-delete), each rebuilt only when the values it captures change.
 * These callbacks share the caller's selectedIds and editTarget states and are passed with the
 * cell's flags to CategoryGridCell.
 */
package com.dorribex.app.presentation.categories

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dorribex.app.domain.model.Category

@OptIn(InternalComposeApi::class)
class CategoryGridItem(
    private val items: List<Category>,
    private val viewModel: CategoriesViewModel,
    private val inSelectionMode: Boolean,
    private val onOpenCategory: (Category) -> Unit,
    private val selectedIds: MutableState<Set<String>>,
    private val editTarget: MutableState<Category?>,
) : (LazyGridItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // dirty starts from the caller's flags, and bits are added below only for inputs whose
        // state the caller left unset.
        var dirty = changed
        sourceInformation(composer, "CN(it)539@23988L22:LazyGridDsl.kt#7791vq")
        // The bits under 0x6 describe scope. When neither is set, the composer compares scope with
        // its stored value and records 0x4 if it changed or 0x2 if it is the same.
        if ((dirty and 0x6) == 0) {
          dirty =
            dirty or
              (if (composer.changed(scope)) 0x4 else 0x2)
        }
        // The same check for index uses the bits under 0x30: 0x20 if it changed, 0x10 if it is the
        // same.
        if ((dirty and 0x30) == 0) {
          dirty =
            dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        // While the composer is skipping, the body is skipped when the bits under mask 0x93 equal
        // 0x92. For example, same scope (0x2) plus same index (0x10) plus 0x80 gives 0x92. Bit 0x1
        // is passed on separately.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 0x1)) {
          if (isTraceInProgress()) {
            traceEventStart(
              -1117249557,
              dirty,
              -0x1,
              "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)",
            )
          }
          // index must lie within items, or this throws IndexOutOfBoundsException.
          val category = items[index]
          // The group opened here is closed by endReplaceGroup below, and the two must stay paired
          // on this path.
          composer.startReplaceGroup(1095390517)
          sourceInformation(
            composer,
            "CN(category)*209@10003L633,222@10680L132,225@10851L25,226@10917L37,204@9718L1263:CategoriesScreen.kt#xnqcvg",
          )
          val deletable = viewModel.isDeletable(category)
          // Reading selectedIds.value during composition subscribes this cell to changes of the
          // selection set.
          val selected = category.id in selectedIds.value

          // Each cell callback is remembered and rebuilt only when its inputs change.
          sourceInformationMarkerStart(composer, 173893263, "CC(remember):CategoriesScreen.kt#9igjgp")
          // The non-short-circuit or makes every changed call run. Each call consumes and updates
          // its own slot, so with || a true result would skip later calls and shift the slot
          // order.
          val clickChanged =
            composer.changed(inSelectionMode) or composer.changed(deletable) or
              composer.changed(category) or composer.changed(onOpenCategory)
          var onClick = composer.rememberedValue()
          // Composer.Empty means no value has been remembered in this slot yet, as on the cell's
          // first composition.
          if (clickChanged || onClick === Composer.Empty) {
            // selectedIds is not among the compared inputs, so the remembered action keeps the
            // state object it first captured.
            onClick = SelectOrOpenAction(inSelectionMode, deletable, category, onOpenCategory, selectedIds)
            composer.updateRememberedValue(onClick)
          }
          sourceInformationMarkerEnd(composer)

          sourceInformationMarkerStart(composer, 173914426, "CC(remember):CategoriesScreen.kt#9igjgp")
          // This uses the same inputs as onClick without onOpenCategory, which this action does
          // not capture.
          val selectChanged =
            composer.changed(inSelectionMode) or composer.changed(deletable) or
              composer.changed(category)
          var onSelect = composer.rememberedValue()
          if (selectChanged || onSelect === Composer.Empty) {
            onSelect = EnterSelectionAction(inSelectionMode, deletable, category, selectedIds)
            composer.updateRememberedValue(onSelect)
          }
          sourceInformationMarkerEnd(composer)

          sourceInformationMarkerStart(composer, 173919791, "CC(remember):CategoriesScreen.kt#9igjgp")
          val editChanged = composer.changed(category)
          var onEdit = composer.rememberedValue()
          if (editChanged || onEdit === Composer.Empty) {
            onEdit = EditCategoryAction(category, editTarget)
            composer.updateRememberedValue(onEdit)
          }
          sourceInformationMarkerEnd(composer)

          sourceInformationMarkerStart(composer, 173921915, "CC(remember):CategoriesScreen.kt#9igjgp")
          // changedInstance compares viewModel by identity, so only a different instance rebuilds
          // onDelete.
          val deleteChanged = composer.changedInstance(viewModel) or composer.changed(category)
          var onDelete = composer.rememberedValue()
          if (deleteChanged || onDelete === Composer.Empty) {
            onDelete = RequestDeleteAction(viewModel, category)
            composer.updateRememberedValue(onDelete)
          }
          sourceInformationMarkerEnd(composer)

          // The casts are unchecked because rememberedValue returns Any?. They hold only while
          // each slot stores nothing but the action built just above it.
          val cell: @Composable () -> Unit = { CategoryGridCell(
            category,
            selected,
            inSelectionMode,
            deletable,
            onClick as () -> Unit,
            onSelect as () -> Unit,
            onEdit as () -> Unit,
            onDelete as () -> Unit,
          ) }
          (cell as (Composer, Int) -> Unit)(composer, 0x0)
          composer.endReplaceGroup()
          if (isTraceInProgress()) {
            traceEventEnd()
          }
        } else {
          // When skipping, the cell's previous output is kept, and no lookup, remember or cell
          // call runs.
          composer.skipToGroupEnd()
        }
      }
}
