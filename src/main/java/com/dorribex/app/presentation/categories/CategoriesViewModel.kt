package com.dorribex.app.presentation.categories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.CategoryDeleteStrategy
import com.dorribex.app.domain.model.enums.CategoryCode
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Categories screen view-model. The catch-all "Other" category is listed
 * last and cannot be deleted. Deleting a category surfaces a
 * [DeletePrompt] the user must answer via [confirmDelete].
 */
class CategoriesViewModel(
    private val repository: CategoryRepository,
    private val expenseRepository: ExpenseRepository
) : ViewModel() {

    /**
     * sortedBy is stable, so "Other" moves to the end while the rest keep repository order.
     * WhileSubscribed(5_000) keeps the upstream alive through a brief gap in subscribers, and the
     * list reads empty until the first emission.
     */
    val categories: StateFlow<List<Category>> =
        repository.observe()
            .map { list -> list.sortedBy { if (it.code == CategoryCode.Other) 1 else 0 } }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

    private val _error = MutableStateFlow<AppError?>(null)
    val error: StateFlow<AppError?> = _error.asStateFlow()

    private val _deletePrompt = MutableStateFlow<DeletePrompt?>(null)
    val deletePrompt: StateFlow<DeletePrompt?> = _deletePrompt.asStateFlow()

    private val pendingQueue = ArrayDeque<String>()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _isBusy.value = true
            when (val r = repository.refresh()) {
                is Result.Ok -> _error.value = null
                is Result.Err -> _error.value = r.error
            }
            _isBusy.value = false
        }
    }

    fun create(name: String, color: String?, icon: String?) {
        // Only the name is trimmed; color and icon pass through unchanged.
        mutate { repository.create(name.trim(), color, icon) }
    }

    fun update(id: String, name: String, color: String?, icon: String?) {
        mutate { repository.update(id, name.trim(), color, icon) }
    }

    fun requestDelete(category: Category) {
        viewModelScope.launch {
            _isBusy.value = true
            when (val r = expenseRepository.countInCategory(category.id)) {
                is Result.Ok -> {
                    _error.value = null
                    _deletePrompt.value = DeletePrompt(category, r.value)
                }
                is Result.Err -> {
                    _error.value = r.error
                    // Without a prompt the batch cannot go on: it ends here, so a later single
                    // delete does not resume it.
                    pendingQueue.clear()
                }
            }
            _isBusy.value = false
        }
    }

    /**
     * Batch-delete entry point. Walks the selected IDs through the single-item
     * delete flow, so each category surfaces a `DeletePrompt` with its own
     * affected-expense count. `cancelDelete` aborts the entire batch.
     */
    fun requestDeleteBatch(ids: Collection<String>) {
        pendingQueue.clear()
        // Built from the current list snapshot in list order, not in ids order. Unknown ids and
        // "Other" are dropped, and an empty or not-yet-loaded list queues nothing.
        categories.value.asSequence()
            .filter { it.id in ids && isDeletable(it) }
            .forEach { pendingQueue.addLast(it.id) }
        // With nothing queued, this just clears any open prompt.
        promptNext()
    }

    private fun promptNext() {
        val nextId = pendingQueue.removeFirstOrNull()
        if (nextId == null) {
            _deletePrompt.value = null
            return
        }
        // Each id that has vanished since queuing is skipped through recursion, at most once per
        // queued id.
        val cat = categories.value.firstOrNull { it.id == nextId } ?: run {
            // The category is no longer listed; advance to the next queued id.
            promptNext()
            return
        }
        requestDelete(cat)
    }

    fun cancelDelete() {
        // Dropping the queue stops the batch, because promptNext is only called again from
        // confirmDelete.
        pendingQueue.clear()
        _deletePrompt.value = null
    }

    /**
     * After each delete attempt, advance the queue so batch deletes walk
     * through each selected id one-at-a-time. With an empty queue
     * `promptNext()` only clears the prompt, so single-item deletes are
     * unaffected.
     */
    fun confirmDelete(strategy: CategoryDeleteStrategy) {
        val prompt = _deletePrompt.value ?: return
        val category = prompt.category
        // Cleared before the launch, so a repeated confirm returns at the null check instead of
        // deleting twice.
        _deletePrompt.value = null
        viewModelScope.launch {
            _isBusy.value = true
            when (val r = repository.delete(category.id, strategy)) {
                is Result.Ok -> {
                    _error.value = null
                    // Reload expenses so they reflect the deleted category.
                    expenseRepository.refresh()
                }
                is Result.Err -> _error.value = r.error
            }
            _isBusy.value = false
            // Runs after a failure too, so one failed delete does not stop the batch. The next
            // successful count then clears the error.
            promptNext()
        }
    }

    fun clearError() { _error.value = null }

    /** The "Other" category cannot be deleted. */
    fun isDeletable(category: Category): Boolean = category.code != CategoryCode.Other

    private fun mutate(block: suspend () -> Result<*, AppError>) {
        viewModelScope.launch {
            _isBusy.value = true
            when (val r = block()) {
                is Result.Ok -> _error.value = null
                is Result.Err -> _error.value = r.error
            }
            _isBusy.value = false
        }
    }
}
