/*
 * Renders the category management screen: it reads category, busy, error and delete-prompt state
 * from the view model and keeps dialog, editing and selection state locally in Compose. Taps, long
 * presses and the per-cell edit and delete buttons go to the grid cells, while the top bar acts on
 * the current selection. Deleting takes two steps: requestDelete or requestDeleteBatch lets the
 * view model publish a prompt, and this screen turns that prompt into a dialog or a move-target
 * sheet. The flow ends only through confirmDelete with a chosen strategy or through cancelDelete.
 * The local selection is cleared whenever a delete is requested and trimmed whenever the category
 * list changes.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.dorribex.app.presentation.categories

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.activity.compose.BackHandler
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.jetbrains.compose.resources.stringResource
import com.composables.icons.lucide.Check
import com.composables.icons.lucide.Lucide
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.CategoryDeleteStrategy
import com.dorribex.app.presentation.components.CategoryIconBadge
import com.dorribex.app.presentation.theme.Radius
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_add
import dorribex.composeapp.generated.resources.action_cancel
import dorribex.composeapp.generated.resources.action_delete
import dorribex.composeapp.generated.resources.action_save
import dorribex.composeapp.generated.resources.categories_add_title
import dorribex.composeapp.generated.resources.categories_delete_empty_body
import dorribex.composeapp.generated.resources.action_delete_expenses
import dorribex.composeapp.generated.resources.categories_delete_has_expenses_body
import dorribex.composeapp.generated.resources.categories_delete_confirm_title
import dorribex.composeapp.generated.resources.categories_edit_title
import dorribex.composeapp.generated.resources.categories_move_picker_title
import dorribex.composeapp.generated.resources.action_move_to_category
import dorribex.composeapp.generated.resources.categories_selected_count
import dorribex.composeapp.generated.resources.categories_title

/**
 * Categories screen — an icon grid whose column count adapts to the available
 * width. Long-press starts multi-selection with batch delete; swipe down to
 * refresh. Add and edit go through dialogs, and deleting a category that has
 * expenses asks whether to move them to another category or delete them.
 */
