package com.dorribex.app.presentation.components

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDirection

import com.dorribex.app.domain.PersianNumberFormatter

/**
 * An OutlinedTextField for numeric amounts that keeps only the digits of the input
 * and shows them grouped with separators (localized via PersianNumberFormatter).
 *
 * The field holds its own TextFieldValue so that the reformatted text can be shown
 * with the cursor placed at its end after every edit.
 *
 * @param value the authoritative, already-parsed numeric value (null for blank).
 * @param locale the current UI locale, used to pick Persian vs Latin digits.
 * @param onValueChange called with the parsed numeric value on every edit.
 */
@Composable
fun AmountField(
    value: Long?,
    onValueChange: (Long?) -> Unit,
    locale: String,
    modifier: Modifier = Modifier,
    label: String? = null,
    suffix: String? = null
) {
    // The "fa" prefix also matches regional tags such as "fa-IR", whatever their case.
    val isFa = locale.startsWith("fa", ignoreCase = true)
    val formattedValue = PersianNumberFormatter.formatGroupedOrEmpty(value, isFa)
    // Unkeyed remember: the initial text is used only on first composition; later caller values
    // arrive through the SideEffect below.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(formattedValue, TextRange(formattedValue.length))) }

    // Keep the displayed text in sync with the authoritative value from the caller,
    // replacing the whole TextFieldValue (cursor at the end) only when the text differs.
    SideEffect {
        // Only the text is compared, so the cursor is kept when the caller echoes back the same
        // value.
        if (textFieldValue.value.text != formattedValue) {
            textFieldValue.value = TextFieldValue(formattedValue, TextRange(formattedValue.length))
        }
    }

    OutlinedTextField(
        value = textFieldValue.value,
        label = label?.let { { Text(it) } },
        suffix = suffix?.let { { Text(it) } },
        onValueChange = remember(isFa, onValueChange) {
            { newValue: TextFieldValue ->
                val parsed = PersianNumberFormatter.extractDigits(newValue.text).toLongOrNull()
                // toLongOrNull gives null both for no digits and for digits beyond Long's range;
                // either way null is what gets reported.
                val newFormatted =
                    PersianNumberFormatter.formatGroupedOrEmpty(parsed, isFa)
                // Cursor is forced to the end because regrouping shifts character positions.
                textFieldValue.value = TextFieldValue(newFormatted, TextRange(newFormatted.length))
                // Local text is set first, so the SideEffect finds it matching if the caller
                // echoes parsed back.
                onValueChange(parsed)
            }
        },
        textStyle = LocalTextStyle.current.copy(textDirection = TextDirection.Ltr),
        // Digits-only field, so a numeric keyboard is requested.
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        modifier = modifier
    )
}
