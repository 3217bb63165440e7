/*
 * Holds the expense form's fields as an immutable snapshot and derives validation from them.
 * canSubmit joins the product, amount and category checks with isSubmitting, so a form that is
 * already being saved cannot be sent again.
 */
package com.dorribex.app.presentation.expenses

import com.dorribex.app.domain.model.Beneficiary
import com.dorribex.app.domain.model.CategoryRef
import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.AppError
import kotlinx.datetime.LocalDate

/**
 * State for the Create/Edit expense form.
 *
 * In create mode [id] is null. [isEditing] reflects that.
 */
data class ExpenseFormState(
    val id: String? = null,
    val product: String = "",
    val amount: Long? = null,
    val currency: Currency = Currency.Toman,
    val category: CategoryRef? = null,
    val beneficiary: Beneficiary? = null,
    val date: LocalDate = today(),
    val kind: ExpenseKind = ExpenseKind.Expense,
    val notes: String = "",
    val isSubmitting: Boolean = false,
    val submittedId: String? = null,
    val error: AppError? = null,
) {
    val isEditing: Boolean get() = id != null

    /**
     * Text made only of whitespace counts as blank.
     */
    val productError: Boolean get() = product.isBlank()
    /**
     * Null is read as 0, so a missing, zero or negative amount fails, while 1 passes.
     */
    val amountError: Boolean get() = (amount ?: 0L) <= 0L
    val categoryError: Boolean get() = category == null
    val canSubmit: Boolean
        get() = !productError && !amountError && !categoryError && !isSubmitting
}
