/*
 * Renders the settings page from a SettingsViewModel. The screen collects the user, each
 * preference and the action flags as lifecycle-aware state. Preference changes go straight back
 * through the view model's setters. It hosts three dialogs: name editing, one confirmation shared
 * by sign-out and delete, and a delete error. The screen leaves only through callbacks, and
 * one-shot flags such as nameSaved and deleteError are cleared through the view model's consume
 * methods once handled. Small private composables give sections, labels, links, toggles and dialog
 * buttons one style.
 */
package com.dorribex.app.presentation.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.dorribex.app.presentation.components.SegmentedToggle
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.*
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/** Account, preferences and about; leaves through [onSignedOut] once signed out or deleted. */
@Composable
fun SettingsScreen(
    onSignedOut: () -> Unit,
    onPrivacyClick: () -> Unit,
    onTermsClick: () -> Unit,
    onBack: () -> Unit,
    viewModel: SettingsViewModel = koinViewModel(),
) {
    val user by viewModel.user.collectAsStateWithLifecycle()
    val language by viewModel.language.collectAsStateWithLifecycle()
    val theme by viewModel.theme.collectAsStateWithLifecycle()
    val mode by viewModel.conversationMode.collectAsStateWithLifecycle()
    val calendar by viewModel.calendar.collectAsStateWithLifecycle()
    val signedOut by viewModel.signedOut.collectAsStateWithLifecycle()
    // While either action is running, both the sign-out and delete buttons are disabled, so
    // neither action can start twice or alongside the other.
    val busy = viewModel.signingOut.collectAsStateWithLifecycle().value || viewModel.deletingAccount.collectAsStateWithLifecycle().value
    val deleteError by viewModel.deleteError.collectAsStateWithLifecycle()
    val nameSaved by viewModel.nameSaved.collectAsStateWithLifecycle()
    // Null hides the name dialog. A non-null value is the live draft shown in its text field.
    var editName by remember { mutableStateOf<String?>(null) }
    // Holds the confirmation dialog's title resource. It also records which action is being
    // confirmed, sign-out or delete, and null hides the dialog.
    var confirm by remember { mutableStateOf<StringResource?>(null) }

    // Keyed on signedOut, so onSignedOut runs when the flag becomes true, not on every
    // recomposition.
    LaunchedEffect(signedOut) { if (signedOut) onSignedOut() }
    // The name dialog stays open until the view model reports the save. Consuming the flag resets
    // it, so the next successful save triggers this again.
    LaunchedEffect(nameSaved) {
        if (nameSaved) {
            editName = null
            viewModel.consumeNameSaved()
        }
    }

    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(Spacing.md)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The back icon is a right-pointing chevron, built inline here instead of coming
                // from a stored lambda.
                IconButton(onClick = onBack) {
                    Icon(Lucide.ChevronRight, contentDescription = stringResource(Res.string.action_back))
                }
                Text(stringResource(Res.string.settings_title), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            }
            Section(Res.string.settings_section_account)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Label(Res.string.settings_account_display_name)
                    // With no user, the name shows as empty text, not a placeholder.
                    Text(user?.displayName.orEmpty())
                }
                // Seeds the draft with the current name, or an empty string if there is none. A
                // non-null draft is also what opens the dialog.
                TextButton(onClick = { editName = user?.displayName.orEmpty() }) {
                    Text(stringResource(Res.string.settings_account_edit_name))
                }
            }
            val identifier = user?.identifier.orEmpty()
            // An identifier starting with "+" is labelled as a phone number. Anything else,
            // including an empty identifier, gets the generic label.
            Label(if (identifier.startsWith("+")) Res.string.settings_account_phone else Res.string.settings_account_identifier)
            // The Unicode left-to-right isolate characters around the identifier keep a phone
            // number or email in its own order inside right-to-left text.
            Text("\u2066$identifier\u2069")
            // The plan label is fixed text and is not read from the user.
            Label(Res.string.settings_plan_free)

            Section(Res.string.settings_section_preferences)
            // Each Preference shows every entry of its enum in a segmented toggle. These when
            // expressions have no else, so adding an enum constant stops compilation until it gets
            // a label.
            Preference(Res.string.settings_pref_language, LanguagePref.entries, language, viewModel::setLanguage) {
                when (it) {
                    LanguagePref.System -> Res.string.lang_short_system
                    LanguagePref.Fa -> Res.string.lang_short_fa
                    LanguagePref.En -> Res.string.lang_short_en
                }
            }
            Preference(Res.string.settings_pref_theme, ThemePref.entries, theme, viewModel::setTheme) {
                when (it) {
                    ThemePref.System -> Res.string.theme_short_system
                    ThemePref.Light -> Res.string.theme_light
                    ThemePref.Dark -> Res.string.theme_dark
                }
            }
            Preference(Res.string.settings_pref_conversation_mode, ConversationModePref.entries, mode, viewModel::setConversationMode) {
                // Any mode other than Voice gets the chat label.
                if (it == ConversationModePref.Voice) Res.string.settings_pref_mode_voice else Res.string.settings_pref_mode_chat
            }
            Preference(Res.string.settings_pref_calendar, CalendarPref.entries, calendar, viewModel::setCalendar) {
                when (it) {
                    CalendarPref.System -> Res.string.calendar_system
                    CalendarPref.Jalali -> Res.string.calendar_jalali
                    CalendarPref.Gregorian -> Res.string.calendar_gregorian
                }
            }

            Section(Res.string.settings_section_about)
            Text(stringResource(Res.string.settings_about_app))
            // appVersion and appBuild fill the format arguments of the compact version string, in
            // that order.
            Label(Res.string.settings_about_version_compact, viewModel.appVersion, viewModel.appBuild)
            Link(Res.string.settings_privacy, onPrivacyClick)
            Link(Res.string.settings_terms, onTermsClick)
            Spacer(Modifier.padding(Spacing.sm))
            // Setting confirm opens the shared dialog. The title chosen here also decides which
            // action the dialog's confirm button runs.
            TextButton(onClick = { confirm = Res.string.settings_sign_out_confirm_title }, enabled = !busy) {
                Text(stringResource(Res.string.settings_sign_out))
            }
            TextButton(onClick = { confirm = Res.string.settings_delete_account_confirm_title }, enabled = !busy) {
                Text(stringResource(Res.string.settings_delete_account), color = MaterialTheme.colorScheme.error)
            }
        }
    }

    // Save sends the draft captured in this recomposition. Each keystroke updates editName, which
    // recomposes the dialog with the new text.
    editName?.let { draft ->
        AlertDialog(
            onDismissRequest = { editName = null },
            title = { Text(stringResource(Res.string.settings_account_edit_name)) },
            text = { OutlinedTextField(value = draft, onValueChange = { editName = it }, singleLine = true) },
            confirmButton = { DialogButton(Res.string.action_save) { viewModel.updateDisplayName(draft) } },
            dismissButton = { DialogButton(Res.string.action_cancel) { editName = null } },
        )
    }
    // The title is compared with the sign-out title resource. Any other title, which here can only
    // be the delete title, means delete.
    confirm?.let { title ->
        val isSignOut = title == Res.string.settings_sign_out_confirm_title
        AlertDialog(
            onDismissRequest = { confirm = null },
            title = { Text(stringResource(title)) },
            text = {
                Text(stringResource(if (isSignOut) Res.string.settings_sign_out_confirm_body else Res.string.settings_delete_account_confirm_body))
            },
            confirmButton = {
                val action = if (isSignOut) Res.string.settings_sign_out_destructive else Res.string.settings_delete_account_destructive
                DialogButton(action, MaterialTheme.colorScheme.error) {
                    // The dialog closes before the action starts, and from then on progress shows
                    // only through the disabled buttons driven by busy.
                    confirm = null
                    if (isSignOut) viewModel.onSignOut() else viewModel.onDeleteAccount()
                }
            },
            dismissButton = { DialogButton(Res.string.action_cancel) { confirm = null } },
        )
    }
    // deleteError stays true until consumeDeleteError clears it, which is why both dismissing and
    // OK go through the view model.
    if (deleteError) {
        AlertDialog(
            onDismissRequest = viewModel::consumeDeleteError,
            title = { Text(stringResource(Res.string.settings_delete_account_error_title)) },
            text = { Text(stringResource(Res.string.settings_delete_account_error_body)) },
            confirmButton = { DialogButton(Res.string.action_ok, onClick = viewModel::consumeDeleteError) },
        )
    }
}

