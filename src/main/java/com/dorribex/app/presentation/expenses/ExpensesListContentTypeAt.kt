/*
 * Returns contentType of the item at a given index; an out-of-range index throws.
 */
package com.dorribex.app.presentation.expenses

class ExpensesListContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
