/*
 * Supplies a content-type function for lazy list items that puts every item in a single reuse
 * group.
 */
package com.dorribex.app.presentation.voice.conversation

/**
 * Always yields null, so all items share one content type.
 */
private object ConversationItemsDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
