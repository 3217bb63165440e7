/*
 * Builds the home screen's modal drawer sheet from plain callbacks. It shows a header with the
 * user's name, one entry per main destination and a separate sign-out entry. Taps are reported
 * upward, and the drawer does no navigating of its own. No selection state is tracked, so every
 * item is drawn unselected, and closing is left to the caller through onClose.
 */
package com.dorribex.app.presentation.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.drawer_all_expenses
import dorribex.composeapp.generated.resources.drawer_categories
import dorribex.composeapp.generated.resources.drawer_new_chat
import dorribex.composeapp.generated.resources.drawer_reports
import dorribex.composeapp.generated.resources.drawer_settings
import dorribex.composeapp.generated.resources.drawer_sign_out
import dorribex.composeapp.generated.resources.drawer_today
import dorribex.composeapp.generated.resources.drawer_user_fallback
import org.jetbrains.compose.resources.stringResource

/** The home screen's side menu: the user, a new chat, the expense screens, settings and sign out. */
@Composable
fun HomeDrawer(
    userName: String?,
    onSelect: (HomeDestination) -> Unit,
    onSignOut: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ModalDrawerSheet(modifier) {
        // Scrolls so that every entry stays reachable when the sheet is shorter than its content.
        Column(Modifier.verticalScroll(rememberScrollState())) {
            Row(Modifier.fillMaxWidth().padding(Spacing.md), verticalAlignment = Alignment.CenterVertically) {
                // A null userName falls back to a localized placeholder. weight(1f) gives the name
                // the row's free width, which pushes the close button to the end.
                Text(userName ?: stringResource(Res.string.drawer_user_fallback), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                IconButton(onClick = onClose, content = ComposableSingletonsHomeDrawer.closeIcon)
            }
            // The order of this list is the order on screen. Each pair maps a destination to its
            // label, and a tap passes only the destination to onSelect. A new destination needs
            // both an entry here and a matching string resource.
            listOf(
                HomeDestination.NewChat to Res.string.drawer_new_chat,
                HomeDestination.Today to Res.string.drawer_today,
                HomeDestination.AllExpenses to Res.string.drawer_all_expenses,
                HomeDestination.Categories to Res.string.drawer_categories,
                HomeDestination.Reports to Res.string.drawer_reports,
                HomeDestination.Settings to Res.string.drawer_settings,
            ).forEach { (destination, label) ->
                NavigationDrawerItem(
                    label = { Text(stringResource(label)) },
                    selected = false,
                    onClick = { onSelect(destination) },
                    modifier = Modifier.padding(horizontal = Spacing.sm),
                )
            }
            // The divider sets sign-out apart from the destinations. Sign-out calls onSignOut
            // directly and never goes through onSelect, so it needs no HomeDestination.
            HorizontalDivider(Modifier.padding(vertical = Spacing.xs))
            NavigationDrawerItem(
                label = { Text(stringResource(Res.string.drawer_sign_out)) },
                selected = false,
                onClick = onSignOut,
                modifier = Modifier.padding(horizontal = Spacing.sm),
            )
        }
    }
}
