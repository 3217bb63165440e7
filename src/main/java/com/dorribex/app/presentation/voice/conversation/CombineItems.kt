/*
 * Builds the conversation list from stored chat messages, live items and current expenses. Each
 * message becomes a report, transaction or text item, and transactions from both sources pick up
 * the latest expense data by id. Message transactions whose expense a live item already links are
 * dropped. The lists are then merged, deduplicated by id and sorted by time, with user text first
 * on ties, then by id.
 */
package com.dorribex.app.presentation.voice.conversation

import com.dorribex.app.data.mapper.toTransactionDto
import com.dorribex.app.domain.model.ChatMessage
import com.dorribex.app.domain.model.Expense

internal fun VoiceConversationViewModel.combineItems(
    messages: List<ChatMessage>,
    liveItems: List<ConversationItem>,
    expenses: List<Expense>
): List<ConversationItem> {
    // On duplicate expense ids associateBy keeps the last one.
    val expensesById = expenses.associateBy { it.id }
    // Expense ids already linked by a live transaction card; message transactions for these ids
    // are dropped below.
    val savedExpenseIds = liveItems
        .mapNotNull { (it as? ConversationItem.Transaction)?.savedExpenseId }
        .toHashSet()
    val messageItems = messages.mapNotNull { message ->
        val report = message.report
        val expense = message.expense
        // Ids with the "local-" prefix have no server counterpart
        val syncId = message.serverId ?: message.id.takeUnless { it.startsWith("local-") }
        when {
            // Tested before the expense branch, so an assistant message carrying both a report and
            // an expense becomes a report.
            message.role.equals("assistant", ignoreCase = true) && report != null -> {
                ConversationItem.Report(
                    id = message.id,
                    createdAt = message.createdAt,
                    replyText = message.content,
                    report = report,
                    serverMessageId = syncId,
                    turnId = message.turnId
                )
            }
            message.role.equals("assistant", ignoreCase = true) && expense != null -> {
                if (expense.id in savedExpenseIds) return@mapNotNull null
                val latest = expensesById[expense.id] ?: expense
                // Takes the later of message time and expense update time: a message at 100 with
                // an update at 250 sorts at 250.
                ConversationItem.Transaction(
                    id = message.id,
                    createdAt = maxOf(message.createdAt, latest.updatedAt),
                    transaction = latest.toTransactionDto(),
                    replyText = message.content,
                    savedExpenseId = expense.id,
                    serverMessageId = syncId,
                    turnId = message.turnId
                )
            }
            else -> ConversationItem.Text(
                id = message.id,
                createdAt = message.createdAt,
                role = message.role,
                content = message.content,
                serverMessageId = syncId,
                turnId = message.turnId
            )
        }
    }
    val liveWithUpdates = liveItems.map { item ->
        val transaction = item as? ConversationItem.Transaction ?: return@map item
        val savedExpenseId = transaction.savedExpenseId ?: return@map item
        val latest = expensesById[savedExpenseId] ?: return@map item
        transaction.copy(transaction = latest.toTransactionDto())
    }
    // Message items come first, so distinctBy keeps the message version when a live item has the
    // same id.
    return (messageItems + liveWithUpdates)
        .asSequence()
        .distinctBy { it.id }
        .sortedWith(
            // At equal timestamps user text comes before everything else
            compareBy<ConversationItem>(
                { it.createdAt },
                {
                    when (it) {
                        is ConversationItem.Text -> if (it.role.equals("user", ignoreCase = true)) 0 else 1
                        else -> 1
                    }
                },
                { it.id }
            )
        )
        .toList()
}
