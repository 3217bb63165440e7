/*
 * Drives the expense, category and report screens through the compose test rule on a tall h1600dp
 * screen, signing in and moving between screens through the side menu. The seed helper writes
 * expenses through the repositories, and so to the server, while addByHand fills the new-expense
 * form as a user would. One test builds ExpensesListViewModel directly over a wrapped repository
 * to check paging when the filter changes during a request. The others assert on visible text,
 * using waitFor and gone instead of fixed delays.
 */
package com.dorribex.app.expenses

import android.os.Looper
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.AppTest
import com.dorribex.app.data.api.ExpenseQuery
import com.dorribex.app.data.api.ExpensesApi
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.CalendarType
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.domain.Result
import com.dorribex.app.domain.currentJalaliMonth
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.CategoryCode
import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.model.toRef
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.usecase.expenses.DeleteExpenseUseCase
import com.dorribex.app.domain.usecase.expenses.ListExpensesUseCase
import com.dorribex.app.domain.usecase.expenses.LoadExpensesPageUseCase
import com.dorribex.app.presentation.expenses.ExpensesListViewModel
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.time.Clock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h1600dp")
class ExpensesTest : AppTest() {
    /**
     * Taken once, in the system time zone, so seeded dates and the expected month labels agree.
     */
    private val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date

    /**
     * Waits for the menu button, opens the drawer, waits for the entry to appear, then clicks it.
     */
    private fun open(item: String) {
        waitFor("Open menu")
        compose.onNodeWithContentDescription("Open menu").performClick()
        waitFor(item)
        compose.onNodeWithText(item).performClick()
    }

    /**
     * Requiring a click action keeps plain labels that share the text from matching.
     */
    private fun click(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    /**
     * Waits up to 10 s until no node contains the text, even as a substring; it is the counterpart
     * of waitFor for things that should disappear.
     */
    private fun gone(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isEmpty() }

    /** Adds an expense through the app's repository (and so the stand-in server) as setup for a test. */
    private fun seed(product: String, amount: Long, code: CategoryCode, date: LocalDate = today, kind: ExpenseKind = ExpenseKind.Expense) = runBlocking {
        // Refreshes categories and waits for a non-empty list, since the expense needs a category
        // ref looked up by code.
        val categories = koin<CategoryRepository>().run { refresh(); observe().first { it.isNotEmpty() } }
        val now = Clock.System.now()
        val expense = Expense("", kind, product, null, null, Money(amount, Currency.Toman), categories.first { it.code == code }.toRef(), null, date, 1f, null, now, now)
        // check makes setup fail at once if the server refuses the expense.
        check(koin<ExpenseRepository>().add(expense) is Result.Ok)
    }

    /**
     * Opens the form from Add, switches to Income when asked, fills product and amount, picks a
     * category by its label and saves.
     */
    private fun addByHand(product: String, amount: String, category: String, income: Boolean = false) {
        compose.onNodeWithContentDescription("Add").performClick()
        waitFor("New expense")
        if (income) click("Income")
        field("Product").performTextReplacement(product)
        field("Amount").performTextReplacement(amount)
        click(category)
        click("Save")
    }

    @Test
    fun addsTwoByHandThenListsFiltersEditsAndDeletes() {
        launchSignedIn()
        open("All expenses")
        waitFor("No expenses here yet")
        // An empty product is refused: the Product field gets an error and the form stays open.
        addByHand("", "1500", "خوراک")
        field("Product").assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error))
        compose.onNodeWithText("New expense").assertExists()
        field("Product").performTextReplacement("Bread")
        // Sets the beneficiary type, and the API read below confirms it reached the server as
        // merchant.
        compose.onNodeWithText("Beneficiary type").performClick()
        click("Merchant")
        click("Save")
        gone("New expense")
        runBlocking {
            val saved = (koin<ExpensesApi>().list(ExpenseQuery()) as Result.Ok).value.items.single { it.product == "Bread" }
            assertEquals("merchant", saved.beneficiary?.type)
        }
        addByHand("Salary", "5000", "حقوق", income = true)
        gone("New expense")
        compose.onNodeWithText("Salary").assertExists()
        compose.onNodeWithText("Bread").assertExists()
        // The list shows the date in English Gregorian form and a total labelled by Gregorian
        // month/year, such as Total for 3/2025.
        compose.onNodeWithText(DateFormatter.format(today, CalendarType.Gregorian, "en")).assertExists()
        compose.onNodeWithText("Total for ${today.month.number}/${today.year}").assertExists()

