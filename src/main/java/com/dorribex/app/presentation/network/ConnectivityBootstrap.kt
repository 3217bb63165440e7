/*
 * Watches the network monitor from a composable and, after each debounced return to online, runs a
 * fixed chain of refresh calls in order, skipping the chain while no tokens are stored.
 */
package com.dorribex.app.presentation.network

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.dorribex.app.data.network.NetworkMonitor
import com.dorribex.app.data.secure.SecureStore
import com.dorribex.app.domain.repository.CategoryRepository
import com.dorribex.app.domain.usecase.auth.RefreshMeUseCase
import com.dorribex.app.domain.usecase.expenses.RefreshExpensesUseCase
import com.dorribex.app.domain.usecase.expenses.SyncPendingUseCase
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import org.koin.compose.koinInject

/**
 * After connectivity returns, flush queued expenses, pull a fresh list, and refresh
 * categories and the current user. Does nothing while no tokens are stored.
 */
@Composable
fun ConnectivityBootstrap(
    networkMonitor: NetworkMonitor = koinInject(),
    syncPending: SyncPendingUseCase = koinInject(),
    refreshExpenses: RefreshExpensesUseCase = koinInject(),
    refreshMe: RefreshMeUseCase = koinInject(),
    categoryRepository: CategoryRepository = koinInject(),
    secureStore: SecureStore = koinInject(),
) {
    // Keyed on Unit, so the collector starts once when this enters composition and is cancelled
    // when it leaves.
    LaunchedEffect(Unit) {
        // The first emitted value is dropped, so only later changes count; repeats and offline
        // values are discarded, and an online value must hold for 750 ms before a run starts.
        networkMonitor.isOnline
            .drop(1)
            .distinctUntilChanged()
            .filter { it }
            .debounce(750)
            .collectLatest {
                // The chain is skipped, not queued, when no tokens are stored.
                if (secureStore.tokens() == null) return@collectLatest
                // Queued expenses are sent before the list is pulled again.
                syncPending()
                refreshExpenses()
                categoryRepository.refresh()
                refreshMe()
            }
    }
}
