/*
 * Renders the signed-in home screen: a modal drawer, a top row, connectivity banners, and then
 * either the chat screen or the voice conversation, chosen by the stored conversation-mode
 * preference. Drawer choices either reset the voice view model's conversation or call the
 * navigation callbacks passed in. The voice conversation turns the view model's items, status,
 * audio level and sending flag into lifecycle-aware state. It lists the items with an optional
 * welcome row first, and switches between the voice capsule and a text input bar. A long press
 * stores a row as pending, and a confirmation dialog then asks the view model to delete that turn;
 * a failed delete stays on screen from the view model's state until dismissed. Enter and resume
 * run on each resume, and pause runs on each pause or disposal.
 */
package com.dorribex.app.presentation.voice.conversation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.composables.icons.lucide.Keyboard
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Mic
import com.composables.icons.lucide.SquarePen
import com.dorribex.app.data.dto.TransactionDto
import com.dorribex.app.data.mapper.parseCurrency
import com.dorribex.app.data.network.NetworkMonitor
import com.dorribex.app.domain.CurrencyFormatter
import com.dorribex.app.domain.DateFormatter
import com.dorribex.app.domain.model.AuthState
import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.repository.AuthRepository
import com.dorribex.app.domain.usecase.auth.SignOutUseCase
import com.dorribex.app.presentation.chat.ChatScreen
import com.dorribex.app.presentation.components.ChatInputBar
import com.dorribex.app.presentation.home.HomeDestination
import com.dorribex.app.presentation.home.HomeDrawer
import com.dorribex.app.presentation.locale.LocalAppLocale
import com.dorribex.app.presentation.locale.LocalCalendar
import com.dorribex.app.presentation.preferences.AppPreferences
import com.dorribex.app.presentation.settings.ConversationModePref
import com.dorribex.app.presentation.theme.Radius
import com.dorribex.app.presentation.theme.Spacing
import com.dorribex.app.presentation.voice.MlOfflineBanner
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_ok
import dorribex.composeapp.generated.resources.cd_mic
import dorribex.composeapp.generated.resources.cd_new_chat
import dorribex.composeapp.generated.resources.chat_delete_turn_failed
import dorribex.composeapp.generated.resources.voice_card_low_confidence
import dorribex.composeapp.generated.resources.voice_conv_permission_required
import dorribex.composeapp.generated.resources.voice_conv_text_mode
import dorribex.composeapp.generated.resources.welcome_message
import dorribex.composeapp.generated.resources.welcome_user_fallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/** Below this confidence an expense card asks the user to double-check it. */
private const val LOW_CONFIDENCE = 0.6f

/**
 * The home screen after sign-in: the drawer, the banners and, by the conversation-mode setting,
 * either the voice conversation (timeline, capsule and its text mode) or the chat screen.
 */
