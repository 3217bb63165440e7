/*
 * Turns a per-item content-type function into an index lookup over items; the index must be in
 * range.
 */
package com.dorribex.app.presentation.voice.conversation

private class ItemContentTypeAt(
    private val contentType: (ConversationItem) -> Any?,
    private val items: List<ConversationItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
