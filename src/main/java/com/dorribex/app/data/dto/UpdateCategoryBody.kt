/*
 * Serializable category update body where name is required, while color and icon may be omitted
 * and default to null.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpdateCategoryBody(
    val name: String,
    val color: String? = null,
    val icon: String? = null,
)
