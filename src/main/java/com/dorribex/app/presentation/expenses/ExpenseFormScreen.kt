/*
 * Shows one expense form in one of two hosts, a full-screen scaffold with a top bar or a modal
 * bottom sheet, and both pass a form view model to the shared ExpenseForm. ExpenseForm collects
 * the view model's state and categories flows, sends each edit back through setter calls or
 * handler objects built from the view model, and calls onSaved once state reports a submitted id.
 * In the full-screen host, a second detail view model is given the id, and its loaded expense is
 * copied into the form only while the form state has no id. Field errors are highlighted only
 * after the user has pressed save once, tracked in local composition state.
 */
package com.dorribex.app.presentation.expenses

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.model.toRef
import com.dorribex.app.presentation.components.AmountField
import com.dorribex.app.presentation.components.BeneficiaryPicker
import com.dorribex.app.presentation.components.CategoryChip
import com.dorribex.app.presentation.components.DatePickerSheet
import com.dorribex.app.presentation.components.SegmentedToggle
import com.dorribex.app.presentation.locale.LocalAppLocale
import com.dorribex.app.presentation.locale.LocalCalendar
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_close
import dorribex.composeapp.generated.resources.action_save
import dorribex.composeapp.generated.resources.expense_form_category_hint
import dorribex.composeapp.generated.resources.expense_form_notes_hint
import dorribex.composeapp.generated.resources.expense_form_title_edit
import dorribex.composeapp.generated.resources.expense_form_title_hint
import dorribex.composeapp.generated.resources.expense_form_title_new
import dorribex.composeapp.generated.resources.expense_kind_expense
import dorribex.composeapp.generated.resources.expense_kind_income
import dorribex.composeapp.generated.resources.expense_label_amount
import dorribex.composeapp.generated.resources.expense_label_category
import dorribex.composeapp.generated.resources.expense_label_date
import dorribex.composeapp.generated.resources.expense_label_notes
import dorribex.composeapp.generated.resources.expense_label_product
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import kotlin.uuid.Uuid

