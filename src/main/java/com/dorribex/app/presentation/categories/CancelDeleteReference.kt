/*
 * Callback object holding one CategoriesViewModel; each invoke forwards to its cancelDelete
 * method.
 */
package com.dorribex.app.presentation.categories

/** Bound reference to [CategoriesViewModel.cancelDelete]. */
internal class CancelDeleteReference(
    private val receiver: CategoriesViewModel,
) : () -> Unit {
    override fun invoke() = receiver.cancelDelete()
}
