package com.dorribex.app.presentation.categories

/** Default per-item function of the grid's items: always null. */
object ItemsDefaultNullKey : (Any?) -> Void? {
    /**
     * Ignores its argument, so every item gets the same null result.
     */
    override fun invoke(item: Any?): Void? = null
}
