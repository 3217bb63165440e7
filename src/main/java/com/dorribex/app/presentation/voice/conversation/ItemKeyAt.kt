/*
 * Turns a per-item key function into an index lookup over items; the index must exist.
 */
package com.dorribex.app.presentation.voice.conversation

private class ItemKeyAt(
    private val key: (ConversationItem) -> Any,
    private val items: List<ConversationItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
