/*
 * Shows what the voice pipeline understood in a modal bottom sheet and hands every user decision
 * back through the callbacks. The transcript bubble always comes first. The clarification flag
 * then picks between a reply with a retry button, or the parsed expense with accept, edit and
 * discard. The private helpers only lay out strings from the result, with no state of their own.
 * DetailRow is the shared label/value line used for each parsed field.
 */
package com.dorribex.app.presentation.voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.dorribex.app.data.platform.isDebugBuild
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.repository.LatencyBreakdown
import com.dorribex.app.domain.repository.VoiceFlowResult
import com.dorribex.app.domain.CurrencyFormatter
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.presentation.locale.LocalCalendar
import com.dorribex.app.presentation.theme.Radius
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.expense_kind_expense
import dorribex.composeapp.generated.resources.expense_kind_income
import dorribex.composeapp.generated.resources.expense_label_amount
import dorribex.composeapp.generated.resources.expense_label_beneficiary
import dorribex.composeapp.generated.resources.expense_label_category
import dorribex.composeapp.generated.resources.expense_label_date
import dorribex.composeapp.generated.resources.expense_label_kind
import dorribex.composeapp.generated.resources.expense_label_product
import dorribex.composeapp.generated.resources.voice_action_discard
import dorribex.composeapp.generated.resources.action_edit
import dorribex.composeapp.generated.resources.voice_action_accept
import dorribex.composeapp.generated.resources.voice_no_transcript
import dorribex.composeapp.generated.resources.voice_parsed_empty
import dorribex.composeapp.generated.resources.voice_parsed_title
import dorribex.composeapp.generated.resources.action_retry
import dorribex.composeapp.generated.resources.voice_unclear_retry
import org.jetbrains.compose.resources.stringResource

