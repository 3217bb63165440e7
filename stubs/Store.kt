// Stand-in for the app's server (not part of the app): replaces the server's per-user data store
// (users, categories, expenses with their change history, chat turns), kept in memory.
package stubs.server

import io.ktor.http.HttpStatusCode
import io.ktor.http.Parameters
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json

@Serializable enum class Kind { Expense, Income }
@Serializable enum class Currency { Toman, Rial, Usd, Eur, Other }
@Serializable enum class Code { Food, Transport, Health, Bills, Entertainment, Education, Rent, Salary, Other }

@Serializable data class User(
    val id: String, val displayName: String? = null, val phone: String? = null, val email: String? = null, val role: String = "user",
)
@Serializable data class TokenPair(
    val accessToken: String, val accessTokenExpiresAt: String, val refreshToken: String,
    val refreshTokenExpiresAt: String, val user: User, val isNewUser: Boolean,
)
@Serializable data class Beneficiary(val type: String, val name: String? = null)
@Serializable data class Expense(
    val id: String, val kind: Kind = Kind.Expense, val product: String, val quantity: Double? = null, val unit: String? = null,
    val price: Long, val currency: Currency, val categoryId: String? = null, val categoryName: String? = null,
    val categoryCode: Code? = null, val beneficiary: Beneficiary? = null, val date: String, val confidence: Float,
    val originalTranscript: String? = null, val createdAt: String, val updatedAt: String,
)
/** Body of expense create (required keys checked by hand) and patch (absent keys stay unchanged). */
@Serializable data class ExpenseBody(
    val kind: Kind? = null, val product: String? = null, val quantity: Double? = null, val unit: String? = null,
    val price: Long? = null, val currency: Currency? = null, val categoryId: String? = null, val beneficiary: Beneficiary? = null,
    val date: String? = null, val confidence: Float? = null, val originalTranscript: String? = null,
)
@Serializable data class Page(val items: List<Expense>, val totalCount: Int)
@Serializable data class Category(
    val id: String, val name: String, val code: Code? = null, val color: String, val icon: String? = null, val sortOrder: Int,
)
@Serializable data class CategoryBody(val name: String, val color: String? = null, val icon: String? = null)
@Serializable data class Point(val label: String, val value: Long, val colorHex: String? = null)
@Serializable data class Report(
    val title: String, val chartType: String, val currency: String, val periodFrom: String, val periodTo: String,
    val total: Long, val series: List<Point>,
)
@Serializable data class ChatMessage(
    val id: String, val role: String, val content: String, val at: String, val turnId: String,
    val expense: Expense? = null, val report: Report? = null, @Transient val createdExpenseId: String? = null,
)
@Serializable data class ChatPage(val items: List<ChatMessage>, val nextCursor: String? = null)

class ApiError(val status: HttpStatusCode, message: String) : RuntimeException(message)
fun fail(status: HttpStatusCode, message: String): Nothing = throw ApiError(status, message)
fun bad(message: String): Nothing = fail(HttpStatusCode.BadRequest, message)
fun notFound(what: String): Nothing = fail(HttpStatusCode.NotFound, "$what not found")

internal val stubJson = Json { ignoreUnknownKeys = true; explicitNulls = false; encodeDefaults = true }
internal fun newId() = UUID.randomUUID().toString()
private val lastStamp = AtomicLong()
/** Current instant, strictly increasing between calls so turns and expenses keep their order. */
internal fun stamp(): String = Instant.ofEpochMilli(lastStamp.updateAndGet { maxOf(it + 1, System.currentTimeMillis()) }).toString()
internal fun checkDate(text: String) = runCatching { LocalDate.parse(text).toString() }.getOrElse { bad("date must be yyyy-MM-dd") }
private fun checkPrice(price: Long) = price.also { if (it < 0) bad("price must not be negative") }
private fun checkColor(color: String?) = color?.also { if (!Regex("#[0-9A-Fa-f]{6}").matches(it)) bad("color must be #RRGGBB") }
private val NEWEST = compareByDescending<Expense> { it.date }.thenByDescending { Instant.parse(it.createdAt) }

