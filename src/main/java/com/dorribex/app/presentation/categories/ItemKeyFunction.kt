package com.dorribex.app.presentation.categories

/** Maps a grid index to the key of the item at that index. */
class ItemKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
      // Throws IndexOutOfBoundsException when i falls outside the items list.
      val item = items[i]
      return key.invoke(item)
    }
}
