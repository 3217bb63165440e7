/*
 * Zero-argument callback object that calls refresh on the view model it holds.
 */
package com.dorribex.app.presentation.categories

/** Bound reference to [CategoriesViewModel.refresh]. */
internal class RefreshReference(
    private val receiver: CategoriesViewModel,
) : () -> Unit {
    override fun invoke() = receiver.refresh()
}
