package com.dorribex.app.presentation.categories

/** Maps a grid index to the content type of the item at that index. */
class ItemContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
      val item = items[index]
      // A null from contentType is returned as is.
      return contentType(item)
    }
}
