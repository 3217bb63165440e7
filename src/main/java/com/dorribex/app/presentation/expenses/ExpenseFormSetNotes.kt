/*
 * Forwards each String given to invoke straight to the held view model's setNotes.
 */
package com.dorribex.app.presentation.expenses

/** Bound reference to [ExpenseFormViewModel.setNotes]. */
internal class ExpenseFormSetNotes(
    private val receiver: ExpenseFormViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        receiver.setNotes(value)
    }
}
