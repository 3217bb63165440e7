package com.dorribex.app.presentation.expenses

import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.Money
import kotlinx.datetime.LocalDate

/** Expenses of a single calendar day together with their optional daily total. */
data class ExpenseDateGroup(val date: LocalDate, val items: List<Expense>, val dailyTotal: Money?)
