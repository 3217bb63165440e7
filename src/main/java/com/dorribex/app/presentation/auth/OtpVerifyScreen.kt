/*
 * Renders the screen for entering a one-time code sent to a phone or other identifier. The typed
 * code lives in local saveable state, and the view model's state and resend-countdown flows drive
 * what is shown. The code is submitted to onSubmit with the same channel and identifier in three
 * ways: typing the sixth digit, tapping confirm, or receiving an SMS autofill. start runs once per
 * identifier, and each new state either navigates on Verified or shows a snackbar and then
 * consumeError on Failed. Helper composables draw the digit slots, the resend countdown link, and
 * a subtitle that bolds the formatted identifier inside a translated sentence.
 */
package com.dorribex.app.presentation.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.dorribex.app.domain.usecase.auth.Channel
import com.dorribex.app.domain.PersianNumberFormatter
import com.dorribex.app.presentation.locale.LocalAppLocale
import com.dorribex.app.presentation.theme.Radius
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.action_back
import dorribex.composeapp.generated.resources.auth_resend_code
import dorribex.composeapp.generated.resources.auth_resend_in_seconds
import dorribex.composeapp.generated.resources.auth_verify_confirm
import dorribex.composeapp.generated.resources.auth_verify_subtitle
import dorribex.composeapp.generated.resources.auth_verify_title
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The code length controls how many digits the input keeps, how many slots are drawn, when confirm
 * is enabled and when a submit fires on its own; an input of "1234567" is cut to "123456".
 */
private const val CODE_LENGTH = 6

// Sentinel the translated subtitle splits around so the identifier can be bolded.
private const val SUBTITLE_SENTINEL = "\u0001"

/**
 * Joins view model state to local UI state. The parent gets control back only through onBack and
 * onVerified, and onVerified fires once the state becomes Verified.
 */
@Composable
fun OtpVerifyScreen(
    channel: Channel,
    identifier: String,
    onBack: () -> Unit,
    onVerified: (isNewUser: Boolean) -> Unit,
    viewModel: OtpVerifyViewModel = koinViewModel(),
) {
    // Both flows are collected with lifecycle awareness, so each emission recomposes the screen
    // and no values are taken in while the lifecycle is below started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val resendSeconds by viewModel.resendSeconds.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The entered code, kept across configuration changes.
    var code by rememberSaveable { mutableStateOf("") }

    // Keyed on identifier, so start runs on first composition and again only if the identifier
    // changes, not on every recomposition.
    LaunchedEffect(identifier) { viewModel.start(identifier) }

    // Keyed on the state value, so each distinct state runs this block once; a new state cancels a
    // block still waiting on its snackbar.
    LaunchedEffect(state) {
        when (val current = state) {
            is OtpVerifyState.Verified -> onVerified(current.isNewUser)
            is OtpVerifyState.Failed -> {
                // showSnackbar suspends until the snackbar is dismissed or times out, so
                // consumeError runs only after the message has been shown and only if the state
                // has not changed in the meantime.
                snackbarHostState.showSnackbar(current.error.toString())
                viewModel.consumeError()
            }
            else -> Unit
        }
    }

    // Fills in and submits a code received by SMS.
    OtpSmsAutofillEffect(enabled = state !is OtpVerifyState.Verified) { received ->
        code = received
        // The received text goes to onSubmit as is, with no length check, unlike the confirm
        // button. code is set first so the slots show the digits while the submit is in progress.
        viewModel.onSubmit(channel, identifier, received)
    }

    // Non-null only while the state is InvalidCode; it drives both the red underlines and the
    // message below the slots.
    val invalid = state as? OtpVerifyState.InvalidCode
    // While verifying, the confirm button is disabled and shows a spinner; typing can still change
    // the code.
    val isVerifying = state is OtpVerifyState.Verifying

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.background,
        bottomBar = {
            // Pin the confirm CTA to the bottom so it rides up with the IME instead of scrolling away.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.ime.union(WindowInsets.navigationBars))
                    .padding(horizontal = Spacing.lg)
                    .padding(top = Spacing.sm, bottom = Spacing.lg),
            ) {
                // Enabled only with exactly six digits and no submit in progress: "12345" keeps it
                // disabled, and "123456" enables it unless verifying.
                Button(
                    onClick = { viewModel.onSubmit(channel, identifier, code) },
                    enabled = !isVerifying && code.length == CODE_LENGTH,
                    shape = RoundedCornerShape(Radius.xl),
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                ) {
                    // The spinner sits before the label inside the button's content row.
                    if (isVerifying) {
                        CircularProgressIndicator(
                            modifier = Modifier.padding(end = Spacing.sm).size(18.dp),
                            strokeWidth = 2.dp,
                        )
                    }
                    Text(stringResource(Res.string.auth_verify_confirm))
                }
            }
        },
    ) { padding ->
        // Middle content scrolls; the CTA stays pinned at the bottom via the Scaffold bottomBar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Spacing.lg),
        ) {
            // Top spacing before the back control.
            Spacer(Modifier.height(Spacing.lg))
            // Back button.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(Radius.sm))
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                // The chevron is the only visible content of the 40 dp clickable box, and its
                // description comes from the back string resource.
                Icon(
                    Lucide.ChevronRight,
                    contentDescription = stringResource(Res.string.action_back),
                )
            }
            Spacer(Modifier.height(Spacing.lg))
            Text(
                text = stringResource(Res.string.auth_verify_title),
                style = MaterialTheme.typography.headlineLarge,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(Spacing.sm))
            // The subtitle is an AnnotatedString built per locale and channel, not a plain
            // resource string.
            Text(
                text = buildVerifySubtitle(channel, identifier),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )

            Spacer(Modifier.height(Spacing.xxl))
            // Every edit clears a pending InvalidCode through consumeError, so the error
            // disappears as soon as the user changes the code. Reaching six digits submits at
            // once: a pasted "12-34 56" arrives here already filtered to "123456" and is sent
            // straight away.
            OtpCodeInput(
                value = code,
                isError = invalid != null,
                onValueChange = { value ->
                    code = value
                    if (invalid != null) viewModel.consumeError()
                    if (value.length == CODE_LENGTH) viewModel.onSubmit(channel, identifier, value)
                },
            )
            // The message comes from the InvalidCode state itself and appears only while that
            // state holds.
            invalid?.let {
                Spacer(Modifier.height(Spacing.sm))
                Text(
                    text = it.message,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            Spacer(Modifier.height(Spacing.lg))
            // Resend reuses the same channel and identifier the screen was opened with.
            ResendRow(resendSeconds = resendSeconds, onResend = { viewModel.onResend(channel, identifier) })
            Spacer(Modifier.height(Spacing.lg))
        }
    }
}

