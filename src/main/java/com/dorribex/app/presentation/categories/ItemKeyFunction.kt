package com.dorribex.app.presentation.categories

/** Maps a grid index to the key of the item at that index. */
class ItemKeyFunction(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    // Throws IndexOutOfBoundsException when index falls outside the items list.
    override fun invoke(index: Int): Any = key(items[index])
}
