package com.dorribex.app.data.repository

import com.dorribex.app.data.api.ExpenseQuery
import com.dorribex.app.data.api.ExpensesApi
import com.dorribex.app.data.dto.CreateExpenseCommand
import com.dorribex.app.data.dto.UpdateExpensePatchBody
import com.dorribex.app.data.local.dao.ExpenseDao
import com.dorribex.app.data.local.dao.PendingOperationDao
import com.dorribex.app.data.local.entity.PendingOperationEntity
import com.dorribex.app.data.mapper.applyPatch
import com.dorribex.app.data.mapper.toCreateCommand
import com.dorribex.app.data.mapper.toDomain
import com.dorribex.app.data.mapper.toDto
import com.dorribex.app.data.mapper.toEntity
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result

import kotlin.time.Clock
import kotlin.uuid.Uuid

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Cache-aside repository with optimistic offline writes and a flush-on-sync queue:
 * - Network success: the row is marked synced ([add] stores the server's copy, [edit] the
 *   patched one) or removed by [delete].
 * - Network unreachable (`AppError.Network`) on mutation: the entity is written
 *   into a `pending_*` Room row so the UI immediately sees success, and the mutation
 *   is queued for the catch-up pass in [syncPending].
 * - Any other error: the error is surfaced; a row created by [add] is rolled back, and one
 *   changed by [edit] or [delete] goes back to its stored values.
 *
 * Local IDs use the `local-` prefix; [syncPending] replaces the local row with the
 * one the server returns. `DELETE` or an edit of a `local-*` row never hits the server:
 * it drops or rewrites the row's queued create.
 */
