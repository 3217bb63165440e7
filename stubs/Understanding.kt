// Stand-in for the app's server (not part of the app): replaces its language understanding with a small
// rule-based reading of English and Persian requests (amount, currency, product, category, income,
// delete, undo, correction, report), applies the result to the user's data and stores the chat turn.
package stubs.server

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import kotlin.math.roundToLong
import kotlinx.serialization.Serializable

@Serializable data class Transaction(
    val kind: String, val product: String, val quantity: Double? = null, val unit: String? = null, val price: Long,
    val currency: String, val category: String, val categoryExplicit: Boolean, val beneficiary: Beneficiary,
    val date: String, val confidence: Float,
)
@Serializable data class Nlu(
    val status: String, val replyText: String, val data: Transaction? = null, val categoryName: String? = null,
    val card: Report? = null, val persistedExpenseId: String? = null, val chatTurnId: String? = null,
    val chatUserMessageId: String? = null, val chatAssistantMessageId: String? = null,
)

private fun wordSet(words: String) = words.split(' ').toSet()
private val MULTIPLIER = mapOf("k" to 1_000L, "thousand" to 1_000L, "هزار" to 1_000L, "million" to 1_000_000L, "میلیون" to 1_000_000L)
private val CURRENCY = mapOf(
    "toman" to Currency.Toman, "tomans" to Currency.Toman, "تومان" to Currency.Toman, "تومن" to Currency.Toman,
    "rial" to Currency.Rial, "rials" to Currency.Rial, "ریال" to Currency.Rial,
    "dollar" to Currency.Usd, "dollars" to Currency.Usd, "usd" to Currency.Usd, "$" to Currency.Usd, "دلار" to Currency.Usd,
    "euro" to Currency.Eur, "euros" to Currency.Eur, "eur" to Currency.Eur, "€" to Currency.Eur, "یورو" to Currency.Eur,
)
private val KEYWORDS = mapOf(
    Code.Food to wordSet("coffee tea lunch dinner breakfast food pizza burger sandwich bread restaurant cafe snack grocery groceries fruit meal قهوه چای ناهار نهار شام صبحانه غذا پیتزا ساندویچ نان رستوران کافه میوه خوراکی"),
    Code.Transport to wordSet("taxi uber bus metro subway train fuel gas petrol parking flight تاکسی اسنپ اتوبوس مترو قطار بنزین پارکینگ"),
    Code.Health to wordSet("doctor medicine pharmacy dentist hospital clinic دکتر پزشک دارو داروخانه دندانپزشک بیمارستان"),
    Code.Bills to wordSet("bill electricity water internet phone mobile قبض برق آب اینترنت موبایل تلفن گاز"),
    Code.Entertainment to wordSet("cinema movie game concert netflix party سینما فیلم بازی کنسرت"),
    Code.Education to wordSet("book course class tuition school university کتاب کلاس دوره شهریه مدرسه دانشگاه"),
    Code.Rent to wordSet("rent اجاره"),
    Code.Salary to wordSet("salary income wage حقوق درآمد دستمزد"),
)
private val INCOME = wordSet("salary income wage حقوق درآمد")
private val UNDO = wordSet("undo revert برگرد برگردون برگردان")
private val DELETE = wordSet("delete remove حذف")
private val REPORT = wordSet("report summary گزارش")
private val CORRECT = wordSet("correction correct actually اصلاح تصحیح")
private val NO = wordSet("no nope نه نخیر")
private val TODAY = wordSet("today امروز")
private val WEEK = wordSet("week هفته")
private val YESTERDAY = wordSet("yesterday دیروز")
private val STOP = wordSet(
    "i paid pay spent spend bought buy for on a an the of my to at got get received it was is and with in this that me today yesterday " +
        "برای خریدم خرید دادم پرداخت کردم به رو را و از یه یک بابت گرفتم شد هم من کن این که پول امروز دیروز ها های",
)
private val TOKEN = Regex("""\d+(?:\.\d+)?|[\p{L}\p{M}]+|[$€]""")

internal fun isPersian(text: String) = text.any { it in '\u0600'..'\u06FF' }

