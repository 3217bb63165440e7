/*
 * Keeps operations waiting to be replayed as a queue in Room. Rows are added without replacement,
 * read back in queue order, and updated per id with a retry count and the last failure message
 * until they are deleted.
 */
package com.dorribex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dorribex.app.data.local.entity.PendingOperationEntity

@Dao
interface PendingOperationDao {
    @Insert
    suspend fun insert(op: PendingOperationEntity)

    /** Oldest first, so operations replay in the order they were queued. */
    @Query("SELECT * FROM pending_operation ORDER BY created_at, rowid")
    suspend fun listAll(): List<PendingOperationEntity>

    @Query("UPDATE pending_operation SET attempts = attempts + 1 WHERE id = :id")
    suspend fun incrementAttempts(id: String)

    @Query("UPDATE pending_operation SET last_error = :error WHERE id = :id")
    suspend fun setLastError(id: String, error: String)

    @Query("DELETE FROM pending_operation WHERE id = :id")
    suspend fun delete(id: String)
}
