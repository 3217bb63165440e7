package com.dorribex.app.domain.repository

import com.dorribex.app.domain.model.Expense

/**
 * The result of one voice capture: the [transcript], a parsed [expense] when one was found,
 * or a [replyText] clarification question when [needsClarification] is set.
 */
data class VoiceFlowResult(
    val transcript: String,
    val expense: Expense?,
    val expenseId: String?,
    val replyText: String?,
    val needsClarification: Boolean,
    /**
     * Where the time went for this capture. Null when no timing was recorded.
     */
    val latency: LatencyBreakdown? = null,
)