/**
 * Full-screen form for a new expense ([expenseId] null) or an existing one, which is looked up in
 * the cache and prefilled once. [onSaved] runs once the submit succeeds.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpenseEditScreen(
    expenseId: String?,
    onBack: () -> Unit,
    onSaved: () -> Unit,
    viewModel: ExpenseFormViewModel = koinViewModel(),
    existing: ExpenseDetailViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val detailState by existing.state.collectAsStateWithLifecycle()
    // Keyed on expenseId, so it runs again only when the id changes; a null id (new expense) never
    // asks the detail model to load anything.
    LaunchedEffect(expenseId) { expenseId?.let(existing::setId) }
    // Runs on every detail emission, but copies into the form only for a Loaded state while
    // editing, and skips it whenever the form state already carries an id.
    LaunchedEffect(detailState) {
        val loaded = detailState as? ExpenseDetailState.Loaded
        if (expenseId != null && loaded != null && state.id == null) viewModel.prefill(loaded.expense)
    }
    // The scaffold's inner padding goes to the form so its content starts below the top bar; the
    // locale comes from the composition local here, while the sheet host receives it as a
    // parameter.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(if (expenseId == null) Res.string.expense_form_title_new else Res.string.expense_form_title_edit)) },
                navigationIcon = { CloseButton(onBack) },
            )
        },
    ) { padding ->
        ExpenseForm(viewModel, LocalAppLocale.current, onSaved, Modifier.padding(padding))
    }
}

/**
 * The same form in a bottom sheet, for the voice flow; [prefill] (when given) is edited in place.
 * Each opening gets a fresh form state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpenseFormSheet(
    locale: String,
    prefill: Expense?,
    onDismiss: () -> Unit,
    onSaved: () -> Unit,
    viewModel: ExpenseFormViewModel = koinViewModel(key = remember { Uuid.random().toString() }),
) {
    // Keyed on prefill, so a different Expense re-runs prefill and null leaves the form empty; the
    // default view model key is a random id remembered for this composition, so each sheet gets
    // its own form instance.
    LaunchedEffect(prefill) { prefill?.let(viewModel::prefill) }
    // skipPartiallyExpanded opens the sheet fully expanded rather than stopping at half height.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        // The title takes weight(1f), so it fills the remaining width and pushes the close button
        // to the row's end.
        Row(Modifier.fillMaxWidth().padding(horizontal = Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(if (prefill == null) Res.string.expense_form_title_new else Res.string.expense_form_title_edit),
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.weight(1f),
            )
            CloseButton(onDismiss)
        }
        // No modifier is passed, so the form keeps only its own padding and scrolling inside the
        // sheet.
        ExpenseForm(viewModel, locale, onSaved)
    }
}

@Composable
private fun CloseButton(onClick: () -> Unit) {
    // Read here because stringResource is composable and cannot be called inside the
    // non-composable semantics block.
    val label = stringResource(Res.string.action_close)
    IconButton(
        onClick = onClick,
        modifier = Modifier.semantics { contentDescription = label },
        content = ComposableSingletonsExpenseFormScreen.closeIcon,
    )
}

/** The form fields and save button; an invalid product or category is flagged after the first save attempt. */
@Composable
private fun ExpenseForm(viewModel: ExpenseFormViewModel, locale: String, onSaved: () -> Unit, modifier: Modifier = Modifier) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val categories by viewModel.categories.collectAsStateWithLifecycle()
    // Flips to true on the first save press and is never reset in this composition; it gates the
    // product error and the category label's error colour.
    var attempted by remember { mutableStateOf(false) }
    // Controls the date sheet drawn after the column; the read-only date field's overlay sets it
    // and both sheet callbacks clear it.
    var pickingDate by remember { mutableStateOf(false) }
    // Keyed on submittedId, so onSaved fires once for each new non-null id; the initial null is
    // ignored.
    LaunchedEffect(state.submittedId) { if (state.submittedId != null) onSaved() }

    Column(
        modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // Offers every ExpenseKind value; any kind other than Income is labelled as an expense.
        SegmentedToggle(
            options = ExpenseKind.entries,
            selected = state.kind,
            label = { stringResource(if (it == ExpenseKind.Income) Res.string.expense_kind_income else Res.string.expense_kind_expense) },
            onSelect = viewModel::setKind,
        )
        // Product error shows only when a save was attempted and the state reports productError,
        // so an empty field is not red before the first save.
        OutlinedTextField(
            value = state.product,
            onValueChange = ExpenseFormSetProduct(viewModel),
            label = { Text(stringResource(Res.string.expense_label_product)) },
            placeholder = { Text(stringResource(Res.string.expense_form_title_hint)) },
            isError = attempted && state.productError,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        AmountField(
            value = state.amount,
            onValueChange = ExpenseFormSetAmount(viewModel),
            locale = locale,
            label = stringResource(Res.string.expense_label_amount),
            modifier = Modifier.fillMaxWidth(),
        )
        // The heading switches from the hint to the plain label once any category is chosen, and
        // turns the error colour only after a failed attempt with categoryError set.
        Text(
            stringResource(if (state.category == null) Res.string.expense_form_category_hint else Res.string.expense_label_category),
            style = MaterialTheme.typography.labelLarge,
            color = if (attempted && state.categoryError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
        )
        FlowRow(horizontalArrangement = Arrangement.spacedBy(Spacing.xs)) {
            // With an id on the selected reference, only id equality marks a chip; deselecting a
            // chip sends null, which clears the category. Example: a reference with no id and name
            // "Food" marks the chip named "Food".
            categories.forEach { category ->
                CategoryChip(
                    category = category,
                    // A voice result's reference has no id: it names its category by code or name.
                    selected = state.category?.let { it.id == category.id || it.id == null && (it.name == category.name || it.code != null && it.code == category.code) } == true,
                    onSelectedChange = { viewModel.setCategory(if (it) category.toRef() else null) },
                    showIcon = true,
                )
            }
        }
        BeneficiaryPicker(state.beneficiary, viewModel::setBeneficiary)
        // The box stacks a clickable layer over the read-only date field, so a tap anywhere on it
        // opens the date sheet.
        Box {
            OutlinedTextField(
                value = DateFormatter.format(state.date, LocalCalendar.current, locale),
                onValueChange = {},
                readOnly = true,
                label = { Text(stringResource(Res.string.expense_label_date)) },
                modifier = Modifier.fillMaxWidth(),
            )
            // Declared after the field so it is drawn on top; matchParentSize gives it exactly the
            // field's bounds.
            Box(Modifier.matchParentSize().clickable { pickingDate = true })
        }
        OutlinedTextField(
            value = state.notes,
            onValueChange = ExpenseFormSetNotes(viewModel),
            label = { Text(stringResource(Res.string.expense_label_notes)) },
            placeholder = { Text(stringResource(Res.string.expense_form_notes_hint)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Any error in state is shown as its toString text above the save button.
        state.error?.let { Text(it.toString(), color = MaterialTheme.colorScheme.error) }
        // attempted is set before submitting so the flags appear even when the submit fails at
        // once; the button is disabled while isSubmitting to block repeated submits, and
        // ExpenseFormSubmit(viewModel) yields a handler that is invoked immediately.
        Button(
            onClick = { attempted = true; ExpenseFormSubmit(viewModel)() },
            enabled = !state.isSubmitting,
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(Res.string.action_save)) }
    }
    // Selecting a date first passes it to the view model and then closes the sheet; dismissing
    // closes it without a change.
    if (pickingDate) {
        DatePickerSheet(
            initial = state.date,
            locale = locale,
            onDismiss = { pickingDate = false },
            onDateSelected = { viewModel.setDate(it); pickingDate = false },
        )
    }
}
