/*
 * Drives the expense form through one MutableStateFlow snapshot. The screen calls the setters, and
 * each one replaces a single field. It then calls submit, which checks that snapshot and sends it
 * to the add or the edit use case, depending on whether id is set. Categories arrive from the
 * repository as a separate StateFlow, and one refresh starts when the ViewModel is built. prefill
 * is the only path that sets id, so the edit flow needs it to run first.
 */
package com.dorribex.app.presentation.expenses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorribex.app.domain.model.Beneficiary
import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.CategoryRef
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.usecase.expenses.AddExpenseUseCase
import com.dorribex.app.domain.usecase.expenses.EditExpenseUseCase
import com.dorribex.app.domain.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * ViewModel for the Create/Edit expense form.
 *
 * Call [prefill] when entering edit mode; the form initialises from the
 * existing [Expense]. In create mode, state starts at defaults.
 *
 * [submit] reports its outcome through [state] (submittedId or error).
 */
class ExpenseFormViewModel(
    private val addExpense: AddExpenseUseCase,
    private val editExpense: EditExpenseUseCase,
    private val categoryRepository: CategoryRepository,
) : ViewModel() {
    /**
     * Kept private, so screens see the state only through the read-only view below.
     */
    private val _state = MutableStateFlow(ExpenseFormState())
    val state: StateFlow<ExpenseFormState> = _state.asStateFlow()

    /** Available categories; an empty list until the repository emits. */
    val categories: StateFlow<List<Category>> =
        categoryRepository.observe()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        // Runs in viewModelScope, so it is cancelled along with the ViewModel. Its return value is
        // ignored, and categories reach the form only through the observe() flow.
        viewModelScope.launch { categoryRepository.refresh() }
    }

    /** Pre-fill the form for editing an existing expense. */
    fun prefill(expense: Expense) {
        // Replaces the whole state instead of copying it, so isSubmitting, submittedId and error
        // from any earlier submit go back to their defaults. Notes load from originalTranscript,
        // and null shows as an empty field.
        _state.value =
            ExpenseFormState(
                id = expense.id,
                product = expense.product,
                amount = expense.money.amount,
                currency = expense.money.currency,
                category = expense.category,
                beneficiary = expense.beneficiary,
                date = expense.date,
                kind = expense.kind,
                notes = expense.originalTranscript ?: "",
            )
    }

    // region field changes

    fun setProduct(value: String) {
        _state.update { it.copy(product = value) }
    }

    /**
     * A null amount is accepted while the user types, and amountError then blocks submit.
     */
    fun setAmount(value: Long?) {
        _state.update { it.copy(amount = value) }
    }

    fun setCurrency(value: Currency) {
        _state.update { it.copy(currency = value) }
    }

    fun setCategory(value: CategoryRef?) {
        _state.update { it.copy(category = value) }
    }

    fun setBeneficiary(value: Beneficiary?) {
        _state.update { it.copy(beneficiary = value) }
    }

    fun setDate(value: LocalDate) {
        _state.update { it.copy(date = value) }
    }

    fun setKind(value: ExpenseKind) {
        _state.update { it.copy(kind = value) }
    }

    fun setNotes(value: String) {
        _state.update { it.copy(notes = value) }
    }

    // endregion

    fun clearError() {
        _state.update { it.copy(error = null) }
    }

    fun submit() {
        val current = _state.value
        // The check uses the snapshot taken before the launch. It returns silently when a field is
        // invalid or a save is already running.
        if (!current.canSubmit) return

        viewModelScope.launch {
            // Edits made after the snapshot are not in current, so they are not part of this save.
            _state.update { it.copy(isSubmitting = true, error = null) }

            // For a new expense, one timestamp fills both createdAt and updatedAt. The edit path
            // does not use it.
            val now = Clock.System.now()
            // A null id selects create. canSubmit has already rejected a null amount before
            // amount!! is reached. Both paths send quantity and unit as null and confidence as
            // 1.0f. Both also turn blank notes into a null transcript, so notes made only of
            // whitespace are not stored.
            val result =
                if (current.id == null) {
                    // Create
                    addExpense(
                        Expense(
                            id = "",
                            kind = current.kind,
                            product = current.product,
                            quantity = null,
                            unit = null,
                            money =
                                Money(
                                    current.amount!!,
                                    current.currency,
                                ),
                            category = current.category,
                            beneficiary = current.beneficiary,
                            date = current.date,
                            confidence = 1.0f,
                            originalTranscript = current.notes.ifBlank { null },
                            createdAt = now,
                            updatedAt = now,
                        ),
                    )
                } else {
                    // Edit
                    editExpense(
                        id = current.id,
                        patch =
                            ExpensePatch(
                                kind = current.kind,
                                product = current.product,
                                quantity = null,
                                unit = null,
                                price = current.amount,
                                currency = current.currency,
                                category = current.category,
                                beneficiary = current.beneficiary,
                                date = current.date,
                                confidence = 1.0f,
                                originalTranscript = current.notes.ifBlank { null },
                            ),
                    )
                }

            // Both branches clear isSubmitting, so canSubmit can become true again once the save
            // ends. On success, submittedId takes the id carried by the returned value.
            when (result) {
                is Result.Ok ->
                    _state.update {
                        // The screen learns of success through submittedId. Only prefill() clears
                        // it, so it stays set after a successful save.
                        it.copy(isSubmitting = false, submittedId = result.value.id)
                    }
                is Result.Err ->
                    _state.update {
                        // The error stays in state until clearError(), prefill() or the next submit
                        // clears it.
                        it.copy(isSubmitting = false, error = result.error)
                    }
            }
        }
    }
}

/**
 * Kotlin evaluates this default each time ExpenseFormState is built without a date. Because it
 * uses the system time zone, 22:00 UTC gives the following day in UTC+3.
 */
internal fun today(): LocalDate = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
