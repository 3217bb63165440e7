/*
 * Forwards each Long? value to the held view model's setAmount, so it can be passed as a plain
 * function.
 */
package com.dorribex.app.presentation.expenses

/** Bound reference to [ExpenseFormViewModel.setAmount]. */
internal class ExpenseFormSetAmount(
    private val receiver: ExpenseFormViewModel,
) : (Long?) -> Unit {
    override fun invoke(value: Long?) {
        receiver.setAmount(value)
    }
}
