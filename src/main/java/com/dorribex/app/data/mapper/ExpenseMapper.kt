/*
 * Converts expenses between the server's DTOs and the domain model in both directions. Reading a
 * response parses the date strings, fills in missing fields with defaults, and builds Money and an
 * optional CategoryRef. Writing turns an Expense back into a create command or a full update body,
 * with the date as an ISO string. toResponseDto builds a response locally from a create command,
 * with no category name or code and both timestamps equal.
 */
package com.dorribex.app.data.mapper

import com.dorribex.app.data.dto.BeneficiaryDto
import com.dorribex.app.data.dto.CreateExpenseCommand
import com.dorribex.app.data.dto.ExpenseResponseDto
import com.dorribex.app.data.dto.UpdateExpensePatchBody
import com.dorribex.app.domain.model.Beneficiary
import com.dorribex.app.domain.model.CategoryRef
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.ExpenseKind
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn

fun BeneficiaryDto.toDomain() = Beneficiary(type = type, name = name)

fun Beneficiary.toDto() = BeneficiaryDto(type = type, name = name)

fun ExpenseResponseDto.toDomain(): Expense {
    // LocalDate.parse expects an ISO yyyy-MM-dd string and throws on anything else, which fails
    // the whole mapping.
    val parsedDate = LocalDate.parse(date)
    // A missing createdAt falls back to midnight UTC on the expense date. A missing updatedAt then
    // falls back to that value, so both timestamps match when the server sends neither.
    val created = createdAt
        ?.let(Instant::parse)
        ?: parsedDate.atStartOfDayIn(TimeZone.UTC)
    val updated = updatedAt
        ?.let(Instant::parse)
        ?: created
    // A response with no kind is treated as an ordinary expense.
    val mappedKind = kind?.toDomain() ?: ExpenseKind.Expense
    val money = Money(amount = price, currency = currency.toDomain())
    // A category exists only when categoryId is present. A missing name becomes an empty string
    // and a missing code stays null. A name or code sent without an id is dropped.
    val category = categoryId?.let {
        CategoryRef(
            id = it,
            name = categoryName.orEmpty(),
            code = categoryCode?.toDomain(),
        )
    }
    return Expense(
        id = id,
        kind = mappedKind,
        product = product,
        quantity = quantity,
        unit = unit,
        money = money,
        category = category,
        beneficiary = beneficiary?.toDomain(),
        date = parsedDate,
        confidence = confidence,
        originalTranscript = originalTranscript,
        createdAt = created,
        updatedAt = updated,
    )
}

/**
 * Only the category id is sent, not its name or code.
 */
fun Expense.toCreateCommand() = CreateExpenseCommand(
    kind = kind.toDto(),
    product = product,
    quantity = quantity,
    unit = unit,
    price = money.amount,
    currency = money.currency.toDto(),
    categoryId = category?.id,
    beneficiary = beneficiary?.toDto(),
    date = date.toString(),
    confidence = confidence,
    originalTranscript = originalTranscript,
)

/**
 * The default for now is read when the function is called, so createdAt and updatedAt hold the
 * same instant. The category name and code are null because the command carries only the id.
 */
fun CreateExpenseCommand.toResponseDto(
    id: String,
    now: String = Clock.System.now().toString(),
) = ExpenseResponseDto(
    id = id,
    kind = kind,
    product = product,
    quantity = quantity,
    unit = unit,
    price = price,
    currency = currency,
    categoryId = categoryId,
    categoryName = null,
    categoryCode = null,
    beneficiary = beneficiary,
    date = date,
    confidence = confidence,
    originalTranscript = originalTranscript,
    createdAt = now,
    updatedAt = now,
)

/**
 * Every field is filled from the expense, unlike ExpensePatch.toDto, which carries only the changed
 * fields. A missing category or beneficiary stays null, and null fields are left out of the JSON.
 */
fun Expense.toUpdatePatch() = UpdateExpensePatchBody(
    kind = kind.toDto(),
    product = product,
    quantity = quantity,
    unit = unit,
    price = money.amount,
    currency = money.currency.toDto(),
    categoryId = category?.id,
    beneficiary = beneficiary?.toDto(),
    date = date.toString(),
    confidence = confidence,
    originalTranscript = originalTranscript,
)
