/*
 * Serializable body naming a category, with an optional color and icon that both default to null.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateCategoryBody(
    val name: String,
    val color: String? = null,
    val icon: String? = null,
)
