package com.dorribex.app.di

import com.dorribex.app.presentation.auth.AuthViewModel
import com.dorribex.app.presentation.auth.NameEntryViewModel
import com.dorribex.app.presentation.auth.OtpVerifyViewModel
import com.dorribex.app.presentation.categories.CategoriesViewModel
import com.dorribex.app.presentation.chat.ChatViewModel
import com.dorribex.app.presentation.expenses.ExpenseDetailViewModel
import com.dorribex.app.presentation.expenses.ExpenseFormViewModel
import com.dorribex.app.presentation.expenses.ExpensesListViewModel
import com.dorribex.app.presentation.health.HealthViewModel
import com.dorribex.app.presentation.preferences.AppPreferences
import com.dorribex.app.presentation.reports.ReportsViewModel
import com.dorribex.app.presentation.settings.SettingsViewModel
import com.dorribex.app.presentation.update.UpdateCheckViewModel
import com.dorribex.app.presentation.voice.VoiceViewModel
import com.dorribex.app.presentation.voice.conversation.VoiceConversationViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val presentationModule = module {
    // single keeps one AppPreferences for the whole Koin scope, so every view model that takes it
    // shares the same instance.
    single { AppPreferences(get()) }
    // viewModelOf resolves every constructor parameter with get(), so each parameter type needs a
    // binding in some loaded module.
    viewModelOf(::HealthViewModel)
    viewModelOf(::AuthViewModel)
    // Built by hand so the constructor's trailing default parameter is left to its default.
    viewModel { OtpVerifyViewModel(get(), get(), get(), get()) }
    viewModelOf(::NameEntryViewModel)
    // Each get() takes its type from the parameter in its position, so only the argument count must
    // match the constructor. Unlike the viewModelOf entries, it does not follow constructor changes
    // automatically.
    viewModel { SettingsViewModel(get(), get(), get(), get(), get()) }
    viewModelOf(::ExpensesListViewModel)
    viewModelOf(::ExpenseFormViewModel)
    viewModelOf(::ExpenseDetailViewModel)
    viewModelOf(::CategoriesViewModel)
    viewModelOf(::ReportsViewModel)
    viewModelOf(::VoiceViewModel)
    viewModelOf(::VoiceConversationViewModel)
    viewModelOf(::ChatViewModel)
    viewModelOf(::UpdateCheckViewModel)
}
