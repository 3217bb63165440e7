/*
 * Zero-argument callback that, when invoked, forwards to cancelDelete on the CategoriesViewModel
 * it holds.
 */
package com.dorribex.app.presentation.categories

/** Bound reference to [CategoriesViewModel.cancelDelete]. */
internal class CancelDeleteAction(
    private val receiver: CategoriesViewModel,
) : () -> Unit {
    override fun invoke() = receiver.cancelDelete()
}
