/*
 * Room row for the expense table, one per recorded expense. Kind, currency, date and sync state
 * are plain string columns, not the enum and LocalDate types Converters handles, so conversion to
 * domain types happens outside this class.
 */
package com.dorribex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexes let queries that filter or sort on date or sync_state avoid a full table scan.
 */
@Entity(tableName = "expense", indices = [Index("date"), Index("sync_state")])
data class ExpenseEntity(
    @PrimaryKey val id: String,
    val kind: String, // Store as string
    val product: String,
    val quantity: Double?,
    val unit: String?,
    val price: Long,
    val currency: String, // Store as string
    val category: String?,
    @ColumnInfo(name = "category_id") val categoryId: String?,
    @ColumnInfo(name = "category_code") val categoryCode: String?,
    @ColumnInfo(name = "beneficiary_type") val beneficiaryType: String?,
    @ColumnInfo(name = "beneficiary_name") val beneficiaryName: String?,
    val date: String, // Store as string
    val confidence: Float,
    @ColumnInfo(name = "original_transcript") val originalTranscript: String?,
    @ColumnInfo(name = "created_at") val createdAt: Long,
    @ColumnInfo(name = "updated_at") val updatedAt: Long,
    @ColumnInfo(name = "sync_state") val syncState: String, // Store as string
)
