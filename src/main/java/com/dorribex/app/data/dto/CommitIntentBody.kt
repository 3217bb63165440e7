/*
 * Serializable body holding text plus an optional target expense id, which defaults to null.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommitIntentBody(
    val text: String,
    val targetExpenseId: String? = null,
)
