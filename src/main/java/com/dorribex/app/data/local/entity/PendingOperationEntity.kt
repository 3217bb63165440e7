package com.dorribex.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * attempts starts at 0 when not given; lastError has no default.
 */
@Entity(tableName = "pending_operation")
data class PendingOperationEntity(
    @PrimaryKey val id: String,
    val op: String,
    val entityId: String,
    val payload: String?, // optional
    val createdAt: Long,
    val attempts: Int = 0,
    val lastError: String?
)
