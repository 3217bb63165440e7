/*
 * Combines a caller-supplied id with the live expense list to derive the detail state, and deletes
 * the expense with that id on request. The state shows Loading until setId runs, then switches
 * between Loaded and NotFound as the list emits. Calling delete before setId does nothing.
 */
package com.dorribex.app.presentation.expenses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import com.dorribex.app.domain.usecase.expenses.DeleteExpenseUseCase
import com.dorribex.app.domain.usecase.expenses.ListExpensesUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Resolves a single expense by id out of the reactive expense list, and
 * exposes a `delete()` that reports success through [deleted] and failure
 * through [error].
 */
class ExpenseDetailViewModel(
    listExpenses: ListExpensesUseCase,
    private val deleteExpense: DeleteExpenseUseCase,
) : ViewModel() {

    private val _id = MutableStateFlow<String?>(null)
    /**
     * Becomes true once a deletion succeeds and is never reset in this class.
     */
    private val _deleted = MutableStateFlow(false)
    val deleted: StateFlow<Boolean> = _deleted.asStateFlow()
    private val _error = MutableStateFlow<AppError?>(null)
    val error: StateFlow<AppError?> = _error.asStateFlow()

    /**
     * Recomputed whenever the id or the list changes. For example, id "a" against the list [b, c]
     * gives NotFound, which turns into Loaded as soon as "a" appears. The upstream stays active
     * for 5 seconds after the last subscriber leaves.
     */
    val state: StateFlow<ExpenseDetailState> =
        combine(_id, listExpenses()) { id, expenses ->
            if (id == null) ExpenseDetailState.Loading
            else expenses.firstOrNull { it.id == id }
                ?.let { ExpenseDetailState.Loaded(it) }
                ?: ExpenseDetailState.NotFound
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ExpenseDetailState.Loading)

    fun setId(id: String) { _id.value = id }

    fun delete() {
        // Returns without launching anything while no id has been set.
        val id = _id.value ?: return
        viewModelScope.launch {
            when (val r = deleteExpense(id)) {
                is Result.Ok -> _deleted.value = true
                is Result.Err -> _error.update { r.error }
            }
        }
    }
}
