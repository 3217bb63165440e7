/*
 * Runs the repositories resolved from Koin against the test server and checks both the server's
 * answers and the rows left in Room. Every test first signs in through AuthRepository, taking the
 * code from the server, because the repositories send stored tokens. The tests cover expense
 * create, list, edit, revert and delete; an offline queue drained by SyncPendingUseCase once its
 * server returns; each category delete strategy; tokens kept across a Koin restart together with
 * chat paging; and the voice endpoints.
 */
package com.dorribex.app.data

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dorribex.app.AppTest
import com.dorribex.app.data.api.VoiceApi
import com.dorribex.app.data.api.createHttpClient
import com.dorribex.app.data.local.dao.ExpenseDao
import com.dorribex.app.data.local.dao.PendingOperationDao
import com.dorribex.app.data.secure.SecureStore
import com.dorribex.app.di.initKoin
import com.dorribex.app.domain.AppError
import com.dorribex.app.domain.Result
import com.dorribex.app.domain.model.CategoryDeleteStrategy
import com.dorribex.app.domain.model.CategoryRef
import com.dorribex.app.domain.model.Expense
import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.model.ExpensePatch
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.model.enums.CategoryCode
import com.dorribex.app.domain.model.enums.Currency
import com.dorribex.app.domain.model.enums.ExpenseKind
import com.dorribex.app.domain.model.toRef
import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.repository.ChatRepository
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.usecase.expenses.SyncPendingUseCase
import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultRequest
import java.net.ServerSocket
import kotlin.time.Clock
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import stubs.server.StubServer

/** The data layer's own repositories against the stand-in server, with Room on the bundled SQLite driver. */
@RunWith(AndroidJUnit4::class)
class DataPathTest : AppTest() {
    /**
     * Builds an expense dated 20 Mar 2025 with an empty id, so the id comes from the repository or
     * the server; its created and updated times are both now.
     */
    private fun expense(product: String, price: Long, category: CategoryRef? = null, kind: ExpenseKind = ExpenseKind.Expense) =
        Clock.System.now().let { Expense("", kind, product, null, null, Money(price, Currency.Toman), category, null, LocalDate(2025, 3, 20), 1f, null, it, it) }

    /**
     * Unwraps a Result.Ok, or fails the test with the whole result in the message.
     */
    private fun <T> Result<T, AppError>.ok(): T = (this as? Result.Ok)?.value ?: throw AssertionError("expected Ok: $this")
    /**
     * Gives the HTTP status of an AppError.Http failure, and null for Ok or any other error, so
     * tests can assert 400, 404 or 409 directly.
     */
    private fun Result<*, AppError>.status() = ((this as? Result.Err)?.error as? AppError.Http)?.status

    /**
     * Signs in a random new phone number through the repository, reading the code from whichever
     * server the test is using.
     */
    private suspend fun signIn(on: StubServer = server) {
        val phone = "+98912" + (1000000..9999999).random()
        val auth = koin<AuthRepository>()
        auth.requestPhoneCode(phone).ok()
        auth.verifyPhoneCode(phone, on.lastCode(phone)!!).ok()
    }

    @Test
    fun expensesAreListedCreatedEditedRevertedAndDeletedIntoRoom(): Unit = runBlocking {
        signIn()
        val repo = koin<ExpenseRepository>()
        val dao = koin<ExpenseDao>()
        val tea = repo.add(expense("tea", 40_000)).ok()
        val salary = repo.add(expense("salary", 9_000_000, kind = ExpenseKind.Income)).ok()
        // A created expense carries a server id rather than a local- one, and with no category
        // given it is placed in Other.
        assertTrue(!tea.id.startsWith("local-") && tea.category?.code == CategoryCode.Other)
        // The server rejects a negative price with 400.
        assertEquals(400, repo.add(expense("bad", -1)).status())
        // Both writes are cached as synced, with salary listed ahead of tea.
        assertEquals(listOf("salary" to "synced", "tea" to "synced"), dao.observeAll().first().map { it.product to it.syncState })

        // With Room emptied, loadPage fetches from the server, returns the total count and refills
        // the cache that observe reads.
        dao.clear()
        assertEquals(2, repo.loadPage(ExpenseFilter(), 1, 20).ok())
        assertEquals(listOf(salary, tea), repo.observe().first())
        // The kind filter applies to both the server page and the local query.
        assertEquals(1, repo.loadPage(ExpenseFilter(kind = ExpenseKind.Income), 1, 20).ok())
        assertEquals(listOf(salary.id), repo.observe(ExpenseFilter(kind = ExpenseKind.Income)).first().map { it.id })

        // The edit reaches Room at once, and syncById then reads the server's copy, which must
        // carry the same price.
        repo.edit(tea.id, ExpensePatch(product = "green tea", price = 45_000)).ok()
        assertEquals("green tea" to 45_000L, dao.byId(tea.id)!!.let { it.product to it.price })
        assertEquals(45_000L, repo.syncById(tea.id).ok().money.amount)
        // revert restores the values from before the edit, both in its result and in Room.
        assertEquals("tea" to 40_000L, repo.revert(tea.id).ok().let { it.product to it.money.amount })
        assertEquals(40_000L, dao.byId(tea.id)!!.price)

        // After the delete the row leaves Room, and the server answers 404 for that id.
        repo.delete(tea.id).ok()
        assertEquals(null, dao.byId(tea.id))
        assertEquals(404, repo.syncById(tea.id).status())
        // Salary, which also fell into Other, is left as the only expense in that category.
        assertEquals(1, repo.countInCategory(tea.category!!.id!!).ok())
    }

