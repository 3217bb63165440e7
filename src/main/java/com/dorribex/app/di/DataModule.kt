/*
 * Registers the app's data layer as Koin singletons, each built lazily on first request and then
 * reused. One HTTP client is shared by every API wrapper, and its callback emits a navigation
 * command on a shared bus. A local database feeds DAO singletons, which repositories combine with
 * the APIs. SecureStore, DatabaseBuilderFactory and AudioRecorder are not declared here, so
 * another loaded module must provide them or resolution fails at first use.
 */
package com.dorribex.app.di

import com.dorribex.app.data.api.AppVersionApi
import com.dorribex.app.data.api.AuthApi
import com.dorribex.app.data.api.CategoriesApi
import com.dorribex.app.data.api.ChatApi
import com.dorribex.app.data.api.ExpensesApi
import com.dorribex.app.data.api.HealthApi
import com.dorribex.app.data.api.VoiceApi
import com.dorribex.app.data.api.VoiceStreamClient
import com.dorribex.app.data.api.createHttpClient
import com.dorribex.app.data.local.DatabaseBuilderFactory
import com.dorribex.app.data.local.DorribexDatabase
import com.dorribex.app.data.local.buildDatabase
import com.dorribex.app.data.local.dao.CategoryDao
import com.dorribex.app.data.local.dao.ExpenseDao
import com.dorribex.app.data.local.dao.PendingOperationDao
import com.dorribex.app.data.platform.AudioRecorder
import com.dorribex.app.data.platform.AudioRecorderAdapter
import com.dorribex.app.data.platform.Recorder
import com.dorribex.app.data.repository.AuthRepositoryImpl
import com.dorribex.app.data.repository.CategoryRepositoryImpl
import com.dorribex.app.data.repository.ChatRepositoryImpl
import com.dorribex.app.data.repository.ExpenseRepositoryImpl
import com.dorribex.app.data.repository.HealthRepositoryImpl
import com.dorribex.app.data.repository.VoiceRepositoryImpl
import com.dorribex.app.data.secure.SecureStore
import com.dorribex.app.data.voice.VoiceServiceMonitor
import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.repository.ChatRepository
import com.dorribex.app.domain.repository.ExpenseRepository
import com.dorribex.app.domain.repository.HealthRepository
import com.dorribex.app.domain.repository.VoiceRepository
import com.dorribex.app.presentation.nav.NavCommand
import com.dorribex.app.presentation.nav.NavCommandBus
import org.koin.dsl.module

/**
 * get() resolves each argument by its type, so declaration order inside this block does not
 * matter.
 */
val dataModule = module {
    // A single bus means the client's callback and every collector see the same commands.
    single { NavCommandBus() }
    // The client's callback sends the user back to the OTP request screen.
    single {
        // The bus is resolved once when the client is built, so the callback reuses that instance
        // each time it fires.
        val bus = get<NavCommandBus>()
        createHttpClient(secureStore = get<SecureStore>()) { bus.emit(NavCommand.ToOtpRequest) }
    }

    // Each wrapper gets the same client, so all of them share its secure store and callback.
    single { HealthApi(get()) }
    single { AppVersionApi(get()) }
    single { AuthApi(get()) }
    single { ExpensesApi(get()) }
    single { CategoriesApi(get()) }

    single<HealthRepository> { HealthRepositoryImpl(get()) }
    // The constructor's parameter types decide which singletons fill these three get() calls.
    single<AuthRepository> { AuthRepositoryImpl(get(), get(), get()) }

    // Local database and its DAOs.
    single { buildDatabase(get<DatabaseBuilderFactory>()) }
    // Every DAO comes from the one database singleton, so all repositories work on the same
    // database.
    single<ExpenseDao> { get<DorribexDatabase>().expenseDao() }
    single<PendingOperationDao> { get<DorribexDatabase>().pendingDao() }
    single<CategoryDao> { get<DorribexDatabase>().categoryDao() }
    single<ExpenseRepository> { ExpenseRepositoryImpl(get(), get(), get()) }
    single<CategoryRepository> { CategoryRepositoryImpl(get(), get(), get()) }

    // Voice mode.
    single { VoiceApi(get()) }
    single { VoiceStreamClient(get(), get()) }
    single { VoiceServiceMonitor(get()) }
    // Consumers inject the Recorder interface, and the adapter forwards to the platform
    // AudioRecorder.
    single<Recorder> { AudioRecorderAdapter(get<AudioRecorder>()) }
    // Five dependencies are resolved by type, as in the other repositories.
    single<VoiceRepository> { VoiceRepositoryImpl(get(), get(), get(), get(), get()) }

    // Chat mode over the shared HttpClient.
    single { ChatApi(get()) }
    single<ChatRepository> { ChatRepositoryImpl(get()) }
}
