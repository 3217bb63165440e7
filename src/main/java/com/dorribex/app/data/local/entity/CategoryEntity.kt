/*
 * Room row for the category table, keyed by a string id; code and icon may be null, while color is
 * required.
 */
package com.dorribex.app.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "category", indices = [Index("sort_order")])
data class CategoryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val code: String?,
    val color: String,
    val icon: String?,
    @ColumnInfo(name = "sort_order") val sortOrder: Int
)
