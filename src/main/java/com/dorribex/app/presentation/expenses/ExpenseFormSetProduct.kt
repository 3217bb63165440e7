/*
 * Lets callers pass the view model's setProduct as a (String) -> Unit, and invoke forwards each
 * value unchanged.
 */
package com.dorribex.app.presentation.expenses

/** Bound reference to [ExpenseFormViewModel.setProduct]. */
internal class ExpenseFormSetProduct(
    private val receiver: ExpenseFormViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        receiver.setProduct(value)
    }
}
