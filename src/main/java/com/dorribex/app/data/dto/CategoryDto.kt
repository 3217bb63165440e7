/*
 * Holds one category's identity and display settings as a serializable record.
 */
package com.dorribex.app.data.dto

import com.dorribex.app.data.dto.enums.CategoryCodeDto
import kotlinx.serialization.Serializable

/**
 * When decoding, absent code, color, icon or sortOrder take these defaults; id and name are
 * required.
 */
@Serializable
data class CategoryDto(
    val id: String,
    val name: String,
    val code: CategoryCodeDto? = null,
    val color: String = "#888888",
    val icon: String? = null,
    val sortOrder: Int = 0,
)
