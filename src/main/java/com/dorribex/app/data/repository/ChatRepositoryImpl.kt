/*
 * Keeps the chat transcript as a StateFlow. Sent text appears at once as a local bubble, which is
 * then stamped with the server's message id. Server pages are folded in by merge, which also
 * re-sorts by createdAt. Older pages are fetched with a cursor under a mutex, so concurrent
 * loadOlder calls run one after another and each uses the cursor left by the previous one. clear
 * resets both the transcript and the paging state.
 */
package com.dorribex.app.data.repository

import com.dorribex.app.data.api.ChatApi
import com.dorribex.app.data.dto.ChatMessageDto
import com.dorribex.app.data.mapper.toDomain
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import com.dorribex.app.domain.model.ChatMessage
import com.dorribex.app.domain.repository.ChatRepository
import kotlin.time.Clock
import kotlin.uuid.Uuid
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * In-memory transcript, oldest first. Local bubbles get `local-` ids; server pages are merged in
 * by id, replacing a local bubble stamped with the same server id.
 */
class ChatRepositoryImpl(private val api: ChatApi) : ChatRepository {
    private val _messages = MutableStateFlow<List<ChatMessage>>(emptyList())
    override val messages: StateFlow<List<ChatMessage>> = _messages.asStateFlow()

    private val pageLock = Mutex()
    private var nextCursor: String? = null
    private var endReached = false

    override fun appendLocal(role: String, content: String): String {
        val id = "local-${Uuid.random()}"
        _messages.update { it + ChatMessage(id = id, role = role, content = content, createdAt = Clock.System.now()) }
        return id
    }

    override fun stampTurnIdentity(localMessageId: String, serverMessageId: String?, turnId: String?) {
        _messages.update { list ->
            list.map {
                if (it.id == localMessageId) {
                    // A null argument keeps the value already stamped, so passing only a turn id
                    // does not erase the server id.
                    it.copy(serverId = serverMessageId ?: it.serverId, turnId = turnId ?: it.turnId)
                } else {
                    it
                }
            }
        }
    }

    override suspend fun deleteTurn(messageId: String, turnId: String?): Result<Unit, AppError> {
        val result = api.deleteTurn(messageId)
        if (result is Result.Ok) {
            // Without a turn id, the turn is taken from the message found by local or server id,
            // and every message of that turn is then removed. If the API call fails, the
            // transcript is left untouched.
            val turn = turnId ?: _messages.value.firstOrNull { it.id == messageId || it.serverId == messageId }?.turnId
            _messages.update { list ->
                list.filterNot { it.id == messageId || it.serverId == messageId || (turn != null && it.turnId == turn) }
            }
        }
        return result
    }

    override fun removeLocal(messageId: String) {
        _messages.update { list -> list.filterNot { it.id == messageId } }
    }

    override suspend fun send(content: String): Result<Unit, AppError> {
        // The bubble is added before the request, so it stays in the list when the send fails.
        val localId = appendLocal("user", content)
        return when (val r = api.send(content)) {
            is Result.Ok -> {
                stampTurnIdentity(localId, r.value.id, null)
                // The reply is only readable from the list, so the newest page is fetched again.
                (api.list() as? Result.Ok)?.let { merge(it.value.items) }
                // A failed refresh is ignored: send still reports success once the message itself
                // was accepted.
                Result.Ok(Unit)
            }
            is Result.Err -> Result.Err(r.error)
        }
    }

    override fun clear() {
        _messages.value = emptyList()
        nextCursor = null
        endReached = false
    }

    override suspend fun loadOlder(): Result<Unit, AppError> = pageLock.withLock {
        // After the end is reached, calls return Ok without a request until clear resets the flag.
        if (endReached) return@withLock Result.Ok(Unit)
        when (val r = api.list(cursor = nextCursor)) {
            is Result.Ok -> {
                merge(r.value.items)
                nextCursor = r.value.nextCursor
                // Either a missing cursor or an empty page marks the end, so an empty page cannot
                // cause endless paging.
                endReached = r.value.nextCursor == null || r.value.items.isEmpty()
                Result.Ok(Unit)
            }
            is Result.Err -> Result.Err(r.error)
        }
    }

    private fun merge(items: List<ChatMessageDto>) {
        val incoming = items.map { it.toDomain() }
        val ids = incoming.map { it.id }.toSet()
        // sortedBy is stable, so entries with equal createdAt keep existing-then-incoming order.
        _messages.update { current ->
            (current.filterNot { it.id in ids || it.serverId in ids } + incoming).sortedBy { it.createdAt }
        }
    }
}