@Composable
fun VoiceConversationScreen(
    onOpenSettings: () -> Unit,
    onOpenTodayExpenses: () -> Unit,
    onOpenExpenses: () -> Unit,
    onOpenCategories: () -> Unit,
    onOpenReports: () -> Unit,
    onOpenLogin: () -> Unit,
    onOpenExpense: (String) -> Unit,
    vm: VoiceConversationViewModel = koinViewModel(),
    preferences: AppPreferences = koinInject(),
    networkMonitor: NetworkMonitor = koinInject(),
    authRepository: AuthRepository = koinInject(),
    signOut: SignOutUseCase = koinInject(),
) {
    // Starts closed; the back handler reads it, and the top-row button and the drawer callbacks
    // change it.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Scope of this composition: drawer animations and the sign-out sequence run in it, so they
    // are cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Collected as state, so changing the setting swaps chat and voice in place without leaving
    // the screen.
    val mode by preferences.conversationMode.collectAsStateWithLifecycle()
    val online by networkMonitor.isOnline.collectAsStateWithLifecycle()
    val auth by authRepository.authState.collectAsStateWithLifecycle()
    // Only an authenticated state with a non-blank display name yields a name; a blank name, a
    // missing user or any other auth state gives null, which the drawer and the welcome row take
    // as is.
    val userName = (auth as? AuthState.Authenticated)?.user?.displayName?.takeIf { it.isNotBlank() }
    // Back closes an open drawer before it leaves the screen.
    BackHandler(enabled = drawerState.isOpen) { scope.launch { closeDrawer(drawerState) } }
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            HomeDrawer(
                userName = userName,
                onSelect = { destination ->
                    scope.launch { closeDrawer(drawerState) }
                    when (destination) {
                        // The drawer close is launched, so it animates while the selected action
                        // runs at once; New chat stays here and only resets the view model's
                        // conversation.
                        HomeDestination.NewChat -> vm.newConversation()
                        // Chat is what this screen already hosts, so choosing it only closes the
                        // drawer.
                        HomeDestination.Chat -> Unit
                        HomeDestination.Today -> onOpenTodayExpenses()
                        HomeDestination.AllExpenses -> onOpenExpenses()
                        HomeDestination.Categories -> onOpenCategories()
                        HomeDestination.Reports -> onOpenReports()
                        HomeDestination.Settings -> onOpenSettings()
                    }
                },
                onSignOut = {
                    // Navigation must happen on the main thread, wherever signOut resumes.
                    scope.launch(Dispatchers.Main.immediate) {
                        // Order matters: the view model exits before the session is cleared, and
                        // the login screen opens only after signOut returns.
                        vm.exit()
                        signOut()
                        onOpenLogin()
                    }
                },
                onClose = { scope.launch { closeDrawer(drawerState) } },
            )
        },
    ) {
        // systemBarsPadding keeps content clear of the status and navigation bars; imePadding
        // after it lifts the column, input bar included, above the keyboard.
        Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).systemBarsPadding().imePadding()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { scope.launch { openDrawer(drawerState) } }, content = openDrawerIcon)
                // The weighted spacer pushes the new-chat button to the end edge.
                Spacer(Modifier.weight(1f))
                // Same action as the drawer's New chat, but here no drawer is involved.
                IconButton(onClick = vm::newConversation) { Icon(Lucide.SquarePen, stringResource(Res.string.cd_new_chat)) }
            }
            // The network banner follows NetworkMonitor.isOnline; MlOfflineBanner below it decides
            // its own visibility.
            if (!online) {
                Surface(color = MaterialTheme.colorScheme.errorContainer, modifier = Modifier.fillMaxWidth(), content = offlineBannerText)
            }
            MlOfflineBanner()
            // Every mode other than Chat falls to the else branch, so any new mode value shows the
            // voice conversation.
            if (mode == ConversationModePref.Chat) {
                ChatScreen(LocalAppLocale.current)
            } else {
                // Conversation extends ColumnScope, so its weighted list shares this column's
                // remaining height.
                Conversation(vm, userName, preferences, onOpenExpense)
            }
        }
    }
}

