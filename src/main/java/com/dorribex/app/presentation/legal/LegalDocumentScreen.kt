/*
 * Shows a full-screen legal text chosen by kind and by the current app locale. The file path is
 * worked out first. produceState then reads that file's bytes and decodes them as UTF-8 text. The
 * text view shows blank while the read is running, the file's content once it succeeds, or a
 * localized "unavailable" message if the read fails.
 */
package com.dorribex.app.presentation.legal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.dorribex.app.presentation.locale.LocalAppLocale
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.legal_privacy_title
import dorribex.composeapp.generated.resources.legal_terms_title
import dorribex.composeapp.generated.resources.legal_unavailable
import org.jetbrains.compose.resources.stringResource

/**
 * Terms ([kind] "terms") or privacy policy (any other kind), read from the app's files in its language
 * (Persian or English); says the document is unavailable only when its file can't be read.
 */
@Composable
fun LegalDocumentScreen(kind: String, onBack: () -> Unit) {
    // Two choices build the path: any kind other than "terms" gives the privacy file, and any
    // locale tag starting with "fa" gives the Persian file, with everything else getting English.
    // For example, kind "terms" with locale "fa-IR" gives files/legal/terms_fa.txt. The path also
    // keys produceState, so a language change reads the matching file again.
    val path = "files/legal/${if (kind == "terms") "terms" else "privacy"}_${if (LocalAppLocale.current.startsWith("fa")) "fa" else "en"}.txt"
    // "" while reading, null when the file can't be read.
    val document by produceState<String?>("", path) { value = runCatching { Res.readBytes(path).decodeToString() }.getOrNull() }
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // The header and the text scroll together as one page, so a long document scrolls its
        // title out of view.
        Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(Spacing.md)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, content = ComposableSingletonsLegalDocumentScreen.backIcon)
                Text(
                    stringResource(if (kind == "terms") Res.string.legal_terms_title else Res.string.legal_privacy_title),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
            }
            Text(
                document ?: stringResource(Res.string.legal_unavailable),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(Spacing.md),
            )
        }
    }
}
