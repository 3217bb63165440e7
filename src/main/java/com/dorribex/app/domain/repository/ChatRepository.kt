package com.dorribex.app.domain.repository

import com.dorribex.app.domain.model.ChatMessage
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.StateFlow

/** The conversation transcript shown in the chat UI. */
interface ChatRepository {
    /**
     * Being a StateFlow, it hands the current transcript to new collectors at once.
     */
    val messages: StateFlow<List<ChatMessage>>

    /** Append a local chat bubble and return its id. */
    fun appendLocal(role: String, content: String): String

    /**
     * Stamp a local bubble with the server-assigned message id and the
     * turn id.
     */
    fun stampTurnIdentity(localMessageId: String, serverMessageId: String?, turnId: String?)

    /** Remove a user/assistant pair anchored on [messageId]. */
    suspend fun deleteTurn(messageId: String, turnId: String? = null): Result<Unit, AppError>

    /** Remove a locally-appended bubble by id. */
    fun removeLocal(messageId: String)

    /**
     * Suspends and reports failure through Result, unlike the local-only appendLocal.
     */
    suspend fun send(content: String): Result<Unit, AppError>

    /**
     * Returns no Result, as removeLocal does, so it cannot report failure.
     */
    fun clear()

    /** Fetch the next older page of messages. */
    suspend fun loadOlder(): Result<Unit, AppError>
}
