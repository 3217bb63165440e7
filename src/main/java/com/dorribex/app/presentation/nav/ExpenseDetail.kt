/*
 * Serializable navigation route for a single expense, identified by its id.
 */
package com.dorribex.app.presentation.nav

import kotlinx.serialization.Serializable

@Serializable data class ExpenseDetail(val id: String)
