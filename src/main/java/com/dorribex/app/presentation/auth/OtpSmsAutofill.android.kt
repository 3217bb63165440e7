/*
 * Reads a one-time code from an incoming SMS through the Play services SMS User Consent API. While
 * enabled, the effect registers a receiver for SMS_RETRIEVED_ACTION and starts consent. When a
 * matching SMS arrives, the receiver launches the consent intent through an activity-result
 * launcher. If the user allows it, the launcher callback takes the first six-digit run from the
 * message and passes it to the latest onCode. Disabling the effect or leaving composition
 * unregisters the receiver.
 */
package com.dorribex.app.presentation.auth

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import io.github.aakira.napier.Napier

/**
 * Unanchored, so it takes the first six consecutive digits anywhere in the SMS text.
 */
private val OTP_CODE_PATTERN = Regex("\\d{6}")

@Composable
fun OtpSmsAutofillEffect(enabled: Boolean, onCode: (String) -> Unit) {
    // The receiver is registered with this Context and unregistered from the same Context in
    // onDispose.
    val context = LocalContext.current
    // Keeps the launcher callback on the latest onCode, so the consent result goes to the current
    // lambda without the effect restarting.
    val currentOnCode = rememberUpdatedState(onCode)

    // Fires once the user answers the consent prompt; extracts the code from the returned SMS.
    val consentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // Missing data or extra becomes an empty string, which matches nothing, so onCode is not
        // called.
        val message = result.data
            ?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            .orEmpty()
        // find returns only the first match, e.g. "Code 123456, ref 7890123" gives "123456". \d
        // here matches only ASCII digits, as Kotlin's JVM Regex keeps java.util.regex defaults.
        OTP_CODE_PATTERN.find(message)?.let { currentOnCode.value(it.value) }
    }

    // Keyed on enabled: each toggle disposes the receiver and, when enabled again, registers a new
    // one and restarts consent.
    DisposableEffect(enabled) {
        // While disabled, nothing is registered and disposal does nothing.
        if (!enabled) return@DisposableEffect onDispose { }

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
                // Without extras there is no status to read, so the broadcast is dropped.
                val extras = intent.extras ?: return
                // The typed Bundle getter exists only from API 33, so extrasParcelable chooses the
                // call that fits the device.
                val status = extrasParcelable(extras, SmsRetriever.EXTRA_STATUS, Status::class.java)
                // A null status fails this comparison, so a broadcast without one is dropped.
                if (status?.statusCode == CommonStatusCodes.SUCCESS) {
                    val consentIntent = extrasParcelable(extras, SmsRetriever.EXTRA_CONSENT_INTENT, Intent::class.java)
                    if (consentIntent != null) {
                        // ActivityResultLauncher.launch throws when the launcher is no longer
                        // registered, so a failure is logged instead of escaping onReceive.
                        runCatching { consentLauncher.launch(consentIntent) }.onFailure {
                            Napier.w("OTP consent launch failed: ${it.message}")
                        }
                    }
                }
                // Any other status (e.g. timeout) is ignored.
            }
        }

        // Register the receiver before starting the consent flow.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            /* scheduler = */ null,
            // SEND_PERMISSION restricts delivery to senders holding that permission,
            // so the exported receiver cannot be spammed by other apps.
            ContextCompat.RECEIVER_EXPORTED,
        )
        // A null sender accepts the SMS from any number.
        runCatching { SmsRetriever.getClient(context).startSmsUserConsent(null) }
            .onFailure { Napier.w("startSmsUserConsent failed: ${it.message}") }

        onDispose {
            // Unregistering a receiver that is not registered throws, so the failure is swallowed
            // here.
            runCatching { context.unregisterReceiver(receiver) }
        }
    }
}

/**
 * Returns the Parcelable stored under key, or null when it is absent. On API 33 and later the
 * typed getter also returns null for an object of another class.
 */
private fun <T> extrasParcelable(extras: Bundle, key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= 33) {
        extras.getParcelable(key, clazz)
    } else {
        // Before API 33, only the untyped getter exists, so the cast is not checked against clazz.
        @Suppress("DEPRECATION")
        val parcelable: Parcelable? = extras.getParcelable(key)
        @Suppress("UNCHECKED_CAST")
        parcelable as T?
    }
