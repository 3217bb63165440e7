/*
 * Wraps an ExpenseFormViewModel so that calling this object as a plain no-argument function runs
 * its submit.
 */
package com.dorribex.app.presentation.expenses

/** Bound reference to [ExpenseFormViewModel.submit]. */
internal class ExpenseFormSubmit(
    private val receiver: ExpenseFormViewModel,
) : () -> Unit {
    /**
     * Equality is by identity, so separate instances never compare equal.
     */
    override fun invoke() {
        receiver.submit()
    }
}
