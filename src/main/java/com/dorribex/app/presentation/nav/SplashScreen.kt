/*
 * Shows a centered brand tile, app name and tagline, and picks the first route once per entry into
 * composition. It loads the cached session, reads tokens from the secure store, waits, and then
 * calls one of the two route callbacks. Both dependencies default to Koin lookups but can be
 * passed in directly. A full-size column layered over the same Box puts the greeting at the
 * bottom, which is a separate path to the health callback.
 */
package com.dorribex.app.presentation.nav

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorribex.app.data.secure.SecureStore
import com.dorribex.app.domain.usecase.auth.LoadCachedSessionUseCase
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.app_name
import dorribex.composeapp.generated.resources.logo_mark
import dorribex.composeapp.generated.resources.splash_greeting
import dorribex.composeapp.generated.resources.splash_tagline
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject

/**
 * Splash is the neutral branded boot screen. Auth is restored in the
 * background and the user auto-routes after a short beat; a quiet long-press
 * on the greeting at the bottom opens the health screen for support.
 */
@Composable
fun SplashScreen(
    onAnonymous: () -> Unit,
    onAuthenticated: () -> Unit,
    onOpenHealth: () -> Unit,
    secureStore: SecureStore = koinInject(),
    loadCachedSession: LoadCachedSessionUseCase = koinInject(),
) {
    // Restores the session in the background and routes after a short beat;
    // there's no tap-to-continue — this is an automatic entry transition.
    LaunchedEffect(Unit) {
        // Called before the token read, so the check below comes only after the session load
        // returns.
        loadCachedSession()
        // Only null versus non-null is checked, and nothing else about the tokens is inspected
        // here.
        val authed = secureStore.tokens() != null
        // The pause starts after the load, so the splash lasts for the load time plus 1.2 s and
        // not a fixed minimum. For example, a 300 ms load routes at about 1.5 s.
        delay(1_200)
        // Keyed on Unit, the effect does not restart on recomposition. If the screen leaves
        // composition first, the coroutine is cancelled and neither callback fires.
        if (authed) onAuthenticated() else onAnonymous()
    }

    // Surface fills the screen with the theme background, and the brand tile below inverts that
    // pairing.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // The Box stacks its children, so the centered column and the full-size greeting column
        // overlap rather than sharing space.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Only this column's own height is centered, so the tile, name and tagline stay
            // grouped around the middle.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Inverted brand mark.
                Box(
                    modifier = Modifier
                        .size(120.dp)
                        .clip(RoundedCornerShape(28.dp))
                        .background(MaterialTheme.colorScheme.onBackground),
                    contentAlignment = Alignment.Center,
                ) {
                    // The image is as large as its tile and tinted with the background color over
                    // an onBackground fill. A null content description makes it decorative for
                    // accessibility services.
                    Image(
                        painter = painterResource(Res.drawable.logo_mark),
                        contentDescription = null,
                        modifier = Modifier.size(120.dp),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.background),
                    )
                }
                // Spacing tokens come from the theme, so gaps follow its scale rather than fixed
                // dp values.
                Spacer(Modifier.height(Spacing.lg))
                Text(
                    text = stringResource(Res.string.app_name),
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.headlineLarge,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(Spacing.sm))
                // Centered alignment keeps a wrapped tagline balanced under the app name.
                Text(
                    text = stringResource(Res.string.splash_tagline),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }

            // The greeting is pinned bottom-center over everything above,
            // padded clear of the system navigation bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .padding(Spacing.xl),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Long-press is the only entry to the health screen, and a
                // plain tap does nothing, so it is never one stray tap away.
                Text(
                    text = stringResource(Res.string.splash_greeting),
                    modifier = Modifier.combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onLongClick = onOpenHealth,
                        onClick = {},
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