        // The kind tabs filter the list: Income hides Bread, Expense hides Salary, and All brings
        // both back.
        click("Income")
        gone("Bread")
        click("Expense")
        gone("Salary")
        click("All")
        waitFor("Salary")
        compose.onNodeWithContentDescription("Filter").performClick()
        // Picks the category chip in the filter sheet while excluding the Bread row, which also
        // shows that category's label; applying it hides Salary.
        compose.onNode(hasText("خوراک") and hasClickAction() and !hasText("Bread")).performClick()
        click("Apply")
        gone("Salary")
        compose.onNodeWithContentDescription("Filter").performClick()
        click("Clear")
        waitFor("Salary")

        compose.onNodeWithText("Bread").performClick()
        waitFor("Expense details")
        waitFor("Edit")
        compose.onNodeWithContentDescription("Edit").performClick()
        // Waits until the form shows the stored amount as 1,500, so the new amount does not go in
        // before the loaded value.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText("1,500")).fetchSemanticsNodes().isNotEmpty() }
        field("Amount").performTextReplacement("2500")
        click("Save")
        // After saving, the details screen stays open and shows the new grouped amount.
        waitFor("2,500 Toman")
        compose.onNodeWithText("Expense details").assertExists()
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // A long press on a list row asks to confirm the delete.
        compose.onNodeWithText("Salary").performTouchInput { longClick() }
        waitFor("Delete expense?")
        click("Delete")
        gone("Salary")
        compose.onNodeWithText("Bread").assertExists()
    }

    @Test
    fun withTheGregorianCalendarTheListStartsAMonthOnlyAtAGregorianMonth() {
        launchSignedIn()
        // 1404 Farvardin starts on 21 March 2025, between these two days of March.
        seed("Late March", 80, CategoryCode.Food, LocalDate(2025, 3, 25))
        seed("Early March", 90, CategoryCode.Food, LocalDate(2025, 3, 10))
        open("All expenses")
        waitFor("Early March")
        compose.onNodeWithText("Late March").assertExists()
        compose.onNodeWithText("3/2025").assertDoesNotExist()
    }

    @Test
    fun aLoadMoreAnsweredAfterTheFilterChangedLeavesTheNewFiltersPaging() {
        signInAs()
        // The wrapper passes everything to the real repository except loadPage, which records each
        // page, reports 120 items, and holds page 2 of the unfiltered list until held completes.
        val real = koin<ExpenseRepository>()
        val pages = CopyOnWriteArrayList<Int>()
        val held = CompletableDeferred<Unit>()
        val repository = object : ExpenseRepository by real {
            override suspend fun loadPage(filter: ExpenseFilter, page: Int, pageSize: Int): Result<Int, AppError> {
                pages += page
                if (page == 2 && filter.kind == null) held.await()
                return Result.Ok(120)
            }
        }
        // Idles the main looper on each poll so the view model's work runs under Robolectric.
        fun until(done: () -> Boolean) = compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); done() }
        // Creating the view model loads page 1 at once.
        val vm = ExpensesListViewModel(ListExpensesUseCase(repository), LoadExpensesPageUseCase(repository), DeleteExpenseUseCase(repository), koin())
        until { pages.size == 1 && !vm.isRefreshing.value }
        // loadMore asks for page 2, which then waits on held.
        vm.loadMore()
        until { pages.size == 2 }
        // Changing the filter while page 2 is held reloads page 1 for Income.
        vm.setFilter(ExpenseFilter(kind = ExpenseKind.Income))
        until { pages.size == 3 && !vm.isRefreshing.value }
        // Releasing the old page 2 must not advance the new filter's paging, so the next loadMore
        // asks for page 2 again and not page 3.
        held.complete(Unit)
        until { !vm.isLoadingMore.value }
        vm.loadMore()
        until { pages.size == 4 }
        // Pages 1 and 2 for the old filter, then 1 and 2 for Income.
        assertEquals(listOf(1, 2, 1, 2), pages)
    }

    @Test
    fun monthToDateListShowsOnlyThisMonths() {
        launchSignedIn()
        seed("Coffee", 80, CategoryCode.Food)
        // Forty-five days back always falls in an earlier month, since no month has more than 31
        // days, so the month-to-date screen must leave it out.
        seed("Old rent", 9000, CategoryCode.Rent, today.minus(45, DateTimeUnit.DAY))
        open("Today")
        waitFor("Coffee")
        gone("Old rent")
    }

    @Test
    fun categoriesAreAddedEditedDeletedAndOpenTheirExpenses() {
        launchSignedIn()
        seed("Lunch", 300, CategoryCode.Food)
        seed("Taxi", 100, CategoryCode.Transport)
        open("Categories")
        waitFor("سایر")
        compose.onNodeWithContentDescription("Add").performClick()
        // The add dialog holds the only text field on screen.
        compose.onNode(hasSetTextAction()).performTextReplacement("Books")
        click("Add")
        waitFor("Books")
        // The pencil button inside the Books row opens its edit dialog.
        compose.onNode(hasText("✎") and hasAnyAncestor(hasText("Books"))).performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Novels")
        click("Save")
        waitFor("Novels")
        // Both rows are long-pressed but only one ends up selected; back then leaves selection
        // mode.
        listOf("سایر", "Novels").forEach { compose.onNodeWithText(it).performTouchInput { longClick() } }
        waitFor("1 selected")
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        gone("1 selected")

        // Deleting a category that holds an expense asks what to do with it; moving sends Lunch to
        // Novels.
        compose.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasText("خوراک"))).performClick()
        waitFor("has 1 expenses")
        click("Move to another category")
        waitFor("Move expenses to…")
        // onLast picks the Novels entry in the move dialog rather than the list row beneath it.
        compose.onAllNodes(hasText("Novels") and hasClickAction()).onLast().performClick()
        gone("خوراک")
        // As a user would, wait for the move's refresh spinner to stop before the next delete.
        compose.waitUntil(10_000) { compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty() }
        compose.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasText("حمل و نقل"))).performClick()
        waitFor("has 1 expenses")
        // Deleting all expenses removes Taxi with its category, so it shows neither under Novels
        // nor in All expenses.
        click("Delete all expenses")
        gone("حمل و نقل")

        // Tapping a category opens the list of its expenses.
        compose.onNodeWithText("Novels").performClick()
        waitFor("Lunch")
        compose.onNodeWithText("Taxi").assertDoesNotExist()
        // Two backs return to the main screen before the menu is opened again.
        repeat(2) { onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        open("All expenses")
        waitFor("Lunch")
        compose.onNodeWithText("Taxi").assertDoesNotExist()
    }

    @Test
    fun aBatchDeleteWhoseCountFailsEndsThereSoALaterDeleteAsksOnlyForItsOwnCategory() {
        launchSignedIn()
        open("Categories")
        waitFor("سلامت")
        // A long press starts selection, and the tap adds a second category.
        compose.onNodeWithText("سلامت").performTouchInput { longClick() }
        compose.onNodeWithText("قبوض").performClick()
        waitFor("2 selected")
        // With the server down, counting the batch's expenses fails and shows a Network error,
        // which ends the batch.
        whileServerDown {
            compose.onNodeWithContentDescription("Delete").performClick()
            waitFor("Network")
        }
        // A later single delete must ask only about its own category, which has no expenses.
        compose.onNode(hasContentDescription("Delete") and hasAnyAncestor(hasText("تفریح"))).performClick()
        waitFor("has no expenses")
        click("Delete")
        gone("تفریح")
        // No second prompt may appear within 3 s, as one would if the failed batch had carried on.
        assertFalse(runCatching { waitFor("has no expenses", 3_000) }.isSuccess)
    }

    @Test
    fun reportsShowTheMonthAndMoveBetweenMonths() {
        launchSignedIn()
        seed("Lunch", 3000, CategoryCode.Food)
        seed("Taxi", 1000, CategoryCode.Transport)
        seed("Pay", 6000, CategoryCode.Salary, kind = ExpenseKind.Income)
        open("Reports")
        // 4,000 is the two expenses, 3,000 + 1,000; 6,000 is the income and 2,000 the difference;
        // 75% and 25% are 3,000 and 1,000 out of 4,000.
        waitFor("4,000 Toman")
        listOf("Total expenses", "6,000 Toman", "2,000 Toman", "3,000 Toman", "خوراک", "75%", "حمل و نقل", "25%").forEach {
            // Each value is scrolled into view, which fails if it is absent.
            compose.onNode(hasScrollAction()).performScrollToNode(hasText(it))
        }
        // Reports step by Jalali month: Previous goes to month.prev(), which has no data, and Next
        // returns to the current month.
        val month = currentJalaliMonth()
        compose.onNodeWithContentDescription("Previous month").performClick()
        waitFor("No data for this period")
        compose.onNodeWithText("${DateFormatter.jalaliMonthName(month.prev().month, "en")} ${month.prev().year}").assertExists()
        compose.onNodeWithContentDescription("Next month").performClick()
        waitFor("4,000 Toman")
        compose.onNodeWithText("${DateFormatter.jalaliMonthName(month.month, "en")} ${month.year}").assertExists()
    }
}
