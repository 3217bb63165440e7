/*
 * Declares the Room database over the expense, pending operation and category tables at schema
 * version 2, and exposes one DAO for each table.
 */
package com.dorribex.app.data.local

import androidx.room.ConstructedBy
import androidx.room.Database
import androidx.room.RoomDatabase

import com.dorribex.app.data.local.dao.CategoryDao
import com.dorribex.app.data.local.dao.ExpenseDao
import com.dorribex.app.data.local.dao.PendingOperationDao
import com.dorribex.app.data.local.entity.CategoryEntity
import com.dorribex.app.data.local.entity.ExpenseEntity
import com.dorribex.app.data.local.entity.PendingOperationEntity

@Database(
    entities = [ExpenseEntity::class, PendingOperationEntity::class, CategoryEntity::class],
    version = 2,
    exportSchema = true,
)
@ConstructedBy(DorribexDatabaseConstructor::class)
abstract class DorribexDatabase : RoomDatabase() {
    abstract fun expenseDao(): ExpenseDao
    abstract fun pendingDao(): PendingOperationDao
    abstract fun categoryDao(): CategoryDao

    /** Clears the locally stored expenses and categories. */
    suspend fun clearAllUserData() {
        // Removes expense rows and then category rows, but leaves pending_operation rows in place,
        // unlike clearAllTables.
        expenseDao().clear()
        categoryDao().clear()
    }
}
