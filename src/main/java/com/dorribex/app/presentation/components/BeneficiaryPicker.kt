/*
 * Renders an editor for a beneficiary: a read-only type field that opens a dropdown, and a
 * free-text name field. Each edit builds a new Beneficiary and passes it to onValueChange. The
 * field values come only from the beneficiary parameter, so the caller must store the emitted
 * value and pass it back before a change appears. The only state kept here is whether the menu is
 * open. Type labels come from a string array resource and are paired by position with internal
 * type codes.
 */
package com.dorribex.app.presentation.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dorribex.app.domain.model.Beneficiary
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.beneficiary_name_label
import dorribex.composeapp.generated.resources.beneficiary_type_label
import dorribex.composeapp.generated.resources.beneficiary_type_labels
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

/**
 * Codes are zipped by index with the beneficiary_type_labels array, so their order must match that
 * resource; zip stops at the shorter list, so any extra label or code is dropped.
 */
private val BENEFICIARY_TYPE_CODES = listOf("person", "merchant", "company")

@Composable
fun BeneficiaryPicker(
    beneficiary: Beneficiary?,
    onValueChange: (Beneficiary) -> Unit,
    modifier: Modifier = Modifier
) {
    var expanded by remember { mutableStateOf(false) }
    val typeLabels = stringArrayResource(Res.array.beneficiary_type_labels)
    val typeEntries = typeLabels.zip(BENEFICIARY_TYPE_CODES)
    // A null beneficiary or an unknown type shows the first label, so a type of "agency" displays
    // the label paired with "person"; first() throws if the label array is empty.
    val selectedLabel = typeEntries.firstOrNull { it.second == beneficiary?.type }?.first ?: typeEntries.first().first

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        Box(contentAlignment = Alignment.TopStart) {
            // Read-only: the type is chosen from the dropdown menu only, which a tap anywhere on the
            // field opens through the overlay (the field's own input handling would take the tap).
            OutlinedTextField(
                value = selectedLabel,
                onValueChange = {},
                readOnly = true,
                label = { Text(stringResource(Res.string.beneficiary_type_label)) },
                modifier = Modifier.fillMaxWidth()
            )
            // Declared after the field so it is drawn on top and catches the tap; matchParentSize
            // gives it the same bounds as the field.
            Box(Modifier.matchParentSize().clickable { expanded = true })
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                typeEntries.forEach { (label, type) ->
                    DropdownMenuItem(
                        text = { Text(label) },
                        onClick = {
                            onValueChange(Beneficiary(type = type, name = beneficiary?.name))
                            expanded = false
                        }
                    )
                }
            }
        }
        val name = beneficiary?.name ?: ""
        OutlinedTextField(
            value = name,
            onValueChange = {
                onValueChange(Beneficiary(type = beneficiary?.type ?: typeEntries.first().second, name = it.ifBlank { null }))
            },
            label = { Text(stringResource(Res.string.beneficiary_name_label)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