    @Test
    fun writesMadeOfflineAreQueuedAndSentOnceTheServerIsBack(): Unit = runBlocking {
        // Opening and closing a ServerSocket on port 0 yields a free port, so this test can stop
        // and restart its own server without touching the shared one.
        val own = StubServer(port = ServerSocket(0).use { it.localPort })
        val base = own.start()
        try {
            // Replaces the HttpClient so every repository call goes to this server's base URL; the
            // sign-out callback does nothing.
            loadKoinModules(module { single<HttpClient> { createHttpClient(get<SecureStore>()) {}.config { defaultRequest { url(base) } } } })
            signIn(own)
            val repo = koin<ExpenseRepository>()
            val dao = koin<ExpenseDao>()
            val queue = koin<PendingOperationDao>()
            val bread = repo.add(expense("bread", 30_000)).ok()
            val milk = repo.add(expense("milk", 50_000)).ok()
            // From here every write has to wait in the pending queue.
            own.stop()

            // An expense created while the server is down gets a local- id.
            val rice = repo.add(expense("rice", 200_000)).ok()
            assertTrue(rice.id.startsWith("local-"))
            assertEquals(35_000L, repo.edit(bread.id, ExpensePatch(price = 35_000)).ok().money.amount)
            // A second delete of the same expense still returns Ok.
            repeat(2) { repo.delete(milk.id).ok() }
            // Offline-made expenses changed before the sync: a deleted one is never sent, an edited one is sent as edited.
            repo.delete(repo.add(expense("snack", 60_000)).ok().id).ok()
            assertEquals(250_000L, repo.edit(rice.id, ExpensePatch(price = 250_000)).ok().money.amount)
            // Each row records its pending change: a local create, an edit of a synced row, and a
            // delete that keeps the row until it is sent.
            assertEquals(listOf("pending_create", "pending_update", "pending_delete"), listOf(rice, bread, milk).map { dao.byId(it.id)!!.syncState })
            // With the server still down the sync stops and reports Network.
            assertEquals(Result.Err(AppError.Network), koin<SyncPendingUseCase>()())
            // The queue holds the bread update, two deletes, then the rice create, which already
            // carries its edited price; the offline snack left no operation.
            queue.listAll().let { ops ->
                assertEquals(listOf("update", "delete", "delete", "create"), ops.map { it.op })
                // Only the first operation was attempted, so it alone has one attempt and an error
                // recorded.
                assertEquals(listOf(1, 0, 0, 0), ops.map { it.attempts })
                assertEquals(listOf(true, false, false, false), ops.map { it.lastError != null })
            }

            own.start()
            // After the restart the sync succeeds overall; only one delete remains, with a single
            // attempt and a 404 recorded.
            assertEquals(Result.Ok(Unit), koin<SyncPendingUseCase>()())
            queue.listAll().single().let { assertTrue("${it.op} ${it.attempts} ${it.lastError}", it.op == "delete" && it.attempts == 1 && "404" in it.lastError!!) }
            assertEquals(emptyList<Any>(), dao.pending())
            // The local-id rice row is gone once its create has been sent.
            assertEquals(null, dao.byId(rice.id))
            dao.clear()
            // A fresh load shows exactly the two surviving expenses, with the changes made
            // offline.
            assertEquals(2, repo.loadPage(ExpenseFilter(), 1, 20).ok())
            assertEquals(setOf("rice" to 250_000L, "bread" to 35_000L), dao.observeAll().first().map { it.product to it.price }.toSet())
        } finally {
            own.stop()
        }
    }

