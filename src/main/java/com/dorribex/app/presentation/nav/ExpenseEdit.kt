/*
 * Serializable navigation destination with an optional expense id, null by default.
 */
package com.dorribex.app.presentation.nav

import kotlinx.serialization.Serializable

@Serializable
data class ExpenseEdit(val id: String? = null)
