/*
 * Builds the app's navigation graph from type-safe route objects, starting at Splash, and turns
 * each screen's callbacks into NavHostController calls. The sign-in flow runs Splash, OtpRequest,
 * OtpVerify, an optional NameEntry, then VoiceConversation, where the whole back stack is cleared.
 * VoiceConversation acts as the hub, and the expense, category, report and settings screens are
 * pushed on top of it. A LaunchedEffect also collects commands from a NavCommandBus, so code
 * outside this composable can force a return to OtpRequest.
 */
package com.dorribex.app.presentation.nav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute

import com.dorribex.app.domain.model.ExpenseFilter
import com.dorribex.app.domain.usecase.auth.Channel
import com.dorribex.app.presentation.auth.NameEntryScreen
import com.dorribex.app.presentation.auth.OtpRequestScreen
import com.dorribex.app.presentation.auth.OtpVerifyScreen
import com.dorribex.app.presentation.categories.CategoriesScreen
import com.dorribex.app.presentation.expenses.ExpenseDetailScreen
import com.dorribex.app.presentation.expenses.ExpenseEditScreen
import com.dorribex.app.presentation.expenses.ExpensesListScreen
import com.dorribex.app.presentation.home.currentMonthFilter
import com.dorribex.app.presentation.legal.LegalDocumentScreen
import com.dorribex.app.presentation.locale.LocalAppLocale
import com.dorribex.app.presentation.reports.ReportsScreen
import com.dorribex.app.presentation.settings.SettingsScreen
import com.dorribex.app.presentation.voice.conversation.VoiceConversationScreen

import org.koin.compose.koinInject

/**
 * Both parameters have defaults: the controller is remembered across recompositions and the bus
 * comes from Koin, so callers only pass them to substitute their own.
 */