@Composable
fun CategoriesScreen(
    onBack: () -> Unit = {},
    onOpenCategory: (Category) -> Unit = {},
    viewModel: CategoriesViewModel = koinViewModel(),
) {
    // Each flow is collected only while the lifecycle is at least STARTED. Any new value from the
    // view model recomposes the whole screen.
    val categories by viewModel.categories.collectAsStateWithLifecycle()
    val isBusy by viewModel.isBusy.collectAsStateWithLifecycle()
    val error by viewModel.error.collectAsStateWithLifecycle()
    // While this is non-null, one of the delete dialogs or the move sheet is on screen. Once it is
    // null, none of them is shown.
    val deletePrompt by viewModel.deletePrompt.collectAsStateWithLifecycle()

    // This is local UI state only. It becomes false when the dialog is dismissed or confirmed, so
    // a confirm both calls create and closes the dialog.
    var showAddDialog by remember { mutableStateOf(false) }
    // Holds the category as it was when edit was tapped. Confirming updates the category with that
    // id using the values from the dialog.
    var editingCategory by remember { mutableStateOf<Category?>(null) }
    // This flag only matters while deletePrompt is non-null. When it is true, the sheet is shown
    // in place of the has-expenses dialog.
    var showMovePicker by remember { mutableStateOf(false) }
    // The MutableState holder is kept as a value so that the holder itself can be passed to the
    // click actions below. The delegated selectedIds gives plain read and write access to it in
    // this function.
    val selection = remember { mutableStateOf<Set<String>>(emptySet()) }
    var selectedIds by selection
    // Selection mode has no separate flag. It is on exactly when at least one id is selected, so
    // emptying the set leaves the mode.
    val selectionMode = selectedIds.isNotEmpty()

    // Reset the nested move-picker sheet whenever the prompt is consumed/cancelled.
    LaunchedEffect(deletePrompt) { if (deletePrompt == null) showMovePicker = false }

    // Drop selections that no longer exist (e.g. after a batch delete).
    LaunchedEffect(categories) {
        // Example: with {a, b} selected and the list now [a, c], the selection becomes {a}. If
        // nothing is left, selection mode ends and the normal top bar and add button come back.
        selectedIds = selectedIds.intersect(categories.map { it.id }.toSet())
    }

    // This is enabled only during selection, so back first clears the selection. Outside selection
    // mode, back goes to the normal handling.
    BackHandler(enabled = selectionMode) { selectedIds = emptySet() }

    Scaffold(
        topBar = {
            if (selectionMode) {
                // The title shows how many ids are selected. Trimming in the effect above keeps
                // that count limited to categories that still exist.
                CenterAlignedTopAppBar(
                    title = { Text(stringResource(Res.string.categories_selected_count, selectedIds.size)) },
                    navigationIcon = {
                        IconButton(onClick = { selectedIds = emptySet() }) { CloseIcon() }
                    },
                    actions = {
                        IconButton(
                            onClick = {
                                viewModel.requestDeleteBatch(selectedIds)
                                selectedIds = emptySet()
                            },
                        ) { TrashIcon() }
                    },
                )
            } else {
                // In normal mode the navigation icon calls onBack directly. The back key is left
                // to the default handling, because the BackHandler is disabled here.
                CenterAlignedTopAppBar(
                    title = { Text(stringResource(Res.string.categories_title)) },
                    navigationIcon = { IconButton(onClick = onBack) { BackIcon() } },
                )
            }
        },
        floatingActionButton = {
            if (!selectionMode) {
                // This is read in the composable scope because the semantics block is not
                // composable and cannot call stringResource itself.
                val addLabel = stringResource(Res.string.action_add)
                // The add button is hidden during selection, so no add dialog can be opened while
                // items are selected.
                FloatingActionButton(
                    onClick = { showAddDialog = true },
                    modifier = Modifier.semantics { contentDescription = addLabel },
                    shape = CircleShape,
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface,
                ) { PlusIcon() }
            }
        },
    ) { innerPadding ->
        PullToRefreshBox(
            isRefreshing = isBusy,
            onRefresh = viewModel::refresh,
            modifier = Modifier.fillMaxSize().padding(innerPadding),
        ) {
            // BoxWithConstraints exposes maxWidth, which is used to pick a fixed column count for
            // the grid.
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // The checks run in order. For example, 340dp gives 2, 400dp gives 3, 700dp gives
                // 4 through the else branch, and 900dp gives 5.
                val columns = when {
                    maxWidth < 360.dp -> 2
                    maxWidth < 600.dp -> 3
                    maxWidth >= 840.dp -> 5
                    else -> 4
                }
                // The bottom padding adds 72dp beyond the usual margin. This lets the last row
                // scroll past the corner where the Scaffold places the add button.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = Spacing.md,
                        top = Spacing.md,
                        end = Spacing.md,
                        bottom = Spacing.md + 72.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(Spacing.sm),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
                ) {
                    // When the error is non-null, it is shown as a first item that spans all
                    // columns. Its text is the error's toString, so its exact wording depends on
                    // the error type.
                    error?.let { e ->
                        item(key = "error", span = { GridItemSpan(maxLineSpan) }) {
                            Text(
                                e.toString(),
                                modifier = Modifier.padding(bottom = Spacing.xs),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.error,
                            )
                        }
                    }
                    // Items are keyed by id, so ids must be unique within the list. A lazy grid
                    // rejects duplicate keys.
                    items(categories, key = { it.id }) { cat ->
                        val selected = cat.id in selectedIds
                        // The selection and onOpenCategory are passed through SelectOrOpenAction
                        // and EnterSelectionAction. These receive the state holder rather than a
                        // snapshot of the set.
                        CategoryGridCell(
                            category = cat,
                            selected = selected,
                            selectionMode = selectionMode,
                            deletable = viewModel.isDeletable(cat),
                            onClick = SelectOrOpenAction(selectionMode, viewModel.isDeletable(cat), cat, onOpenCategory, selection),
                            onLongClick = EnterSelectionAction(selectionMode, viewModel.isDeletable(cat), cat, selection),
                            onEdit = { editingCategory = cat },
                            onDelete = {
                                selectedIds = emptySet()
                                viewModel.requestDelete(cat)
                            },
                        )
                    }
                }
            }
        }
    }

    // New categories start from an empty name and a null color and icon. Confirming passes
    // whatever the dialog returns to create.
    if (showAddDialog) {
        CategoryEditorDialog(
            title = stringResource(Res.string.categories_add_title),
            initialName = "",
            initialColor = null,
            initialIcon = null,
            confirmLabel = stringResource(Res.string.action_add),
            onDismiss = { showAddDialog = false },
            onConfirm = { name, color, icon -> viewModel.create(name, color, icon); showAddDialog = false },
        )
    }

    // A non-null editingCategory both opens the dialog and supplies its initial values. Dismissing
    // or confirming sets it back to null, which closes the dialog.
    editingCategory?.let { cat ->
        CategoryEditorDialog(
            title = stringResource(Res.string.categories_edit_title),
            initialName = cat.name,
            initialColor = cat.color,
            initialIcon = cat.icon,
            confirmLabel = stringResource(Res.string.action_save),
            onDismiss = { editingCategory = null },
            onConfirm = { name, color, icon -> viewModel.update(cat.id, name, color, icon); editingCategory = null },
        )
    }

    // Smart delete flow — driven by the ViewModel's prompt.
    deletePrompt?.let { prompt ->
        if (showMovePicker) {
            // The category being deleted is left out as a target. If it is the only category, the
            // sheet shows just its title and can only be dismissed.
            val targets = categories.filter { it.id != prompt.category.id }
            // Dismissing the sheet clears only the local flag, not the prompt. With expenses still
            // counted, the next recomposition shows the has-expenses dialog again.
            MoveTargetPicker(
                targets = targets,
                onSelect = { target ->
                    showMovePicker = false
                    viewModel.confirmDelete(CategoryDeleteStrategy.MoveTo(target.id))
                },
                onDismiss = { showMovePicker = false },
            )
        } else if (prompt.expenseCount > 0) {
            // This dialog has no confirm button. The choice is made through the two buttons in the
            // body. "Move" sets showMovePicker, and the showMovePicker branch above then shows the
            // sheet in place of this dialog.
            AlertDialog(
                onDismissRequest = viewModel::cancelDelete,
                confirmButton = {},
                dismissButton = {
                    TextButton(onClick = viewModel::cancelDelete) {
                        // Cancel and dismiss both call cancelDelete. That ends the prompt for the
                        // whole delete flow, not just this dialog.
                        Text(stringResource(Res.string.action_cancel))
                    }
                },
                title = { Text(stringResource(Res.string.categories_delete_confirm_title)) },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                        // The body gets the category name and its expense count from the prompt.
                        // It does not use the local list, which may already have changed.
                        Text(
                            stringResource(
                                Res.string.categories_delete_has_expenses_body,
                                prompt.category.name,
                                prompt.expenseCount,
                            ),
                        )
                        // This button does not call the view model. It only sets the local flag,
                        // and the branch above then shows the sheet.
                        FilledTonalButton(
                            onClick = { showMovePicker = true },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text(stringResource(Res.string.action_move_to_category)) }
                        // This confirms immediately with the DeleteExpenses strategy, without any
                        // further confirmation step.
                        TextButton(
                            onClick = { viewModel.confirmDelete(CategoryDeleteStrategy.DeleteExpenses) },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text(stringResource(Res.string.action_delete_expenses), color = MaterialTheme.colorScheme.error) }
                    }
                },
            )
        } else {
            // This branch is used when the prompt counts no expenses. The confirm button passes
            // the MoveToOther strategy to confirmDelete.
            AlertDialog(
                onDismissRequest = viewModel::cancelDelete,
                confirmButton = {
                    TextButton(onClick = { viewModel.confirmDelete(CategoryDeleteStrategy.MoveToOther) }) {
                        Text(stringResource(Res.string.action_delete), color = MaterialTheme.colorScheme.error)
                    }
                },
                dismissButton = {
                    TextButton(onClick = viewModel::cancelDelete) { Text(stringResource(Res.string.action_cancel)) }
                },
                title = { Text(stringResource(Res.string.categories_delete_confirm_title)) },
                text = { Text(stringResource(Res.string.categories_delete_empty_body, prompt.category.name)) },
            )
        }
    }
}

