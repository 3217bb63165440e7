package com.dorribex.app.presentation.legal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.legal_privacy_title
import dorribex.composeapp.generated.resources.legal_terms_title
import dorribex.composeapp.generated.resources.legal_unavailable
import org.jetbrains.compose.resources.stringResource

/** Terms ([kind] "terms") or privacy policy (any other kind); no document text ships, so it says so. */
@Composable
fun LegalDocumentScreen(kind: String, onBack: () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(modifier = Modifier.padding(Spacing.md)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, content = ComposableSingletonsLegalDocumentScreenKt.`lambda$1655730776`)
                Text(
                    stringResource(if (kind == "terms") Res.string.legal_terms_title else Res.string.legal_privacy_title),
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold,
                )
            }
            Text(
                stringResource(Res.string.legal_unavailable),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(Spacing.md),
            )
        }
    }
}
