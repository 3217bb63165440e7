package com.dorribex.app.data.local

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import androidx.sqlite.execSQL

import kotlinx.coroutines.Dispatchers

/**
 * Migration from schema version 1 to 2: adds the category columns to the expense table
 * and creates the category table with its sort order index.
 */
private val MIGRATION_1_2 = object : Migration(1, 2) {
    // Runs when a version 1 database is opened. Room then validates the result against the version
    // 2 schema, so every name, type and nullability here must match the entity definitions
    // exactly.
    override fun migrate(connection: SQLiteConnection) {
        // Add columns that exist in the new schema but not in an existing older schema.
        connection.execSQL("ALTER TABLE expense ADD COLUMN category_id TEXT")
        // Both columns are nullable with no default, so existing rows get NULL. The UPDATE below
        // then copies category into category_code, and category_id stays NULL.
        connection.execSQL("ALTER TABLE expense ADD COLUMN category_code TEXT")
        // Fill category_code from category where available
        connection.execSQL("UPDATE expense SET category_code = category")
        // Add category table if it doesn't exist
        connection.execSQL("""
            CREATE TABLE IF NOT EXISTS category (
                id TEXT NOT NULL PRIMARY KEY,
                name TEXT NOT NULL,
                code TEXT,
                color TEXT NOT NULL,
                icon TEXT,
                sort_order INTEGER NOT NULL
            )
        """.trimIndent())
        // Add sort_order index if it doesn't exist
        connection.execSQL("CREATE INDEX IF NOT EXISTS index_category_sort_order ON category (sort_order)")
    }
}

/** Builds the app database from a [DatabaseBuilderFactory]. */
fun buildDatabase(factory: DatabaseBuilderFactory): DorribexDatabase =
    factory.create()
        .setDriver(BundledSQLiteDriver())
        .setQueryCoroutineContext(Dispatchers.Default)
        .addMigrations(MIGRATION_1_2)
        // Recreate the tables instead of failing when no migration path exists.
        .fallbackToDestructiveMigration(dropAllTables = false)
        .build()
