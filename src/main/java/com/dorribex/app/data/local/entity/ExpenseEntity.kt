package com.dorribex.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * kind, currency, date and syncState are plain strings, so no type converter applies to them.
 */
@Entity(tableName = "expense")
data class ExpenseEntity(
    @PrimaryKey val id: String,
    val kind: String, // Store as string
    val product: String,
    val quantity: Double?,
    val unit: String?,
    val price: Long,
    val currency: String, // Store as string
    val category: String?,
    val categoryId: String?,
    val categoryCode: String?,
    val beneficiaryType: String?,
    val beneficiaryName: String?,
    val date: String, // Store as string
    val confidence: Float,
    val originalTranscript: String?,
    val createdAt: Long,
    val updatedAt: Long,
    val syncState: String, // Store as string
)
