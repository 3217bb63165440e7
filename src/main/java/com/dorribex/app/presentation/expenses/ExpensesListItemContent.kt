/*
 * Renders the expense at a lazy-list index as a full-width ExpenseRow formatted with the given
 * locale. A tap and a long press each pass that expense's id to their own callback. The index must
 * fall within items.
 */
package com.dorribex.app.presentation.expenses

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dorribex.app.domain.model.Expense

class ExpensesListItemContent(
    private val items: List<Expense>,
    private val locale: String,
    private val onRowLongPress: (String) -> Unit,
    private val onRowClick: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val expense = items[index]
        // Keyed on both the callback and the expense, so each lambda is rebuilt only when one of
        // them changes, not on every recomposition.
        val rowOnLongClick = remember(onRowLongPress, expense) { { onRowLongPress(expense.id) } }
        val rowOnClick = remember(onRowClick, expense) { { onRowClick(expense.id) } }
        ExpenseRow(
            expense,
            locale,
            Modifier.fillMaxWidth().combinedClickable(
                onClick = rowOnClick,
                onLongClick = rowOnLongClick,
            ),
        )
    }
}