@Composable
fun DorribexNavHost(
    navController: NavHostController = rememberNavController(),
    navBus: NavCommandBus = koinInject(),
) {
    // Commands emitted on the bus are translated into controller calls.
    LaunchedEffect(navBus) {
        // collect suspends for as long as this composable stays in composition, and the effect
        // restarts only if a different navBus instance is passed.
        navBus.events.collect { command ->
            when (command) {
                NavCommand.ToOtpRequest -> navController.navigate(OtpRequest) {
                    // popUpTo(0) with inclusive removes every entry, including the graph's start,
                    // so pressing back on OtpRequest leaves the graph instead of returning to a
                    // signed-in screen.
                    popUpTo(0) { inclusive = true }
                }
            }
        }
    }

    NavHost(navController = navController, startDestination = Splash) {

        // The entry is captured so each callback can check whether Splash is still the top of the
        // stack before it navigates.
        composable<Splash> { entry ->
            SplashScreen(
                onAnonymous = {
                    // A long-press may have opened Health meanwhile; Splash routes only while on top.
                    if (navController.currentBackStackEntry == entry) navController.navigate(OtpRequest) {
                        // Splash is removed inclusively, so back from OtpRequest does not reopen
                        // it.
                        popUpTo<Splash> { inclusive = true }
                    }
                },
                onAuthenticated = {
                    if (navController.currentBackStackEntry == entry) navController.navigate(VoiceConversation) {
                        // Same as the anonymous path: Splash leaves the stack once the signed-in
                        // home screen is shown.
                        popUpTo<Splash> { inclusive = true }
                    }
                },
                onOpenHealth = {
                    navController.navigate(Health)
                },
            )
        }

        // OtpRequest passes the Channel to OtpVerify as its enum name, a string, because the route
        // stores it that way.
        composable<OtpRequest> {
            OtpRequestScreen(
                onOtpSent = { channel, identifier ->
                    navController.navigate(OtpVerify(identifier = identifier, channel = channel.name))
                },
                onTermsClick = { navController.navigate(LegalDocument("terms")) },
                onPrivacyClick = { navController.navigate(LegalDocument("privacy")) },
            )
        }

        composable<OtpVerify> { backStackEntry ->
            val route = backStackEntry.toRoute<OtpVerify>()
            OtpVerifyScreen(
                channel = Channel.valueOf(route.channel),
                identifier = route.identifier,
                onBack = { navController.popBackStack() },
                onVerified = { needsName ->
                    if (needsName) {
                        // OtpVerify stays on the stack under NameEntry. NameEntry's onDone clears
                        // everything once the name is saved or skipped.
                        navController.navigate(NameEntry)
                    } else {
                        navController.navigate(VoiceConversation) {
                            // Every auth screen is cleared here, so back from VoiceConversation
                            // exits the app.
                            popUpTo(0) { inclusive = true }
                        }
                    }
                },
            )
        }

        composable<NameEntry> {
            NameEntryScreen(
                onDone = {
                    navController.navigate(VoiceConversation) {
                        // This clear also drops the OtpVerify entry left under NameEntry.
                        popUpTo(0) { inclusive = true }
                    }
                },
            )
        }

        // Every callback except onOpenLogin pushes a screen on top, so back from those screens
        // returns here.
        composable<VoiceConversation> {
            VoiceConversationScreen(
                onOpenSettings = { navController.navigate(Settings) },
                onOpenTodayExpenses = { navController.navigate(TodayExpenses) },
                onOpenExpenses = { navController.navigate(Expenses) },
                onOpenCategories = { navController.navigate(Categories) },
                onOpenReports = { navController.navigate(Reports) },
                onOpenLogin = {
                    navController.navigate(OtpRequest) {
                        // Going to login resets the stack the same way signing out from Settings
                        // does.
                        popUpTo(0) { inclusive = true }
                    }
                },
                onOpenExpense = { id -> navController.navigate(ExpenseEdit(id)) },
            )
        }

        composable<Expenses> {
            val locale = LocalAppLocale.current
            ExpensesListScreen(
                locale = locale,
                onBack = { navController.popBackStack() },
                onAddExpense = { navController.navigate(ExpenseEdit(null)) },
                onOpenDetail = { id -> navController.navigate(ExpenseDetail(id)) },
            )
        }

        composable<TodayExpenses> {
            val locale = LocalAppLocale.current
            // This route differs from Expenses only by passing currentMonthFilter() as
            // initialFilter.
            ExpensesListScreen(
                locale = locale,
                onBack = { navController.popBackStack() },
                onAddExpense = { navController.navigate(ExpenseEdit(null)) },
                onOpenDetail = { id -> navController.navigate(ExpenseDetail(id)) },
                initialFilter = currentMonthFilter(),
            )
        }

        composable<ExpenseDetail> { backStackEntry ->
            val route = backStackEntry.toRoute<ExpenseDetail>()
            ExpenseDetailScreen(
                expenseId = route.id,
                onBack = { navController.popBackStack() },
                onEdit = { id -> navController.navigate(ExpenseEdit(id)) },
            )
        }

        composable<ExpenseEdit> { backStackEntry ->
            val route = backStackEntry.toRoute<ExpenseEdit>()
            // onSaved first pops the editor. For a new expense opened from the Expenses list, that
            // pop makes Expenses the top entry again, so launchSingleTop reuses it instead of
            // stacking a second copy. When the editor was opened from another screen, a new
            // Expenses entry is pushed.
            ExpenseEditScreen(
                expenseId = route.id,
                onBack = { navController.popBackStack() },
                onSaved = {
                    navController.popBackStack()
                    if (route.id == null) {
                        // A newly created expense lands on a single Expenses
                        // destination at the top of the stack.
                        navController.navigate(Expenses) {
                            launchSingleTop = true
                        }
                    }
                },
            )
        }

        composable<Settings> {
            // Settings can be reached only from VoiceConversation, so navigateUp returns there.
            SettingsScreen(
                onSignedOut = {
                    // Clear the whole back stack before showing the auth screen.
                    navController.navigate(OtpRequest) {
                        popUpTo(0) { inclusive = true }
                    }
                },
                onPrivacyClick = { navController.navigate(LegalDocument("privacy")) },
                onTermsClick = { navController.navigate(LegalDocument("terms")) },
                onBack = { navController.navigateUp() },
            )
        }

        composable<Categories> {
            // Only the id and name of the chosen category go into the route, not the whole
            // category object.
            CategoriesScreen(
                onBack = { navController.popBackStack() },
                onOpenCategory = { cat ->
                    navController.navigate(
                        CategoryExpenses(categoryId = cat.id, categoryName = cat.name),
                    )
                },
            )
        }

        // A category's expenses reuse ExpensesListScreen with a preset filter, the category name
        // as the title, and the controls hidden by showControls = false.
        composable<CategoryExpenses> { backStackEntry ->
            val route = backStackEntry.toRoute<CategoryExpenses>()
            val locale = LocalAppLocale.current
            // The category id and name come straight from the route, not from a lookup.
            ExpensesListScreen(
                locale = locale,
                initialFilter = ExpenseFilter(
                    categoryId = route.categoryId,
                    categoryName = route.categoryName,
                ),
                title = route.categoryName,
                showControls = false,
                onBack = { navController.popBackStack() },
                onAddExpense = { navController.navigate(ExpenseEdit(null)) },
                onOpenDetail = { id -> navController.navigate(ExpenseDetail(id)) },
            )
        }

        composable<Reports> {
            val locale = LocalAppLocale.current
            // Reports can open the detail of a single expense, but it has no way to add one.
            ReportsScreen(
                locale = locale,
                onBack = { navController.popBackStack() },
                onOpenDetail = { id -> navController.navigate(ExpenseDetail(id)) },
            )
        }

        // kind is the plain string passed by the callers, "terms" or "privacy", and
        // LegalDocumentScreen receives it unchanged.
        composable<LegalDocument> { backStackEntry ->
            val route = backStackEntry.toRoute<LegalDocument>()
            LegalDocumentScreen(
                kind = route.kind,
                onBack = { navController.popBackStack() },
            )
        }

        // Health is pushed by Splash without popping anything, so back from Health returns to
        // Splash. The entry check in Splash's callbacks keeps Splash from navigating while Health
        // is on top.
        composable<Health>(content = ComposableSingletonsDorribexNavHost.healthDestination)
    }
}
