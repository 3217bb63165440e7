/*
 * Pairs a role string with content text in a kotlinx-serializable object; neither value is
 * checked.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageCommand(val role: String, val content: String)