/** Lower case, Latin digits for Persian and Arabic-Indic ones, Persian letter forms, no digit grouping. */
private fun normalize(text: String) = buildString {
    for (ch in text.lowercase()) append(
        when (ch) {
            in '۰'..'۹' -> '0' + (ch - '۰')
            in '٠'..'٩' -> '0' + (ch - '٠')
            'ي' -> 'ی'
            'ك' -> 'ک'
            '٫' -> '.'
            '\u200c' -> ' '
            else -> ch
        },
    )
}.replace(Regex("""(?<=\d)[,٬](?=\d)"""), "")

private fun words(text: String) = TOKEN.findAll(normalize(text)).map { it.value }.toList()

private class Request(text: String) {
    val fa = isPersian(text)
    val tokens = words(text)
    /** The largest number said, times a following "thousand"/"هزار"-like word. */
    val amount = tokens.mapIndexedNotNull { i, t -> t.toDoubleOrNull()?.let { (it * (MULTIPLIER[tokens.getOrNull(i + 1)] ?: 1L)).roundToLong() } }.maxOrNull()
    val currency = tokens.firstNotNullOfOrNull { CURRENCY[it] }
    val productWords = tokens.filter { it.toDoubleOrNull() == null && it !in MULTIPLIER && it !in CURRENCY && it !in STOP && it !in NO && it !in CORRECT }
    fun has(set: Set<String>) = tokens.any { it in set }
    fun say(en: String, fa: String) = if (this.fa) fa else en
}

internal fun money(amount: Long, currency: Currency, fa: Boolean): String {
    val grouped = String.format(Locale.ROOT, "%,d", amount)
    return if (fa) grouped.map { if (it.isDigit()) '۰' + (it - '0') else '٬' }.joinToString("") + " " + listOf("تومان", "ریال", "دلار", "یورو", "")[currency.ordinal]
    else "$grouped " + listOf("toman", "rial", "USD", "EUR", "")[currency.ordinal]
}

private fun Expense.tx(explicit: Boolean) = Transaction(
    kind.name, product, quantity, unit, price, currency.name, categoryName.orEmpty(), explicit,
    beneficiary ?: Beneficiary("person"), date, confidence,
)

/**
 * Reads [text] and, unless [dry], applies it to this account: creates, corrects, deletes or undoes an
 * expense, or builds a report. Corrections and deletions target [targetId] or else the newest expense.
 */
internal fun Account.understand(text: String, today: LocalDate, targetId: String?, dry: Boolean): Nlu {
    val request = Request(text)
    fun unclear(en: String, fa: String) = Nlu("needs_clarification", request.say(en, fa))
    val none = unclear("There is no expense to change.", "هزینه‌ای برای تغییر پیدا نشد.")
    val target = targetId?.let { expenses[it] } ?: last()
    fun desc(expense: Expense) = "${expense.product}${request.say(",", "،")} ${money(expense.price, expense.currency, request.fa)}"
    // The meaning is picked by keyword presence in a fixed order: undo, delete, report,
    // correction, then a new entry. A sentence holding both "delete" and "report" is always read
    // as a delete. This word matching stands in for the app server's language understanding.
    return when {
        request.tokens.isEmpty() -> unclear("I didn't catch that.", "متوجه نشدم.")
        request.has(UNDO) -> {
            val change = changes.lastOrNull() ?: return none
            val product = (change.second ?: expenses[change.first])?.product.orEmpty()
            val restored = if (dry) null else undo(change)
            Nlu("revert", request.say("Undid the last change to $product.", "آخرین تغییر «$product» برگردانده شد."), persistedExpenseId = restored?.id)
        }
        request.has(DELETE) -> {
            val expense = render(target ?: return none)
            if (!dry) remove(expense.id)
            Nlu("delete", request.say("Deleted ${desc(expense)}.", "حذف شد: ${desc(expense)}"))
        }
        request.has(REPORT) -> report(request, today)
        request.tokens.first() in NO || request.has(CORRECT) -> {
            val amount = request.amount ?: return unclear("What is the right amount?", "مبلغ درست چقدر است؟")
            val expense = patch((target ?: return none).id, ExpenseBody(price = amount, currency = request.currency), store = !dry)
            Nlu("correction", request.say("Corrected: ${desc(expense)}.", "اصلاح شد: ${desc(expense)}"), expense.tx(false), expense.categoryName, persistedExpenseId = expense.id.takeUnless { dry })
        }
        request.amount == null -> unclear("How much was it?", "مبلغ چقدر بود؟")
        else -> {
            val said = " ${request.tokens.joinToString(" ")} "
            val named = categories.values.firstOrNull { c -> words(c.name).joinToString(" ").let { it.isNotEmpty() && " $it " in said } }
            val coded = KEYWORDS.entries.firstOrNull { (_, keywords) -> request.tokens.any { it in keywords || it.removeSuffix("s") in keywords } }
                ?.let { (code, _) -> categories.values.firstOrNull { it.code == code } }
            val cat = named ?: coded ?: other()
            val income = request.has(INCOME) || cat.code == Code.Salary
            val expense = create(
                ExpenseBody(
                    kind = if (income) Kind.Income else Kind.Expense, product = request.productWords.joinToString(" ").ifEmpty { cat.name },
                    price = request.amount, currency = request.currency ?: Currency.Toman, categoryId = cat.id,
                    date = (if (request.has(YESTERDAY)) today.minusDays(1) else today).toString(),
                    confidence = minOf(1f, 0.7f + (if (cat.code != Code.Other) 0.2f else 0f) + (if (request.currency != null) 0.1f else 0f)),
                    originalTranscript = text,
                ),
                store = !dry,
            )
            val reply = if (income) request.say("Income saved: ${desc(expense)} (${cat.name}).", "درآمد ثبت شد: ${desc(expense)} (${cat.name})")
            else request.say("Saved: ${desc(expense)} (${cat.name}).", "ثبت شد: ${desc(expense)} (${cat.name})")
            Nlu("ok", reply, expense.tx(named != null), expense.categoryName, persistedExpenseId = expense.id.takeUnless { dry })
        }
    }
}

