package com.dorribex.app.presentation.categories

/** Default content type of the grid's items: always null. */
object ItemsDefaultContentType : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every item gets the same null result.
     */
    override fun invoke(item: Any?): Nothing? = null
}