class ExpenseRepositoryImpl(
    private val api: ExpensesApi,
    private val dao: ExpenseDao,
    private val pendingDao: PendingOperationDao,
    private val clock: Clock = Clock.System,
    private val idFactory: () -> String = { "local-${Uuid.random()}" },
    private val json: Json =
        Json {
            // Unknown keys are skipped when decoding. Default values are written when encoding,
            // and null fields are omitted.
            ignoreUnknownKeys = true
            encodeDefaults = true
            explicitNulls = false
        },
) : ExpenseRepository {
    override fun observe(filter: ExpenseFilter): Flow<List<Expense>> =
        dao
            .observeFiltered(
                from = filter.from?.toString(),
                to = filter.to?.toString(),
                categoryId = filter.categoryId,
                categoryName = filter.categoryName,
                kind = filter.kind?.name,
            )
            .map { list -> list.map { it.toDomain() } }

    override suspend fun refresh(filter: ExpenseFilter): Result<Unit, AppError> =
        when (val r = loadPage(filter, page = 1, pageSize = ExpenseQuery.DEFAULT_LIMIT)) {
            is Result.Ok -> Result.Ok(Unit)
            is Result.Err -> Result.Err(r.error)
        }

    override suspend fun loadPage(
        filter: ExpenseFilter,
        page: Int,
        pageSize: Int,
    ): Result<Int, AppError> {
        val query =
            ExpenseQuery(
                from = filter.from?.toString(),
                to = filter.to?.toString(),
                categoryId = filter.categoryId,
                kind = filter.kind?.toDto(),
                cursor = page.toString(),
                limit = pageSize,
            )
        return when (val r = api.list(query)) {
            is Result.Ok -> {
                // This only upserts. Local rows that are absent from this page are left untouched.
                dao.upsertAll(r.value.items.map { it.toDomain().toEntity(syncState = "synced") })
                Result.Ok(r.value.totalCount)
            }
            is Result.Err -> Result.Err(r.error)
        }
    }

    override suspend fun add(expense: Expense): Result<Expense, AppError> {
        // createdAt and updatedAt share one instant.
        val now = clock.now()
        val local =
            expense.copy(
                id = idFactory(),
                createdAt = now,
                updatedAt = now,
            )
        // The row is written before the request so observers of [observe] see it straight away. It
        // is deleted again below if the server rejects it for any reason other than a network
        // error.
        dao.upsertAll(listOf(local.toEntity(syncState = "pending_create")))

        val command = local.toCreateCommand()
        return when (val r = api.create(command)) {
            is Result.Ok -> {
                val saved = r.value.toDomain()
                // The server's copy is stored under its own id. Removing the `local-` row first
                // keeps the list from showing both copies whenever the two ids differ.
                dao.delete(local.id)
                dao.upsertAll(listOf(saved.toEntity(syncState = "synced")))
                Result.Ok(saved)
            }
            is Result.Err ->
                if (r.error is AppError.Network) {
                    // The exact request body is queued so [flushCreate] can replay the same
                    // command later.
                    val payload = json.encodeToString(CreateExpenseCommand.serializer(), command)
                    enqueue(op = "create", entityId = local.id, payload = payload)
                    // The caller receives the `local-` copy. Its id stops existing once
                    // [syncPending] swaps in the server's row.
                    Result.Ok(local)
                } else {
                    dao.delete(local.id)
                    Result.Err(r.error)
                }
        }
    }

    override suspend fun edit(
        id: String,
        patch: ExpensePatch,
    ): Result<Expense, AppError> {
        val existing =
            dao.byId(id)?.toDomain() ?: return Result.Err(
                AppError.Unknown(IllegalStateException("Expense $id not found")),
            )
        // Only updatedAt is stamped. createdAt comes from the stored row.
        val optimistic = existing.applyPatch(patch).copy(updatedAt = clock.now())
        // A `local-` row is not on the server yet: its queued create is replaced by one with the edited values.
        if (id.startsWith("local-")) {
            dao.upsertAll(listOf(optimistic.toEntity(syncState = "pending_create")))
            dropQueued(id)
            enqueue(op = "create", entityId = id, payload = json.encodeToString(CreateExpenseCommand.serializer(), optimistic.toCreateCommand()))
            return Result.Ok(optimistic)
        }
        dao.upsertAll(listOf(optimistic.toEntity(syncState = "pending_update")))

        val patchBody = patch.toDto()
        return when (val r = api.update(id, patchBody)) {
            is Result.Ok -> {
                // The response body of the update is not read. The optimistically patched copy
                // becomes the synced row.
                dao.upsertAll(listOf(optimistic.toEntity(syncState = "synced")))
                Result.Ok(optimistic)
            }
            is Result.Err ->
                if (r.error is AppError.Network) {
                    val payload = json.encodeToString(UpdateExpensePatchBody.serializer(), patchBody)
                    enqueue(op = "update", entityId = id, payload = payload)
                    Result.Ok(optimistic)
                } else {
                    // The server refused the edit: the row goes back to its stored values.
                    dao.upsertAll(listOf(existing.toEntity(syncState = "synced")))
                    Result.Err(r.error)
                }
        }
    }

    override suspend fun delete(id: String): Result<Unit, AppError> {
        // A `local-` row was never accepted by the server, so there is nothing to delete remotely,
        // and its queued create is dropped with it.
        if (id.startsWith("local-")) {
            dao.delete(id)
            dropQueued(id)
            return Result.Ok(Unit)
        }
        val existing =
            dao.byId(id)?.toDomain() ?: return Result.Err(
                AppError.Unknown(IllegalStateException("Expense $id not found")),
            )
        // The row stays visible, marked pending_delete, until the server confirms the delete or
        // [flushDelete] does, or the server refuses it.
        dao.upsertAll(listOf(existing.toEntity(syncState = "pending_delete")))

        return when (val r = api.delete(id)) {
            is Result.Ok -> {
                dao.delete(id)
                Result.Ok(Unit)
            }
            is Result.Err ->
                if (r.error is AppError.Network) {
                    // A delete needs only the entity id, so no payload is queued.
                    enqueue(op = "delete", entityId = id, payload = null)
                    Result.Ok(Unit)
                } else {
                    // The server refused the delete: the row stays, no longer marked for deletion.
                    dao.upsertAll(listOf(existing.toEntity(syncState = "synced")))
                    Result.Err(r.error)
                }
        }
    }

    override suspend fun syncById(id: String): Result<Expense, AppError> =
        when (val r = api.getById(id)) {
            is Result.Ok -> {
                val domain = r.value.toDomain()
                dao.upsertAll(listOf(domain.toEntity(syncState = "synced")))
                Result.Ok(domain)
            }
            is Result.Err -> Result.Err(r.error)
        }

    override suspend fun revert(id: String): Result<Expense, AppError> =
        when (val r = api.revert(id)) {
            is Result.Ok -> {
                val domain = r.value.toDomain()
                dao.upsertAll(listOf(domain.toEntity(syncState = "synced")))
                Result.Ok(domain)
            }
            is Result.Err -> Result.Err(r.error)
        }

    override suspend fun forgetLocal(id: String) {
        dao.delete(id)
    }

    // A single-item page is enough to read the server's total count.
    override suspend fun countInCategory(categoryId: String): Result<Int, AppError> =
        when (val r = api.list(ExpenseQuery(categoryId = categoryId, limit = 1))) {
            is Result.Ok -> Result.Ok(r.value.totalCount)
            is Result.Err -> Result.Err(r.error)
        }

    override suspend fun syncPending(): Result<Unit, AppError> {
        // Operations run one at a time in the order listAll returns them. A row is removed only
        // when its flush succeeds.
        for (op in pendingDao.listAll()) {
            val outcome =
                when (op.op) {
                    "create" -> flushCreate(op)
                    "update" -> flushUpdate(op)
                    "delete" -> flushDelete(op)
                    else -> Result.Err(AppError.Unknown(IllegalStateException("Unknown op ${op.op}")))
                }
            if (outcome is Result.Err) {
                // Attempts and the error text are kept on the row even when the pass continues.
                pendingDao.incrementAttempts(op.id)
                pendingDao.setLastError(op.id, outcome.error.toString())
                // A network error ends the pass at once and leaves this and every later row queued
                // for the next call. Any other error is only recorded, and the loop moves on to
                // the next operation.
                if (outcome.error is AppError.Network) return Result.Err(outcome.error)
            } else {
                pendingDao.delete(op.id)
            }
        }
        return Result.Ok(Unit)
    }

    private suspend fun flushCreate(op: PendingOperationEntity): Result<Unit, AppError> {
        val command =
            json.decodeFromString(
                CreateExpenseCommand.serializer(),
                op.payload.orEmpty(),
            )
        return when (val r = api.create(command)) {
            is Result.Ok -> {
                val saved = r.value.toDomain()
                dao.delete(op.entityId)
                dao.upsertAll(listOf(saved.toEntity(syncState = "synced")))
                Result.Ok(Unit)
            }
            is Result.Err -> Result.Err(r.error)
        }
    }

    private suspend fun flushUpdate(op: PendingOperationEntity): Result<Unit, AppError> {
        val patchBody =
            json.decodeFromString(
                UpdateExpensePatchBody.serializer(),
                op.payload.orEmpty(),
            )
        return when (val r = api.update(op.entityId, patchBody)) {
            is Result.Ok -> {
                // The row may have been removed locally since it was queued. In that case there is
                // nothing to mark.
                val existing = dao.byId(op.entityId)
                if (existing != null) {
                    dao.upsertAll(listOf(existing.copy(syncState = "synced")))
                }
                Result.Ok(Unit)
            }
            is Result.Err -> Result.Err(r.error)
        }
    }

    private suspend fun flushDelete(op: PendingOperationEntity): Result<Unit, AppError> =
        when (val r = api.delete(op.entityId)) {
            is Result.Ok -> {
                dao.delete(op.entityId)
                Result.Ok(Unit)
            }
            is Result.Err -> Result.Err(r.error)
        }

    private suspend fun dropQueued(entityId: String) {
        pendingDao.listAll().filter { it.entityId == entityId }.forEach { pendingDao.delete(it.id) }
    }

    private suspend fun enqueue(
        op: String,
        entityId: String,
        payload: String?,
    ) {
        pendingDao.insert(
            PendingOperationEntity(
                id = Uuid.random().toString(),
                op = op,
                entityId = entityId,
                payload = payload,
                createdAt = clock.now().toEpochMilliseconds(),
                attempts = 0,
                lastError = null,
            ),
        )
    }
}
