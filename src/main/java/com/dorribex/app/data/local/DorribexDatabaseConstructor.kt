/*
 * Lets Room create the database instance by returning a new DorribexDatabase_Impl.
 */
package com.dorribex.app.data.local

import androidx.room.RoomDatabaseConstructor

object DorribexDatabaseConstructor : RoomDatabaseConstructor<DorribexDatabase> {
    override fun initialize(): DorribexDatabase = DorribexDatabase_Impl()
}
