/*
 * Registers the app's use cases with Koin so other classes can obtain them by type. Each
 * definition passes a single get() to its constructor, and Koin fills it with the loaded
 * definition that matches that parameter's declared type. The order of entries has no effect, but
 * this module needs to be loaded alongside the modules that provide those arguments.
 */
package com.dorribex.app.di

import com.dorribex.app.domain.usecase.auth.DeleteAccountUseCase
import com.dorribex.app.domain.usecase.auth.LoadCachedSessionUseCase
import com.dorribex.app.domain.usecase.auth.OtpThrottleUseCase
import com.dorribex.app.domain.usecase.auth.RefreshMeUseCase
import com.dorribex.app.domain.usecase.auth.RequestOtpUseCase
import com.dorribex.app.domain.usecase.auth.SignOutUseCase
import com.dorribex.app.domain.usecase.auth.UpdateProfileUseCase
import com.dorribex.app.domain.usecase.auth.VerifyOtpUseCase
import com.dorribex.app.domain.usecase.chat.ObserveMessagesUseCase
import com.dorribex.app.domain.usecase.chat.PaginateMessagesUseCase
import com.dorribex.app.domain.usecase.chat.SendMessageUseCase
import com.dorribex.app.domain.usecase.expenses.AddExpenseUseCase
import com.dorribex.app.domain.usecase.expenses.DeleteExpenseUseCase
import com.dorribex.app.domain.usecase.expenses.EditExpenseUseCase
import com.dorribex.app.domain.usecase.expenses.ListExpensesUseCase
import com.dorribex.app.domain.usecase.expenses.LoadExpensesPageUseCase
import com.dorribex.app.domain.usecase.expenses.RefreshExpensesUseCase
import com.dorribex.app.domain.usecase.expenses.SyncPendingUseCase
import com.dorribex.app.domain.usecase.health.CheckHealthUseCase
import com.dorribex.app.domain.usecase.voice.AcceptVoiceResultUseCase
import com.dorribex.app.domain.usecase.voice.CancelVoiceRecordingUseCase
import com.dorribex.app.domain.usecase.voice.DiscardVoiceResultUseCase
import com.dorribex.app.domain.usecase.voice.EditVoiceResultUseCase
import com.dorribex.app.domain.usecase.voice.StartVoiceRecordingUseCase
import com.dorribex.app.domain.usecase.voice.SubmitVoiceExpenseUseCase
import org.koin.dsl.module

/**
 * Domain layer Koin module. Each use case is a cheap `factory { ... }` so
 * new instances are created per-injection, each built from its repository.
 */
val domainModule = module {
    // Each get() is resolved only when a use case is requested, so a missing dependency surfaces
    // then as a Koin resolution error, not when this module loads.
    factory { CheckHealthUseCase(get()) }
    factory { RequestOtpUseCase(get()) }
    factory { VerifyOtpUseCase(get()) }
    factory { SignOutUseCase(get()) }
    factory { DeleteAccountUseCase(get()) }
    factory { RefreshMeUseCase(get()) }
    factory { LoadCachedSessionUseCase(get()) }
    factory { UpdateProfileUseCase(get()) }
    factory { OtpThrottleUseCase(get()) }

    // Expenses
    factory { ListExpensesUseCase(get()) }
    factory { LoadExpensesPageUseCase(get()) }
    factory { AddExpenseUseCase(get()) }
    factory { EditExpenseUseCase(get()) }
    factory { DeleteExpenseUseCase(get()) }
    factory { RefreshExpensesUseCase(get()) }
    factory { SyncPendingUseCase(get()) }

    // Voice
    factory { StartVoiceRecordingUseCase(get()) }
    factory { SubmitVoiceExpenseUseCase(get()) }
    factory { CancelVoiceRecordingUseCase(get()) }
    factory { AcceptVoiceResultUseCase(get()) }
    factory { DiscardVoiceResultUseCase(get()) }
    factory { EditVoiceResultUseCase(get()) }

    // Chat
    factory { SendMessageUseCase(get()) }
    factory { PaginateMessagesUseCase(get()) }
    factory { ObserveMessagesUseCase(get()) }
}
