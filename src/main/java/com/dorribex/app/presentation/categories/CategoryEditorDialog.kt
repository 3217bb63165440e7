/*
 * Edits a category's name, colour and icon in local state inside an AlertDialog, and passes them
 * on only when the user confirms. The three values start from the initial arguments, and
 * dismissing discards them. Swatches and icon buttons come from categoryColorChoices and
 * categoryIconChoices. A choice shows as selected when its key equals the current value.
 */
package com.dorribex.app.presentation.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dorribex.app.presentation.components.categoryColorChoices
import com.dorribex.app.presentation.components.categoryIconChoices
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.categories_color_label
import dorribex.composeapp.generated.resources.categories_icon_label
import org.jetbrains.compose.resources.stringResource

/**
 * Add/edit dialog for a category: its name, then a colour and an icon from CategoryVisuals'
 * choices. Confirm passes the name as typed and the chosen colour hex and icon key (null when none).
 */
@Composable
fun CategoryEditorDialog(
    title: String,
    initialName: String,
    initialColor: String?,
    initialIcon: String?,
    confirmLabel: String,
    onDismiss: () -> Unit,
    onConfirm: (String, String?, String?) -> Unit,
) {
    // remember has no keys, so edits survive recomposition, but new initial values are ignored
    // while the dialog stays composed. The values are not saved across configuration changes.
    var name by remember { mutableStateOf(initialName) }
    // A null initial colour leaves every swatch unselected until one is tapped.
    var color by remember { mutableStateOf(initialColor) }
    var icon by remember { mutableStateOf(initialIcon) }
    // Confirm requires a name with non-whitespace text, but the name is passed untrimmed, so
    // surrounding spaces reach onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(name, color, icon) }, enabled = name.isNotBlank()) { Text(confirmLabel) }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsCategoryEditorDialog.cancelLabel) },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(Spacing.sm)) {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    placeholder = ComposableSingletonsCategoryEditorDialog.nameHint,
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Text(stringResource(Res.string.categories_color_label), style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(Spacing.xs), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
                    // Each choice gives a hex string and a tint whose container colour fills the
                    // swatch. The comparison ignores case, so a stored value that differs only in
                    // letter case still selects its swatch.
                    categoryColorChoices.forEach { (hex, tint) ->
                        val selected = hex.equals(color, ignoreCase = true)
                        // A transparent border is drawn when unselected, so every swatch keeps one
                        // size. selectable supplies tap handling and selected semantics, and the
                        // hex string becomes the accessibility label.
                        Box(
                            Modifier.size(32.dp).background(tint.container, CircleShape)
                                .border(2.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, CircleShape)
                                .selectable(selected = selected, onClick = { color = hex })
                                .semantics { contentDescription = hex },
                        )
                    }
                }
                Text(stringResource(Res.string.categories_icon_label), style = MaterialTheme.typography.labelLarge)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(Spacing.xxs)) {
                    // Tapping always sets the icon, even one already checked, so once an icon is
                    // chosen it cannot be cleared back to null here.
                    categoryIconChoices.forEach { (key, vector) ->
                        FilledIconToggleButton(checked = icon == key, onCheckedChange = { icon = key }) { Icon(vector, key) }
                    }
                }
            }
        },
    )
}