val PALETTE = listOf("#F6E2D2", "#DCEBDD", "#F7DADA", "#E3E6EF", "#EADFF2", "#D9EAF0", "#EDE6D6", "#E0EAE4")
private val DEFAULTS = listOf(
    Triple(Code.Food, "خوراک", "utensils"), Triple(Code.Transport, "حمل و نقل", "car"),
    Triple(Code.Health, "سلامت", "heart-pulse"), Triple(Code.Bills, "قبوض", "receipt"),
    Triple(Code.Entertainment, "تفریح", "gamepad"), Triple(Code.Education, "آموزش", "graduation-cap"),
    Triple(Code.Rent, "اجاره", "house"), Triple(Code.Salary, "حقوق", "wallet"), Triple(Code.Other, "سایر", "tag"),
)

/** One user's data; a new account starts with the default categories. */
class Account(var user: User) {
    val categories = LinkedHashMap<String, Category>()
    val expenses = LinkedHashMap<String, Expense>()
    val chat = mutableListOf<ChatMessage>()
    /** Undo log: expense id and its state before the change (null when the change created it). */
    val changes = mutableListOf<Pair<String, Expense?>>()

    init {
        DEFAULTS.forEachIndexed { i, (code, name, icon) ->
            newId().let { categories[it] = Category(it, name, code, PALETTE[i % PALETTE.size], icon, i) }
        }
    }
}

internal fun Account.other() = categories.values.first { it.code == Code.Other }
internal fun Account.category(id: String?) = if (id == null) other() else categories[id] ?: fail(HttpStatusCode.UnprocessableEntity, "unknown category")
internal fun Account.expense(id: String) = expenses[id] ?: notFound("expense")
internal fun Account.last() = expenses.values.maxByOrNull { Instant.parse(it.createdAt) }
internal fun Account.render(expense: Expense): Expense =
    (categories[expense.categoryId] ?: other()).let { expense.copy(categoryId = it.id, categoryName = it.name, categoryCode = it.code) }

internal fun Account.create(body: ExpenseBody, store: Boolean = true): Expense {
    val now = stamp()
    val expense = Expense(
        id = newId(), kind = body.kind ?: Kind.Expense, product = body.product?.trim()?.ifEmpty { null } ?: bad("product required"),
        quantity = body.quantity, unit = body.unit, price = checkPrice(body.price ?: bad("price required")),
        currency = body.currency ?: bad("currency required"), categoryId = category(body.categoryId).id, beneficiary = body.beneficiary,
        date = checkDate(body.date ?: bad("date required")), confidence = body.confidence ?: bad("confidence required"),
        originalTranscript = body.originalTranscript, createdAt = now, updatedAt = now,
    )
    if (store) { expenses[expense.id] = expense; changes += expense.id to null }
    return render(expense)
}

internal fun Account.patch(id: String, body: ExpenseBody, store: Boolean = true): Expense {
    val old = expense(id)
    val updated = old.copy(
        kind = body.kind ?: old.kind, product = body.product?.trim()?.ifEmpty { bad("product must not be blank") } ?: old.product,
        quantity = body.quantity ?: old.quantity, unit = body.unit ?: old.unit, price = body.price?.let(::checkPrice) ?: old.price,
        currency = body.currency ?: old.currency, categoryId = body.categoryId?.let { category(it).id } ?: old.categoryId,
        beneficiary = body.beneficiary ?: old.beneficiary, date = body.date?.let(::checkDate) ?: old.date,
        confidence = body.confidence ?: old.confidence, originalTranscript = body.originalTranscript ?: old.originalTranscript,
        updatedAt = stamp(),
    )
    if (store) { expenses[id] = updated; changes += id to old }
    return render(updated)
}

internal fun Account.remove(id: String): Expense = expense(id).also { expenses.remove(id); changes += id to it }

/** Undoes one logged change: a creation is removed again, anything else gets its earlier state back. */
internal fun Account.undo(change: Pair<String, Expense?>): Expense? {
    changes.removeAt(changes.lastIndexOf(change))
    val (id, before) = change
    if (before == null) { expenses.remove(id); return null }
    return before.copy(categoryId = (categories[before.categoryId] ?: other()).id).also { expenses[id] = it }.let(::render)
}

