package com.dorribex.app.presentation.voice.conversation

/**
 * Always yields null, so lazy items get no explicit key.
 */
private object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
