/*
 * Room row for pending_operation: an operation tag and target entity id, an optional payload, an
 * attempt counter defaulting to 0 and the last error.
 */
package com.dorribex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "pending_operation")
data class PendingOperationEntity(
    @PrimaryKey val id: String,
    val op: String,
    @ColumnInfo(name = "entity_id") val entityId: String,
    val payload: String?, // optional
    @ColumnInfo(name = "created_at") val createdAt: Long,
    val attempts: Int = 0,
    @ColumnInfo(name = "last_error") val lastError: String?
)
