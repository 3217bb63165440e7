/*
 * Collects a phone number or email, asks AuthViewModel to send a one-time code, and reacts to the
 * resulting state. The channel and the input are saveable local state. On submit, phone input is
 * normalized by toE164Phone and email input is trimmed. A LaunchedEffect on state forwards Sent to
 * onOtpSent or shows a Failed error in a snackbar. Afterwards it calls the matching consume method
 * so the event is not handled twice. Submit stays disabled while the input is blank or a request
 * is Submitting.
 */
package com.dorribex.app.presentation.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorribex.app.domain.usecase.auth.Channel
import com.dorribex.app.presentation.components.SegmentedToggle
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.auth_field_email
import dorribex.composeapp.generated.resources.auth_field_phone
import dorribex.composeapp.generated.resources.auth_phone_placeholder
import dorribex.composeapp.generated.resources.auth_privacy_link
import dorribex.composeapp.generated.resources.auth_send_code
import dorribex.composeapp.generated.resources.auth_tab_email
import dorribex.composeapp.generated.resources.auth_tab_phone
import dorribex.composeapp.generated.resources.auth_terms_link
import dorribex.composeapp.generated.resources.auth_terms_middle
import dorribex.composeapp.generated.resources.auth_terms_prefix
import dorribex.composeapp.generated.resources.auth_terms_suffix
import dorribex.composeapp.generated.resources.auth_welcome_subtitle
import dorribex.composeapp.generated.resources.auth_welcome_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/** Sign-in entry: picks phone or email, requests a code and hands the identifier on via [onOtpSent]. */
@Composable
fun OtpRequestScreen(
    onOtpSent: (Channel, String) -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    viewModel: AuthViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Kept with remember only, so the host survives recomposition but is not saved across
    // recreation.
    val snackbarHostState = remember { SnackbarHostState() }
    // Phone is the default tab. Channel is an enum, so rememberSaveable can store it.
    var channel by rememberSaveable { mutableStateOf(Channel.Phone) }
    var input by rememberSaveable { mutableStateOf("") }

    // Restarts on every new state value, so each Sent or Failed value is handled once before it is
    // consumed.
    LaunchedEffect(state) {
        when (val current = state) {
            is OtpRequestState.Sent -> {
                // Navigation is called before consumeSent, which moves the view model off the Sent
                // state.
                onOtpSent(current.channel, current.identifier)
                viewModel.consumeSent()
            }
            is OtpRequestState.Failed -> {
                // showSnackbar suspends until the snackbar is dismissed or times out. If state
                // changes first, the effect is cancelled and consumeError does not run. For
                // data-object errors the text is the bare name, e.g. "Network".
                snackbarHostState.showSnackbar(current.error.toString())
                viewModel.consumeError()
            }
            else -> Unit
        }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }, containerColor = MaterialTheme.colorScheme.background) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(Spacing.lg),
        ) {
            Spacer(Modifier.height(Spacing.xl))
            Text(
                stringResource(Res.string.auth_welcome_title),
                style = MaterialTheme.typography.headlineLarge,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(Spacing.sm))
            Text(
                stringResource(Res.string.auth_welcome_subtitle),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(Spacing.xl))
            SegmentedToggle(
                options = Channel.entries,
                selected = channel,
                label = { stringResource(if (it == Channel.Phone) Res.string.auth_tab_phone else Res.string.auth_tab_email) },
                onSelect = { channel = it; input = "" },
            )
            Spacer(Modifier.height(Spacing.md))
            // Derived from channel on each recomposition. It picks the label, placeholder,
            // keyboard type and submit normalization.
            val isPhone = channel == Channel.Phone
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                label = { Text(stringResource(if (isPhone) Res.string.auth_field_phone else Res.string.auth_field_email)) },
                placeholder = if (isPhone) ({ Text(stringResource(Res.string.auth_phone_placeholder)) }) else null,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = if (isPhone) KeyboardType.Phone else KeyboardType.Email),
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(Modifier.height(Spacing.lg))
            Button(
                onClick = { viewModel.onSubmit(channel, if (isPhone) toE164Phone(input) else input.trim()) },
                enabled = input.isNotBlank() && state !is OtpRequestState.Submitting,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(Res.string.auth_send_code)) }
            Spacer(Modifier.height(Spacing.lg))
            // FlowRow wraps the sentence pieces onto new lines when they don't fit. Only the link
            // pieces get handlers.
            FlowRow {
                TermsPart(Res.string.auth_terms_prefix)
                TermsPart(Res.string.auth_terms_link, onTermsClick)
                TermsPart(Res.string.auth_terms_middle)
                TermsPart(Res.string.auth_privacy_link, onPrivacyClick)
                TermsPart(Res.string.auth_terms_suffix)
            }
        }
    }
}

/**
 * Link pieces get the primary colour and a click modifier. Plain pieces get neither, so only the
 * links respond to taps.
 */
@Composable
private fun TermsPart(text: StringResource, onClick: (() -> Unit)? = null) = Text(
    stringResource(text),
    color = if (onClick != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
    style = MaterialTheme.typography.bodySmall,
    modifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier,
)

/** "0912 123 4567", "+98 912…" or Persian digits → "+989121234567"; shorter input is sent trimmed. */
private fun toE164Phone(input: String): String {
    // isDigit and digitToInt accept any Unicode decimal digit, so "۰۹۱۲ ۱۲۳ ۴۵۶۷" becomes
    // "09121234567".
    val digits = input.filter(Char::isDigit).map(Char::digitToInt).joinToString("")
    // The last ten digits are kept, which drops a leading 0, 98 or 0098: "+98 912 123 4567" gives
    // "989121234567" and then "+989121234567". Fewer than ten digits sends the raw text, trimmed.
    return if (digits.length >= 10) "+98" + digits.takeLast(10) else input.trim()
}