/** Sums the expenses of today, this week or (by default) this month by category, in the most used currency. */
private fun Account.report(request: Request, today: LocalDate): Nlu {
    val (period, from, to) = when {
        request.has(TODAY) -> Triple(0, today, today)
        request.has(WEEK) -> today.with(TemporalAdjusters.previousOrSame(if (request.fa) DayOfWeek.SATURDAY else DayOfWeek.MONDAY))
            .let { Triple(1, it, it.plusDays(6)) }
        else -> today.withDayOfMonth(1).let { Triple(2, it, it.plusMonths(1).minusDays(1)) }
    }
    val spent = expenses.values.filter { it.kind == Kind.Expense && it.date >= "$from" && it.date <= "$to" }
    val currency = spent.groupingBy { it.currency }.eachCount().maxByOrNull { it.value }?.key ?: Currency.Toman
    val series = spent.filter { it.currency == currency }.groupBy { categories[it.categoryId] ?: other() }
        .map { (category, items) -> Point(category.name, items.sumOf { it.price }, category.color) }.sortedByDescending { it.value }
    val total = series.sumOf { it.value }
    val title = request.say(
        listOf("Today's expenses", "This week's expenses", "This month's expenses")[period],
        listOf("هزینه‌های امروز", "هزینه‌های این هفته", "هزینه‌های این ماه")[period],
    )
    val reply = if (series.isEmpty()) request.say("No expenses recorded in this period.", "در این بازه هزینه‌ای ثبت نشده است.")
    else "$title: ${money(total, currency, request.fa)}"
    return Nlu("report", reply, card = Report(title, if (series.isEmpty()) "none" else "pie", currency.name.lowercase(), "$from", "$to", total, series))
}

/** Stores the turn (user message, then the assistant's answer with its expense or report) and returns [nlu] with its ids. */
internal fun Account.record(text: String, nlu: Nlu): Nlu {
    val turn = newId()
    val user = ChatMessage(newId(), "user", text, stamp(), turn)
    val shown = nlu.persistedExpenseId?.takeIf { nlu.data != null }?.let { expenses[it] }?.let(::render)
    val reply = ChatMessage(newId(), "assistant", nlu.replyText, stamp(), turn, shown, nlu.card, shown?.id?.takeIf { nlu.status == "ok" })
    chat += user
    chat += reply
    return nlu.copy(chatTurnId = turn, chatUserMessageId = user.id, chatAssistantMessageId = reply.id)
}