/**
 * Stateless digit input: the caller owns the value, and this composable only filters edits and
 * draws six slots in place of the field's own text.
 */
@Composable
private fun OtpCodeInput(
    value: String,
    isError: Boolean,
    onValueChange: (String) -> Unit,
) {
    // Focus the field when the input opens so the keyboard appears.
    val focusRequester = remember { FocusRequester() }
    // Runs once when the input enters composition, so the field takes focus and the soft keyboard
    // opens without a tap.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // Persian locales render the digits as Persian numerals.
    val isFa = LocalAppLocale.current.startsWith("fa", ignoreCase = true)

    // A blinking caret shown in the active slot while focused.
    var focused by remember { mutableStateOf(false) }
    // Kept separate from focused so the caret can blink on and off while focus stays the same.
    var cursorOn by remember { mutableStateOf(true) }
    // Restarting on each focus change resets the caret to visible. The loop flips it every 500 ms
    // and ends when focus is lost.
    LaunchedEffect(focused) {
        cursorOn = true
        while (focused) {
            delay(500)
            cursorOn = !cursorOn
        }
    }

    // The field is laid out left-to-right in every locale and draws its own digit slots.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // The selection is rebuilt at the end of the text each time, so edits always append or
        // delete at the end. Every change is reduced to digits only and capped at six before it
        // reaches the caller.
        BasicTextField(
            value = TextFieldValue(text = value, selection = TextRange(value.length)),
            onValueChange = { newValue ->
                onValueChange(newValue.text.filter { it.isDigit() }.take(CODE_LENGTH))
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged { focused = it.isFocused },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
            decorationBox = { _ ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.sm),
                    verticalAlignment = Alignment.Top,
                ) {
                    (0 until CODE_LENGTH).forEach { index ->
                        val digit = value.getOrNull(index)
                        // Slots below the code length hold a digit. With "123", slots 0 to 2 are
                        // filled.
                        val filled = index < value.length
                        // The active slot is the first empty one while focused: slot 3 for "123".
                        // A full code of six digits has no active slot, because index 6 is never
                        // drawn.
                        val isActive = focused && index == value.length
                        // An error colours every underline red and takes precedence over filled
                        // and active slots.
                        val underlineColor = when {
                            isError -> MaterialTheme.colorScheme.error
                            filled || isActive -> MaterialTheme.colorScheme.onSurface
                            else -> MaterialTheme.colorScheme.outlineVariant
                        }
                        // Each slot takes an equal share of the width through weight, and the
                        // left-to-right layout keeps slot 0 on the left in every locale.
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Fixed-height slot so the digit never shifts vertically as the caret toggles.
                            Box(
                                modifier = Modifier.height(36.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                // A slot shows either its digit or, if it is the active slot and
                                // the blink is on, a caret bar, never both.
                                if (digit != null) {
                                    // Each digit is converted separately, so Persian locales show
                                    // Persian numerals without changing the stored ASCII code.
                                    val glyph = digit.toString()
                                    Text(
                                        text = if (isFa) PersianNumberFormatter.toPersianDigits(glyph) else glyph,
                                        color = MaterialTheme.colorScheme.onSurface,
                                        style = MaterialTheme.typography.headlineSmall,
                                        fontWeight = FontWeight.Bold,
                                    )
                                } else if (isActive && cursorOn) {
                                    Box(
                                        modifier = Modifier
                                            .width(2.dp)
                                            .height(26.dp)
                                            .background(MaterialTheme.colorScheme.primary),
                                    )
                                }
                            }
                            // Spacing between the glyph box and the underline bar below it.
                            Spacer(Modifier.height(Spacing.xs))
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(3.dp)
                                    .clip(RoundedCornerShape(Radius.xs))
                                    .background(underlineColor),
                            )
                        }
                    }
                }
            },
        )
    }
}

