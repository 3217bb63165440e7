package com.dorribex.app.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are keyed by the string id; code and icon may be null, name and color may not.
 */
@Entity(tableName = "category")
data class CategoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val code: String?,
    val color: String,
    val icon: String?,
    val sortOrder: Int
)
