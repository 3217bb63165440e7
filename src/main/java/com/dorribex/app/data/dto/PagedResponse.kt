package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

/**
 * One page of a list; totalCount counts every matching row, not just this page.
 */
@Serializable
data class PagedResponse<T>(
    val items: List<T>,
    val totalCount: Int,
)