/**
 * Bottom-sheet confirmation card for a voice pipeline result.
 *
 * Branches on [VoiceFlowResult.needsClarification]:
 * - clarification → reply bubble + retry button
 * - otherwise → parsed expense details + accept/edit/discard buttons
 *
 * In debug builds the latency breakdown is appended. State and callbacks are lifted up to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfirmationCard(
    locale: String,
    result: VoiceFlowResult,
    onAccept: () -> Unit,
    onDiscard: () -> Unit,
    onEdit: () -> Unit,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded = true makes the sheet open straight to full height, so the buttons at
    // the bottom are never hidden behind a half-open state. The state is remembered across
    // recompositions.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A swipe-down or a tap on the scrim calls onDismiss. The sheet does not remove itself, so the
    // caller must stop composing ConfirmationCard for it to go away.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.lg),
            verticalArrangement = Arrangement.spacedBy(Spacing.md),
        ) {
            // Shown in both branches, so the user always sees what was heard next to either the
            // reply or the parsed data.
            TranscriptBubble(text = result.transcript)
            when {
                result.needsClarification -> {
                    // A null replyText becomes "". That lets ReplyBubble's ifBlank swap in the
                    // generic retry prompt, so null, empty and whitespace-only replies all look
                    // the same.
                    ReplyBubble(text = result.replyText.orEmpty())
                    Button(
                        onClick = onRetry,
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(stringResource(Res.string.action_retry)) }
                }
                else -> {
                    ParsedExpenseDetails(result = result, locale = locale)
                    HorizontalDivider()
                    // Both buttons carry weight 1f, so accept and edit split the row width equally
                    // once the Spacing.sm gap is taken out.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Button(
                            onClick = onAccept,
                            modifier = Modifier.weight(1f),
                        ) { Text(stringResource(Res.string.voice_action_accept)) }
                        OutlinedButton(
                            onClick = onEdit,
                            modifier = Modifier.weight(1f),
                        ) { Text(stringResource(Res.string.action_edit)) }
                    }
                    // Placed below the row at full width as a text button, so discarding has less
                    // visual weight than accepting or editing.
                    TextButton(
                        onClick = onDiscard,
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(stringResource(Res.string.voice_action_discard)) }
                }
            }
            // Only shown when isDebugBuild is true and the result carries latency. The line is
            // built from raw numbers and is not localized, for example "asr 120ms · nlu 80ms ·
            // total 200ms".
            if (isDebugBuild) {
                val breakdown: LatencyBreakdown? = result.latency
                if (breakdown != null) {
                    HorizontalDivider()
                    Text(
                        text = "asr ${breakdown.asrMs}ms · nlu ${breakdown.nluMs}ms · total ${breakdown.totalMs}ms",
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

@Composable
private fun TranscriptBubble(text: String) {
    // The fallback is resolved before the Text, so ifBlank only picks between two plain strings. A
    // transcript made only of whitespace also shows the fallback.
    val fallback = stringResource(Res.string.voice_no_transcript)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
    ) {
        // The user's speech sits on the right in primaryContainer colours. ReplyBubble mirrors
        // this on the left with surfaceVariant, which gives a chat-like exchange.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(Radius.lg))
                .background(MaterialTheme.colorScheme.primaryContainer)
                .padding(horizontal = Spacing.md, vertical = Spacing.sm),
        ) {
            Text(
                text = text.ifBlank { fallback },
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun ReplyBubble(text: String) {
    // Shown when the pipeline asks for clarification but supplies no usable reply text.
    val fallback = stringResource(Res.string.voice_unclear_retry)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(Radius.lg))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = Spacing.md, vertical = Spacing.sm),
        ) {
            Text(
                text = text.ifBlank { fallback },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun ParsedExpenseDetails(result: VoiceFlowResult, locale: String) {
    // A result that reaches this branch can still have no expense. In that case only the title and
    // an empty-state message are shown.
    val expense: Expense? = result.expense
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
        Text(
            text = stringResource(Res.string.voice_parsed_title),
            style = MaterialTheme.typography.titleSmall,
        )
        if (expense == null) {
            Text(
                text = stringResource(Res.string.voice_parsed_empty),
                style = MaterialTheme.typography.bodyMedium,
            )
            // Column's content lambda is inline, so this return leaves ParsedExpenseDetails
            // entirely and skips every detail row below.
            return
        }
        // Only ExpenseKind.Income gets the income label. Every other kind value is shown as an
        // expense.
        DetailRow(
            stringResource(Res.string.expense_label_kind),
            stringResource(
                if (expense.kind == ExpenseKind.Income) Res.string.expense_kind_income
                else Res.string.expense_kind_expense
            ),
        )
        DetailRow(stringResource(Res.string.expense_label_product), expense.product)
        // The amount is formatted from expense.money with the caller's locale string, not the
        // device default.
        DetailRow(
            stringResource(Res.string.expense_label_amount),
            CurrencyFormatter.format(expense.money, locale),
        )
        // Category and beneficiary rows appear only when present, so the number of rows varies
        // between results.
        expense.category?.let { c ->
            DetailRow(stringResource(Res.string.expense_label_category), c.name)
        }
        // A beneficiary with a null or blank name falls back to its type. For example, name "  "
        // shows b.type, while name "Ana" shows "Ana".
        expense.beneficiary?.let { b ->
            DetailRow(
                stringResource(Res.string.expense_label_beneficiary),
                b.name?.takeIf { it.isNotBlank() } ?: b.type,
            )
        }
        // The calendar comes from a composition local. The date row therefore follows whatever
        // calendar an ancestor provides, along with the passed locale.
        val calendar = LocalCalendar.current
        DetailRow(
            stringResource(Res.string.expense_label_date),
            DateFormatter.format(expense.date, calendar, locale),
        )
    }
}

@Composable
private fun DetailRow(label: String, value: String) {
    // SpaceBetween pushes the label to the left edge and the value to the right edge. The two
    // Texts are centred vertically so different text styles line up.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
