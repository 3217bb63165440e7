/*
 * Renders one row of a lazy conversation list. It looks up the conversation item at the given
 * index and gives the row placement animation. It also adds a long-press gesture that stores the
 * item in the shared pendingDelete state. It then draws a message row, transaction card or report
 * card according to the item's kind. A dirty mask records whether scope and index changed, so the
 * body can be skipped when nothing relevant changed. Every group opened here must be closed in the
 * same order, or the composer's slot tracking falls out of step.
 */
package com.dorribex.app.presentation.voice.conversation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.LazyItemScope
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput

@OptIn(InternalComposeApi::class)
private class ConversationItemsContent(
    private val items: List<ConversationItem>,
    private val onEditExpense: (String) -> Unit,
    private val pendingDelete: MutableState<ConversationItem?>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // For scope, 2 means unchanged and 4 means changed; for index, 0x10 means unchanged and
        // 0x20 means changed. An empty field leaves the decision to composer.changed. With changed
        // = 0 and both arguments the same as before, the mask becomes 0x12.
        var dirty = changed
        if ((dirty and 0x6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if ((dirty and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // While the composer is skipping, the body runs unless the masked bits equal 0x92, which
        // requires scope and index marked same and 0x1 clear.
        if (composer.shouldExecute(
                (dirty and 0x93) != 0x92,
                dirty and 0x1,
            )
        ) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // The index must lie within items, or the list lookup throws.
            val item = items[index]
            composer.startReplaceGroup(-1824597075)
            sourceInformation(
                composer,
                "CN(item)*338@17550L113:VoiceConversationScreen.kt#vtevkf"
            )
            // animateItem is only reachable through the lazy item scope, so each row animates its
            // own placement changes.
            val animatedModifier = with(scope) { Modifier.animateItem() }
            sourceInformationMarkerStart(composer, 218239328, "CC(remember):VoiceConversationScreen.kt#9igjgp")
            // The long-press handler is remembered per item; a long press marks the row for deletion.
            val changedInstance = composer.changedInstance(item)
            var remembered = composer.rememberedValue()
            // A new handler is built only when the item instance differs from the last composition
            // or nothing has been stored yet; otherwise the stored handler is reused.
            if (changedInstance || remembered === Composer.Empty) {
                remembered = PointerInputEventHandler {
                    detectTapGestures(onLongPress = { pendingDelete.value = item })
                }
                composer.updateRememberedValue(remembered)
            }
            val handler = remembered as PointerInputEventHandler
            sourceInformationMarkerEnd(composer)
            // Keying pointerInput on item.id restarts gesture detection when the row comes to show
            // a different item.
            val rowModifier = animatedModifier.pointerInput(item.id, handler)
            when (item) {
                is ConversationItem.Text -> {
                    // Each item kind has its own group key, so a row that switches kind replaces
                    // its content instead of reusing slots laid out for another kind.
                    composer.startReplaceGroup(218245802)
                    sourceInformation(composer, "342@17750L187")
                    val row: @Composable () -> Unit = { MessageRow(item.role, item.content, rowModifier) }
                    (row as (Composer, Int) -> Unit)(composer, 0)
                    composer.endReplaceGroup()
                }
                is ConversationItem.Transaction -> {
                    composer.startReplaceGroup(218253782)
                    sourceInformation(composer, "347@17997L263")
                    // The card receives onEditExpense unchanged, and rowModifier carries both the
                    // animation and the long-press gesture.
                    val card: @Composable () -> Unit = { TransactionCard(item.transaction, item.savedExpenseId, onEditExpense, rowModifier) }
                    (card as (Composer, Int) -> Unit)(composer, 0)
                    composer.endReplaceGroup()
                }
                is ConversationItem.Report -> {
                    composer.startReplaceGroup(218263890)
                    sourceInformation(composer, "353@18315L195")
                    val card: @Composable () -> Unit = { ReportCard(item.replyText, item.report, rowModifier) }
                    (card as (Composer, Int) -> Unit)(composer, 0)
                    composer.endReplaceGroup()
                }
            }
            // Closes the group opened before the when; it must pair with
            // startReplaceGroup(-1824597075).
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When the body is skipped, the row keeps what it composed last time.
            composer.skipToGroupEnd()
        }
    }
}