@Composable
private fun Section(title: StringResource) = Text(
    stringResource(title),
    color = MaterialTheme.colorScheme.primary,
    style = MaterialTheme.typography.labelLarge,
    modifier = Modifier.padding(top = Spacing.lg, bottom = Spacing.xs),
)

/**
 * args fill the placeholders of the resource string, as with the version label.
 */
@Composable
private fun Label(text: StringResource, vararg args: Any) = Text(
    stringResource(text, *args),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = MaterialTheme.typography.bodySmall,
)

@Composable
private fun Link(text: StringResource, onClick: () -> Unit) = Text(
    stringResource(text),
    modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = Spacing.xs),
)

/**
 * Generic over the option type. label maps each option to a string resource, and the toggle
 * resolves it for every option it draws.
 */
@Composable
private fun <T> Preference(title: StringResource, options: List<T>, selected: T, onSelect: (T) -> Unit, label: (T) -> StringResource) {
    Column(Modifier.padding(vertical = Spacing.xs), verticalArrangement = Arrangement.spacedBy(Spacing.xxs)) {
        Label(title)
        SegmentedToggle(options = options, selected = selected, label = { stringResource(label(it)) }, onSelect = onSelect)
    }
}

/**
 * Color.Unspecified lets the Text take the button's default content color. The confirm dialog
 * passes the error color for its destructive actions.
 */
@Composable
private fun DialogButton(text: StringResource, color: Color = Color.Unspecified, onClick: () -> Unit) =
    TextButton(onClick = onClick) { Text(stringResource(text), color = color) }