/** Restores the expense as it was before its latest edit or deletion. */
internal fun Account.revert(id: String): Expense =
    changes.lastOrNull { it.first == id && it.second != null }?.let { undo(it) } ?: fail(HttpStatusCode.Conflict, "nothing to revert")

internal fun intParam(query: Parameters, name: String, default: Int, range: IntRange) =
    query[name]?.let { it.toIntOrNull()?.takeIf { v -> v in range } ?: bad("$name must be a number in $range") } ?: default

internal fun Account.list(query: Parameters): Page {
    val page = intParam(query, "pageNumber", 1, 1..1_000_000)
    val size = intParam(query, "pageSize", 20, 1..500)
    val from = query["from"]?.let(::checkDate)
    val to = query["to"]?.let(::checkDate)
    val categoryId = query["categoryId"]
    val kind = query["kind"]?.let { k -> Kind.entries.firstOrNull { it.name == k } ?: bad("kind must be Expense or Income") }
    val all = expenses.values.filter {
        (from == null || it.date >= from) && (to == null || it.date <= to) &&
            (categoryId == null || it.categoryId == categoryId) && (kind == null || it.kind == kind)
    }.sortedWith(NEWEST)
    return Page(all.drop((page - 1) * size).take(size).map(::render), all.size)
}

private fun Account.checkName(name: String, except: String?) = name.trim().ifEmpty { bad("name required") }.also { trimmed ->
    if (categories.values.any { it.id != except && it.name.equals(trimmed, ignoreCase = true) }) fail(HttpStatusCode.Conflict, "category name exists")
}

internal fun Account.addCategory(body: CategoryBody): Category {
    val category = Category(
        newId(), checkName(body.name, null), null, checkColor(body.color) ?: PALETTE[categories.size % PALETTE.size],
        body.icon ?: "tag", (categories.values.maxOfOrNull { it.sortOrder } ?: -1) + 1,
    )
    categories[category.id] = category
    return category
}

internal fun Account.editCategory(id: String, body: CategoryBody): Category {
    val category = categories[id] ?: notFound("category")
    return category.copy(name = checkName(body.name, id), color = checkColor(body.color) ?: category.color, icon = body.icon ?: category.icon).also { categories[id] = it }
}

/** Deletes a category; its expenses move to Other (no strategy), are deleted ("delete") or move to the target ("move"). */
internal fun Account.deleteCategory(id: String, strategy: String?, targetId: String?) {
    val category = categories[id] ?: notFound("category")
    if (category.code == Code.Other) fail(HttpStatusCode.Conflict, "the Other category cannot be deleted")
    val moveTo = when (strategy) {
        null -> other()
        "delete" -> null
        "move" -> categories[targetId ?: bad("targetCategoryId required")]?.takeIf { it.id != id }
            ?: fail(HttpStatusCode.UnprocessableEntity, "unknown target category")
        else -> bad("strategy must be delete or move")
    }
    for (expense in expenses.values.filter { it.categoryId == id }) {
        if (moveTo == null) expenses.remove(expense.id) else expenses[expense.id] = expense.copy(categoryId = moveTo.id, updatedAt = stamp())
    }
    categories.remove(id)
}

/** Page [page] of the chat counted from the newest message; each page is returned oldest first. */
internal fun Account.chatPage(page: Int, size: Int): ChatPage {
    val skip = (page - 1) * size
    val items = chat.asReversed().drop(skip).take(size).reversed()
    return ChatPage(items, (page + 1).toString().takeIf { skip + size < chat.size })
}

/** Deletes the whole turn holding message [id], with the expense that turn created. */
internal fun Account.deleteTurn(id: String) {
    val turn = chat.firstOrNull { it.id == id }?.turnId ?: notFound("message")
    chat.filter { it.turnId == turn }.forEach { message -> message.createdExpenseId?.let { expenseId -> expenses[expenseId]?.let { remove(expenseId) } } }
    chat.removeAll { it.turnId == turn }
}
