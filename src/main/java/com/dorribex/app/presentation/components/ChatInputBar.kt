/*
 * Draws a chat message input: a rounded surface with a drop shadow holds a text field of up to ten
 * lines and, after it, either a send button or a slot supplied by the caller. The caller owns the
 * text state through value and onValueChange, and this code only reads it to choose the trailing
 * element. Typed text reaches the caller through onValueChange, and a tap on the button calls
 * onSend.
 */
package com.dorribex.app.presentation.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.SendHorizontal
import com.dorribex.app.presentation.theme.Elevation
import com.dorribex.app.presentation.theme.Radius
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.cd_send
import dorribex.composeapp.generated.resources.chat_message_placeholder
import org.jetbrains.compose.resources.stringResource

@Composable
fun ChatInputBar(
    locale: String,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    onSend: () -> Unit,
    enabled: Boolean,
    trailingWhenEmpty: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // Whitespace-only text counts as empty, and a disabled bar never shows the send button, so "
    // " or any text while disabled shows trailingWhenEmpty.
    val hasText = value.text.isNotBlank() && enabled
    val shape = RoundedCornerShape(Radius.xl)
    val fieldBg = MaterialTheme.colorScheme.surfaceContainerHigh
    // Padding comes before shadow, so the 2dp shadow follows the rounded shape inside the outer
    // margin; clip = false keeps the shadow visible, and both elevations are none so only this
    // modifier draws it.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.md, vertical = Spacing.md)
            .shadow(2.dp, shape, clip = false),
        shape = shape,
        color = fieldBg,
        tonalElevation = Elevation.none,
        shadowElevation = Elevation.none
    ) {
        // Bottom alignment keeps the trailing button level with the last line as the field grows.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Bottom
        ) {
            // weight(1f) gives the field all width left after the trailing element, and its
            // container colours match the surface with hidden indicators so it blends in.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(Res.string.chat_message_placeholder)) },
                enabled = enabled,
                maxLines = 10,
                shape = shape,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = fieldBg,
                    unfocusedContainerColor = fieldBg,
                    disabledContainerColor = fieldBg,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent
                )
            )
            if (hasText) {
                IconButton(
                    onClick = onSend,
                    modifier = Modifier.padding(bottom = Spacing.xxs)
                ) {
                    Icon(
                        imageVector = Lucide.SendHorizontal,
                        contentDescription = stringResource(Res.string.cd_send),
                        // Mirror the send icon for the right-to-left Persian locale
                        modifier = if (locale == "fa") Modifier.scale(-1f, 1f) else Modifier
                    )
                }
            } else {
                // Also shown when disabled, so the slot replaces send in that state.
                trailingWhenEmpty()
            }
        }
    }
}