    @Test
    fun categoriesAreCreatedEditedAndDeletedWithEachStrategy(): Unit = runBlocking {
        signIn()
        val cats = koin<CategoryRepository>()
        val expenses = koin<ExpenseRepository>()
        // refresh fills the cache that observe reads, and that cache includes the server's Other
        // category.
        cats.refresh().ok()
        val other = cats.observe().first().single { it.code == CategoryCode.Other }
        val books = cats.create("Books", "#112233", "book").ok()
        val novels = cats.update(books.id, "Novels", null, "book").ok()
        // An update with a null colour keeps the old colour and changes only the name.
        assertEquals(books.copy(name = "Novels"), novels)
        val (gifts, games, tools) = listOf("Gifts", "Games", "Tools").map { cats.create(it, null, null).ok() }
        val (gift, game, tool) = listOf(gifts, games, tools).map { expenses.add(expense(it.name, 1_000, it.toRef())).ok() }

        // With no strategy the expense moves to Other; DeleteExpenses removes it, so the server
        // answers 404; MoveTo sends it to the named category.
        cats.delete(gifts.id).ok()
        cats.delete(games.id, CategoryDeleteStrategy.DeleteExpenses).ok()
        cats.delete(tools.id, CategoryDeleteStrategy.MoveTo(novels.id)).ok()
        assertEquals(other.toRef(), expenses.syncById(gift.id).ok().category)
        assertEquals(404, expenses.syncById(game.id).status())
        assertEquals(novels.toRef(), expenses.syncById(tool.id).ok().category)
        // Other itself cannot be deleted, and the server answers 409.
        assertEquals(409, cats.delete(other.id).status())

        // The cache after the deletes must already equal a fresh refresh, which shows the local
        // removals matched the server.
        val cached = cats.observe().first()
        cats.refresh().ok()
        assertEquals(cached, cats.observe().first())
        assertTrue(other in cached && novels in cached && cached.none { it.id in setOf(gifts.id, games.id, tools.id) })
    }

    @Test
    fun tokensSurviveAKoinRestartAndChatPagesAndDeletesATurn(): Unit = runBlocking {
        signIn()
        val tokens = koin<SecureStore>().tokens()
        assertNotNull(tokens)
        // Restarting Koin rebuilds SecureStore, so the tokens must come back from storage and not
        // from memory.
        stopKoin()
        initKoin(app)
        assertEquals(tokens, koin<SecureStore>().tokens())

        val chat = koin<ChatRepository>()
        // turns(n) is the role list expected for n exchanges: user then assistant, repeated n
        // times.
        val turns = { n: Int -> List(n) { listOf("user", "assistant") }.flatten() }
        // 26 sends make 52 messages, and each has a server id once send returns.
        repeat(26) { chat.send("hello").ok() }
        assertEquals(turns(26), chat.messages.value.map { it.role })
        assertTrue(chat.messages.value.none { it.id.startsWith("local-") })

        // After clear, one loadOlder brings back the newest 25 turns; a further call fetches the
        // last one, and a call past the start still returns Ok.
        chat.clear()
        chat.loadOlder().ok()
        assertEquals(turns(25), chat.messages.value.map { it.role })
        repeat(2) { chat.loadOlder().ok() }
        val all = chat.messages.value
        assertEquals(turns(26), all.map { it.role })

        // all[1] is the oldest turn's reply, and deleting it removes that turn's user message too.
        chat.deleteTurn(all[1].id).ok()
        assertEquals(all.drop(2), chat.messages.value)
        // Reloading from the server confirms the turn was deleted there and not only locally.
        chat.clear()
        repeat(2) { chat.loadOlder().ok() }
        assertEquals(all.drop(2).map { it.id }, chat.messages.value.map { it.id })
    }

    @Test
    fun transcribeAndIntentAnswerFromTheAudioAndText(): Unit = runBlocking {
        signIn()
        val voice = koin<VoiceApi>()
        // queueTranscript sets the text the server returns for the next transcription, so 32,000
        // zero bytes are enough as audio.
        server.queueTranscript("coffee 50000 toman")
        val heard = voice.transcribe(ByteArray(32_000), "audio/mp4", "recording.m4a").ok()
        assertEquals("coffee 50000 toman", heard.text)
        // The price and product are taken from the transcribed text.
        val intent = voice.extractIntent(heard.text).ok()
        assertEquals(50_000L, intent.data!!.price)
        assertEquals("coffee", intent.data!!.product)
    }
}
