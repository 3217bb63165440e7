package com.dorribex.app.presentation.expenses

/**
 * Always yields null, whatever the item, so no item gets its own key.
 */
object ExpensesListDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
