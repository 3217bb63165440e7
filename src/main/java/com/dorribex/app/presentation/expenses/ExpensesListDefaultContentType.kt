/*
 * Shared content-type function for a list; it ignores every item it receives.
 */
package com.dorribex.app.presentation.expenses

/**
 * Always yields null, whatever the item, so all items share one content type.
 */
object ExpensesListDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
