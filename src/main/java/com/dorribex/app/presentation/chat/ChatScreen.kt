/*
 * Renders a chat conversation from a ChatViewModel. Its message list and UI state flows become a
 * scrolling list of bubbles above an input bar. ChatScreen only wraps ChatScreenBody in a Scaffold
 * that hosts snackbars. The body collects both flows, shows a suggestion screen when there is
 * nothing to list, and turns view-model errors into snackbars. Reaching the top of the list asks
 * the view model for older messages, a new last message scrolls the list down to it, and typed
 * text stays in local state until it is sent.
 */
package com.dorribex.app.presentation.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Sparkles
import com.dorribex.app.domain.model.ChatMessage
import com.dorribex.app.presentation.components.ChatInputBar
import com.dorribex.app.presentation.theme.Radius
import com.dorribex.app.presentation.theme.Spacing
import com.dorribex.app.presentation.voice.VoiceLauncher
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.chat_example_questions
import dorribex.composeapp.generated.resources.chat_greeting
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ChatScreen(locale: String = "fa", viewModel: ChatViewModel = koinViewModel()) {
    val snackbarHostState = remember { SnackbarHostState() }
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        ChatScreenBody(
            locale = locale,
            viewModel = viewModel,
            snackbarHostState = snackbarHostState,
            modifier = Modifier.fillMaxSize().padding(innerPadding),
        )
    }
}

/**
 * Takes the snackbar host state from the caller so the body can be placed in another layout; the
 * default state is remembered locally.
 */
@Composable
fun ChatScreenBody(
    locale: String = "fa",
    viewModel: ChatViewModel = koinViewModel(),
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    modifier: Modifier = Modifier,
) {
    val messages by viewModel.messages.collectAsStateWithLifecycle()
    val ui by viewModel.ui.collectAsStateWithLifecycle()
    val listState = rememberLazyListState()
    // Holding a TextFieldValue keeps text and cursor together, so a picked example question can
    // put the cursor at its end; being remember rather than rememberSaveable, it survives
    // recomposition but not a configuration change.
    var input by remember { mutableStateOf(TextFieldValue("")) }

    // Keyed on the error, so a new error cancels a snackbar still waiting and starts over;
    // showSnackbar suspends until the snackbar is dismissed or times out, and only then is the
    // error cleared in the view model.
    LaunchedEffect(ui.error) {
        ui.error?.let {
            snackbarHostState.showSnackbar(it.toString())
            viewModel.dismissError()
        }
    }

    // Runs when a message is added at the end, not when older pages are added on top. The empty
    // check matters because lastIndex is -1 for an empty list; the spinner row, while shown, comes
    // before the messages.
    LaunchedEffect(messages.lastOrNull()?.id) {
        if (messages.isNotEmpty()) {
            // Example: with five messages and the spinner row shown, lastIndex is 4 and the target
            // is item 5, the last message; without the spinner the target is 4.
            listState.animateScrollToItem(messages.lastIndex + if (ui.loadingOlder) 1 else 0)
        }
    }

    // Paginate older messages when the user scrolls to the top. The
    // `derivedStateOf` only changes when the boolean value actually changes.
    val atTop by remember {
        derivedStateOf {
            val first = listState.layoutInfo.visibleItemsInfo.firstOrNull()
            // The first visible item must be index 0 with its top edge not above the viewport
            // start; a list that first lays out at index 0 also counts, so loadOlder is called as
            // soon as the list appears at the top.
            first != null && first.index == 0 && first.offset >= 0
        }
    }
    LaunchedEffect(listState) {
        // Filtering on true after distinctUntilChanged calls loadOlder once per arrival at the
        // top; staying there does not call it again, so another page needs the user to scroll away
        // and back.
        snapshotFlow { atTop }
            .distinctUntilChanged()
            .filter { it }
            .collect { viewModel.loadOlder() }
    }

    Column(modifier = modifier.imePadding()) {
        // Weight 1f gives the list all height left after the input bar, so the bar stays at the
        // bottom and the column's imePadding lifts both above the keyboard.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // While older messages load, the list is kept even with no messages, so the spinner
            // row has somewhere to show.
            if (messages.isEmpty() && !ui.loadingOlder) {
                // TextRange(it.length) puts the cursor after the picked question; the question
                // replaces any text already typed.
                EmptyChat(onPick = { input = TextFieldValue(it, TextRange(it.length)) })
            } else {
        LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = Spacing.md),
            state = listState,
                    contentPadding = PaddingValues(vertical = Spacing.sm),
                    verticalArrangement = Arrangement.spacedBy(Spacing.xs),
        ) {
                    if (ui.loadingOlder) {
                        item {
                            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                    // Id keys let the list stay on the same messages when an older page is
                    // inserted above; LazyColumn throws if two messages share an id.
                    items(messages, key = { it.id }) { msg ->
                        MessageBubble(msg)
                    }
                }
            }
        }
        ChatInputBar(
            locale = locale,
            value = input,
            onValueChange = { input = it },
            onSend = { viewModel.send(input.text); input = TextFieldValue("") },
            enabled = !ui.sending,
            trailingWhenEmpty = { VoiceLauncher(locale) { launch -> ComposableSingletonsChatScreen.voiceLaunchButton(launch) } },
        )
    }
}

@Composable
private fun MessageBubble(message: ChatMessage) {
    // Only the role "user", in any letter case, is drawn at the end side. Every other role is drawn
    // at the start side with the surface colours.
    val isUser = message.role.equals("user", ignoreCase = true)
    val bg = if (isUser) MaterialTheme.colorScheme.primaryContainer
             else MaterialTheme.colorScheme.surfaceVariant
    val fg = if (isUser) MaterialTheme.colorScheme.onPrimaryContainer
             else MaterialTheme.colorScheme.onSurfaceVariant

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = if (isUser) Alignment.End else Alignment.Start,
    ) {
        // Bubbles grow with their text up to 320dp wide, after which the text wraps.
        Surface(
            shape = RoundedCornerShape(Radius.lg),
            color = bg,
            contentColor = fg,
            modifier = Modifier.widthIn(max = 320.dp),
        ) {
            Text(
                text = message.content,
                modifier = Modifier.padding(horizontal = Spacing.md, vertical = Spacing.sm),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

@Composable
private fun EmptyChat(onPick: (String) -> Unit) {
    // Each entry of the string array becomes one tappable suggestion; an empty array leaves only
    // the icon and greeting.
    val questions = stringArrayResource(Res.array.chat_example_questions)
    // Vertical scrolling keeps a long question list reachable in a small space, and spacedBy with
    // CenterVertically centres the group when it is shorter than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(Spacing.lg),
        verticalArrangement = Arrangement.spacedBy(Spacing.md, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Lucide.Sparkles, null, modifier = Modifier.size(48.dp),
             tint = MaterialTheme.colorScheme.primary)
        Text(stringResource(Res.string.chat_greeting),
             style = MaterialTheme.typography.headlineSmall,
             color = MaterialTheme.colorScheme.onSurface)
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.xs),
               horizontalAlignment = Alignment.CenterHorizontally) {
            questions.forEach {
                TextButton(onClick = { onPick(it) }) { Text(it) }
            }
        }
    }
}
