/*
 * Caches categories in Room. Readers watch a flow ordered by sort_order, while writers either
 * overwrite single rows by key or swap the whole table at once.
 */
package com.dorribex.app.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dorribex.app.data.local.entity.CategoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    @Query("SELECT * FROM category ORDER BY sort_order")
    fun observeAll(): Flow<List<CategoryEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<CategoryEntity>)

    @Query("SELECT * FROM category WHERE id = :id")
    suspend fun byId(id: String): CategoryEntity?

    @Query("DELETE FROM category WHERE id = :id")
    suspend fun delete(id: String)

    @Query("DELETE FROM category")
    suspend fun clear()

    /** The server list replaces the whole cache in one transaction. */
    @Transaction
    suspend fun replaceAll(items: List<CategoryEntity>) {
        // Because this runs in one transaction, flow observers never see the empty table between
        // clear and upsertAll; passing an empty list leaves the table empty.
        clear()
        upsertAll(items)
    }
}