/** The voice conversation: its timeline, then the permission message, the capsule or the text input. */
@Composable
private fun ColumnScope.Conversation(
    vm: VoiceConversationViewModel,
    userName: String?,
    preferences: AppPreferences,
    onOpenExpense: (String) -> Unit,
) {
    // Each view-model flow becomes state, so only its readers recompose on change; rms goes to the
    // capsule as its level.
    val items by vm.items.collectAsStateWithLifecycle()
    val ui by vm.ui.collectAsStateWithLifecycle()
    val rms by vm.rms.collectAsStateWithLifecycle()
    val sendingText by vm.sendingText.collectAsStateWithLifecycle()
    // Saveable, so text mode survives configuration changes; the typed input below is only
    // remembered and is lost then.
    var textMode by rememberSaveable { mutableStateOf(false) }
    var input by remember { mutableStateOf(TextFieldValue("")) }
    // Null means no delete dialog; the long-press handler sets it and both dialog buttons clear
    // it.
    val pendingDelete = remember { mutableStateOf<ConversationItem?>(null) }
    // remember runs the consuming call only when this composable first enters composition, so
    // recompositions neither ask again nor drop the row; leaving and coming back calls it again.
    val welcome = remember { preferences.consumePendingWelcome() }
    val listState = rememberLazyListState()

    // Keyed on vm: each resume calls enter then resume, each pause or disposal while resumed calls
    // pause, and a new vm instance restarts the effect.
    LifecycleResumeEffect(vm) {
        vm.enter()
        vm.resume()
        onPauseOrDispose { vm.pause() }
    }
    // Fires on a change of item count, not of item content. The welcome row adds one leading
    // entry, so 4 items plus welcome scroll to index 3 + 1 = 4; with no items nothing scrolls,
    // even with a welcome row.
    LaunchedEffect(items.size) {
        if (items.isNotEmpty()) listState.animateScrollToItem(items.lastIndex + if (welcome) 1 else 0)
    }

    LazyColumn(
        modifier = Modifier.weight(1f).fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(Spacing.md),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // Unkeyed leading row; when userName is null it falls back to the generic name string.
        if (welcome) {
            item {
                MessageRow("assistant", stringResource(Res.string.welcome_message, userName ?: stringResource(Res.string.welcome_user_fallback)))
            }
        }
        // Keys by item id so animateItem can move rows and scroll position tracks items;
        // LazyColumn throws on duplicate keys, so ids must be unique in the list.
        items(items, key = { it.id }) { item ->
            val rowModifier = Modifier.animateItem().pointerInput(item) {
                // pointerInput is keyed on the item, so the detector restarts when a row slot
                // shows a different item and the long press always marks the item on screen.
                detectTapGestures(onLongPress = { pendingDelete.value = item })
            }
            // Covers all three ConversationItem cases; only transaction rows receive the expense
            // callback.
            when (item) {
                is ConversationItem.Text -> MessageRow(item.role, item.content, rowModifier)
                is ConversationItem.Transaction -> TransactionCard(item.transaction, item.savedExpenseId, onOpenExpense, rowModifier)
                is ConversationItem.Report -> ReportCard(item.replyText, item.report, rowModifier)
            }
        }
    }

    // The permission message appears in addition to the capsule or input below it, between them
    // and the list.
    if (ui.status == VoiceConversationStatus.NeedsPermission) {
        Column(Modifier.fillMaxWidth().padding(horizontal = Spacing.md), verticalArrangement = Arrangement.spacedBy(Spacing.xs)) {
            Text(stringResource(Res.string.voice_conv_permission_required), style = MaterialTheme.typography.bodyMedium)
            OutlinedButton(onClick = vm::openAppSettings, content = openSettingsLabel)
        }
    }
    // In text mode the input bar replaces the capsule. Send passes the raw text to the view model
    // and clears the field at once, while sendingText disables the bar. The mic button passed as
    // trailingWhenEmpty returns to voice mode.
    if (textMode) {
        ChatInputBar(
            locale = LocalAppLocale.current,
            value = input,
            onValueChange = { input = it },
            onSend = {
                vm.sendText(input.text)
                input = TextFieldValue("")
            },
            enabled = !sendingText,
            trailingWhenEmpty = {
                IconButton(onClick = { textMode = false }) { Icon(Lucide.Mic, stringResource(Res.string.cd_mic)) }
            },
        )
    } else {
        // Capsule and keyboard button share one row; the weighted capsule takes all width the
        // button leaves.
        Row(Modifier.padding(Spacing.md), verticalAlignment = Alignment.CenterVertically) {
            // Without the permission a tap runs the permission check again, which asks only after a
            // plain denial.
            VoiceCapsule(
                status = ui.status,
                level = rms,
                onToggleMute = if (ui.status == VoiceConversationStatus.NeedsPermission) vm::enter else vm::toggleMute,
                onTapToSpeak = vm::startRecording,
                modifier = Modifier.weight(1f),
            )
            // Only local state changes here; the view model's voice status is not touched when
            // switching to text.
            IconButton(onClick = { textMode = true }) { Icon(Lucide.Keyboard, stringResource(Res.string.voice_conv_text_mode)) }
        }
    }

    // Captured item stays fixed for this dialog; confirm clears the pending value and then calls
    // deleteTurn with that item, cancel or dismiss only clear it.
    pendingDelete.value?.let { item ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            confirmButton = {
                TextButton(onClick = {
                    pendingDelete.value = null
                    vm.deleteTurn(item)
                }, content = deleteTurnConfirmLabel)
            },
            dismissButton = { TextButton(onClick = { pendingDelete.value = null }, content = cancelLabel) },
            title = deleteTurnTitle,
            text = deleteTurnBody,
        )
    }
    // Both OK and outside dismiss call dismissDeleteError; the dialog stays for as long as
    // ui.deleteFailed stays true, so that call has to clear it.
    if (ui.deleteFailed) {
        AlertDialog(
            onDismissRequest = vm::dismissDeleteError,
            confirmButton = { TextButton(onClick = vm::dismissDeleteError) { Text(stringResource(Res.string.action_ok)) } },
            text = { Text(stringResource(Res.string.chat_delete_turn_failed)) },
        )
    }
}

