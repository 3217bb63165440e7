package com.dorribex.app.presentation.categories

/** Maps a grid index to the content type of the item at that index. */
class ItemContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    // A null from contentType is returned as is.
    override fun invoke(index: Int): Any? = contentType(items[index])
}
