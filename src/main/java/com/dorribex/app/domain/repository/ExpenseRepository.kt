package com.dorribex.app.domain.repository

import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.Flow

/** The contract the app works against for ledger entries. */
interface ExpenseRepository {

    /** Live view of the ledger; only entries matching [filter] are emitted. */
    fun observe(filter: ExpenseFilter = ExpenseFilter()): Flow<List<Expense>>

    /** Load one list page. */
    suspend fun loadPage(
        filter: ExpenseFilter,
        page: Int,
        pageSize: Int,
    ): Result<Int, AppError>

    suspend fun add(expense: Expense): Result<Expense, AppError>

    /** Edit an existing entry by applying [patch]. */
    suspend fun edit(id: String, patch: ExpensePatch): Result<Expense, AppError>

    suspend fun revert(id: String): Result<Expense, AppError>

    suspend fun delete(id: String): Result<Unit, AppError>

    /**
     * Returns no Result, so unlike delete it cannot report failure.
     */
    suspend fun forgetLocal(id: String)

    /**
     * The count comes back as a Result, so the lookup can fail.
     */
    suspend fun countInCategory(categoryId: String): Result<Int, AppError>

    /**
     * With no argument, a default ExpenseFilter() is used.
     */
    suspend fun refresh(filter: ExpenseFilter = ExpenseFilter()): Result<Unit, AppError>

    /** Replays the locally queued create, update and delete operations against the server. */
    suspend fun syncPending(): Result<Unit, AppError>

    /**
     * Fetches expense [id] from the server and stores it locally as synced; unlike syncPending, it
     * replays no queued operation.
     */
    suspend fun syncById(id: String): Result<Expense, AppError>
}