/**
 * A single grid cell: a rounded tile (icon + up to two lines of name) with
 * edit/delete actions beneath it and an outline when selected. In selection
 * mode the actions are hidden and selected cells show a check badge.
 */
@Composable
internal fun CategoryGridCell(
    category: Category,
    selected: Boolean,
    selectionMode: Boolean,
    deletable: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // The tile has a fixed height of 148dp. The whole surface is clickable, with a tap calling
    // onClick and a long press calling onLongClick.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(148.dp)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        shape = RoundedCornerShape(Radius.lg),
        color = MaterialTheme.colorScheme.surfaceVariant,
        border = if (selected) BorderStroke(2.dp, MaterialTheme.colorScheme.primary) else null,
    ) {
        // The Box lets the selection badge sit in a separate layer above the column.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxSize().padding(Spacing.sm),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) gives the icon and name all the height left over by the action row.
                // In selection mode the row is gone, so they center within the full tile.
                Column(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CategoryIconBadge(category = category, size = 44.dp)
                    Spacer(Modifier.height(Spacing.xs))
                    // The name is capped at two lines with an ellipsis, so long names stay inside
                    // the fixed-height tile.
                    Text(
                        text = category.name,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The edit and delete buttons appear only outside selection mode. During selection
                // the tile responds only to tap and long press.
                if (!selectionMode) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Editing uses a text glyph instead of an icon composable. The callback is
                        // supplied by the screen and opens the edit dialog for this category.
                        IconButton(onClick = onEdit, modifier = Modifier.size(36.dp)) {
                            Text("✎", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                        // When deletable is false, the delete button is left out, and the row then
                        // centers only the edit button.
                        if (deletable) {
                            IconButton(onClick = onDelete, modifier = Modifier.size(36.dp)) {
                                TrashIcon(tint = MaterialTheme.colorScheme.error)
                            }
                        }
                    }
                }
            }
            // The check badge is drawn in the outer Box, above the column, so it overlays the
            // tile's top-start corner without shifting the content.
            if (selectionMode && selected) {
                // The badge is a 20dp circle aligned to the top-start corner. It holds a 14dp
                // check tinted for contrast against the primary color.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(Spacing.xs)
                        .size(20.dp)
                        .background(MaterialTheme.colorScheme.primary, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Lucide.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            }
        }
    }
}

/**
 * Shows a fully expanded bottom sheet that lists each target category as a clickable row with its
 * icon and name. Tapping a row passes that category to onSelect, and dismissing calls onDismiss
 * without choosing anything.
 */
@Composable
private fun MoveTargetPicker(
    targets: List<Category>,
    onSelect: (Category) -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open fully instead of stopping at the half-height
    // state.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(Spacing.md), verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
            Text(stringResource(Res.string.categories_move_picker_title), style = MaterialTheme.typography.titleMedium)
            // All targets are placed as rows in a plain Column, not in a lazy list, so each row is
            // composed at once.
            for (target in targets) {
                // clickable comes before the vertical padding, so the touch area also covers the
                // padding around each row.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { onSelect(target) }.padding(vertical = Spacing.xs),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.md),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CategoryIconBadge(category = target, size = 36.dp)
                    Text(target.name, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
