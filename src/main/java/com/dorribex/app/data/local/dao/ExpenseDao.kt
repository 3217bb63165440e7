/*
 * Reads and writes the local expense table through Room; both Flow queries emit again whenever the
 * table changes, and sync_state marks rows whose changes still wait to be sent.
 */
package com.dorribex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dorribex.app.data.local.entity.ExpenseEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ExpenseDao {
    /**
     * A row whose primary key already exists is replaced, so storing the same list twice leaves
     * one row per id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<ExpenseEntity>)

    @Update
    suspend fun update(item: ExpenseEntity)

    @Query("SELECT * FROM expense ORDER BY date DESC, created_at DESC")
    fun observeAll(): Flow<List<ExpenseEntity>>

    /**
     * A null argument turns its filter off; a category matches by id or by stored name, and dates
     * compare as strings, so they must share one sortable format.
     */
    @Query("""
        SELECT * FROM expense
        WHERE (:from IS NULL OR date >= :from)
          AND (:to   IS NULL OR date <= :to)
          AND (:categoryId IS NULL OR category_id = :categoryId OR category = :categoryName)
          AND (:kind IS NULL OR kind = :kind)
        ORDER BY date DESC, created_at DESC
        """)
    fun observeFiltered(
        from: String?,
        to: String?,
        categoryId: String?,
        categoryName: String?,
        kind: String?,
    ): Flow<List<ExpenseEntity>>

    @Query("SELECT * FROM expense WHERE id = :id")
    suspend fun byId(id: String): ExpenseEntity?

    @Query("SELECT * FROM expense WHERE sync_state IN ('pending_create','pending_update','pending_delete')")
    suspend fun pending(): List<ExpenseEntity>

    @Query("DELETE FROM expense WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM expense")
    suspend fun clear()
}
