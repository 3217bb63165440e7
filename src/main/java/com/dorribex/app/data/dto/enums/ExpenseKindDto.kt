/*
 * Marks a serializable entry as either an expense or an income.
 */
package com.dorribex.app.data.dto.enums

import kotlinx.serialization.Serializable

@Serializable
enum class ExpenseKindDto { Expense, Income }
