package com.dorribex.app.domain.model.enums

/** Whether a ledger entry is a spending or an income. */
enum class ExpenseKind { Expense, Income }
