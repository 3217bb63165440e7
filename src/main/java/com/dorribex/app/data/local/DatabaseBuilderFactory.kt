/*
 * Returns a Room builder for dorribex.db that has not been built yet, so callers can add options
 * before build(); it uses the application context so the builder keeps no activity alive.
 */
package com.dorribex.app.data.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/** Android: the database file lives in the app's private database directory. */
class DatabaseBuilderFactory(private val context: Context) {
    fun create(): RoomDatabase.Builder<DorribexDatabase> {
        val appContext = context.applicationContext
        val dbFile = appContext.getDatabasePath("dorribex.db")
        return Room.databaseBuilder<DorribexDatabase>(context = appContext, name = dbFile.absolutePath)
    }
}