/**
 * Shows a countdown while seconds remain and a clickable resend label at zero; the click modifier
 * is attached only at zero, so taps during the countdown do nothing.
 */
@Composable
private fun ResendRow(resendSeconds: Int, onResend: () -> Unit) {
    val isFa = LocalAppLocale.current.startsWith("fa", ignoreCase = true)
    val label = if (resendSeconds == 0) {
        stringResource(Res.string.auth_resend_code)
    } else {
        // The seconds are formatted into the localized template first, and the whole result is
        // then digit-converted for Persian, so "30" inside the sentence becomes Persian numerals.
        val countdown = stringResource(Res.string.auth_resend_in_seconds, resendSeconds)
        if (isFa) PersianNumberFormatter.toPersianDigits(countdown) else countdown
    }
    Text(
        text = label,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().then(
            if (resendSeconds == 0) Modifier.clickable(onClick = onResend) else Modifier,
        ),
    )
}

/**
 * Builds the subtitle by formatting the translated template with a sentinel, splitting around it,
 * and placing the styled identifier between the two parts.
 */
@Composable
private fun buildVerifySubtitle(channel: Channel, identifier: String): AnnotatedString {
    // Uses the same Persian locale test as the other helpers in this file.
    val isFa = LocalAppLocale.current.startsWith("fa", ignoreCase = true)
    val display = when {
        // Only phone identifiers are reformatted; any other channel shows the identifier
        // unchanged.
        channel == Channel.Phone -> formatPhoneForDisplay(identifier)
        else -> identifier
    }
    // Digits inside the Persian sentence must render as Persian numerals.
    val shown = if (isFa) PersianNumberFormatter.toPersianDigits(display) else display
    // The sentinel fills the template's placeholder, so the split gives the text before and after
    // it. If the translation has no placeholder, only one part comes back and the identifier ends
    // up after the whole sentence.
    val parts = stringResource(Res.string.auth_verify_subtitle, SUBTITLE_SENTINEL)
        .split(SUBTITLE_SENTINEL)
    // Wrap the identifier in LTR isolate marks and bold it so bidi reordering doesn't scramble it.
    val onSurface = MaterialTheme.colorScheme.onSurface
    return buildAnnotatedString {
        // getOrElse keeps a missing part from throwing and appends an empty string instead.
        append(parts.getOrElse(0) { "" })
        withStyle(SpanStyle(color = onSurface, fontWeight = FontWeight.Bold)) {
            // U+2066 and U+2069 are the Unicode left-to-right isolate and pop-directional-isolate
            // marks, which keep "+98" or the spaced phone number in order inside right-to-left
            // text.
            append("\u2066$shown\u2069")
        }
        append(parts.getOrElse(1) { "" })
    }
}

// "+98XXXXXXXXXX" → "0XXX XXX XXXX"; anything non-conforming is shown raw.
private fun formatPhoneForDisplay(identifier: String): String {
    // Only the exact "+98" prefix is stripped; non-digits such as spaces or dashes are removed
    // afterwards. "0098…" leaves fourteen digits and is shown raw.
    val digits = identifier.removePrefix("+98").filter(Char::isDigit)
    // Only ten national digits are accepted. "+98 912 345 6789" gives "9123456789" and is shown as
    // "0912 345 6789", while "09123456789" keeps eleven digits and is returned raw.
    if (digits.length != 10) return identifier
    // The leading zero makes an 11-character string, so the 4, 3 and 4 splits below always fit.
    val local = "0$digits"
    return "${local.substring(0, 4)} ${local.substring(4, 7)} ${local.substring(7)}"
}