/** A text bubble: the user's on the end side, the assistant's on the start side. */
@Composable
internal fun MessageRow(role: String, content: String, modifier: Modifier = Modifier) {
    // Case-insensitive, so "User" or "USER" sit on the end side; every other role, "assistant"
    // included, is drawn as the assistant's.
    val isUser = role.equals("user", ignoreCase = true)
    // Full width lets the alignment push the bubble to an edge; Start and End follow layout
    // direction, so they mirror in right-to-left locales.
    Column(modifier.fillMaxWidth(), horizontalAlignment = if (isUser) Alignment.End else Alignment.Start) {
        // widthIn caps the bubble at 320dp; shorter text wraps tighter.
        Surface(
            shape = RoundedCornerShape(Radius.lg),
            color = if (isUser) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
            modifier = Modifier.widthIn(max = 320.dp),
        ) {
            Text(content, Modifier.padding(horizontal = Spacing.md, vertical = Spacing.sm), style = MaterialTheme.typography.bodyLarge)
        }
    }
}

/** An expense card: product, amount, category and date, with the edit pencil once the expense is saved. */
@Composable
internal fun TransactionCard(
    transaction: TransactionDto,
    savedExpenseId: String?,
    onEditExpense: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val locale = LocalAppLocale.current
    // A date that is not an ISO calendar date becomes null instead of failing the card, and is
    // then left out of the meta line.
    val date = runCatching { LocalDate.parse(transaction.date) }.getOrNull()
    Surface(shape = RoundedCornerShape(20.dp), color = MaterialTheme.colorScheme.surfaceVariant, modifier = modifier.fillMaxWidth()) {
        Row(Modifier.padding(Spacing.md), verticalAlignment = Alignment.Top) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(Spacing.xxs)) {
                Text(transaction.product, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                // The raw currency code goes through parseCurrency, then CurrencyFormatter formats
                // price and currency with the app locale.
                Text(CurrencyFormatter.format(Money(transaction.price, parseCurrency(transaction.currency)), locale), style = MaterialTheme.typography.bodyLarge)
                // listOfNotNull drops a missing category or date: category "Food" with no date
                // gives "Food", and both missing give an empty line.
                Text(
                    listOfNotNull(transaction.category, date?.let { DateFormatter.format(it, LocalCalendar.current, locale) }).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Strictly below 0.6: a confidence of exactly 0.6 shows no warning, 0.59 does.
                if (transaction.confidence < LOW_CONFIDENCE) {
                    Text(stringResource(Res.string.voice_card_low_confidence), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.error)
                }
            }
            // The pencil shows only once the expense has a saved id; tapping passes that id to
            // onEditExpense.
            if (savedExpenseId != null) IconButton(onClick = { onEditExpense(savedExpenseId) }, content = editPencilIcon)
        }
    }
}
