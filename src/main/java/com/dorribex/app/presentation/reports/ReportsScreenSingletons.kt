/*
 * Collects the fixed pieces of the reports screen as composable lambdas that need no state: the
 * top-bar title, a plain decorative chevron, the previous- and next-month icons and the
 * by-category list header. The two month icons use opposite chevrons and carry spoken labels. The
 * plain chevron has no label. The header takes a LazyItemScope receiver so it fits an item slot.
 */
package com.dorribex.app.presentation.reports

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.composables.icons.lucide.ChevronLeft
import com.composables.icons.lucide.ChevronRight
import com.composables.icons.lucide.Lucide
import com.dorribex.app.presentation.theme.Spacing
import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.cd_next_month
import dorribex.composeapp.generated.resources.cd_prev_month
import dorribex.composeapp.generated.resources.drawer_reports
import dorribex.composeapp.generated.resources.reports_by_category
import org.jetbrains.compose.resources.stringResource

/**
 * Each lambda is held once in this object, so every recomposition gets the same instance.
 */
internal object ReportsScreenSingletons {
  /**
   * The title reuses the drawer's reports label, so the drawer entry and this screen's title
   * always show the same text.
   */
  val topBarTitle: @Composable () -> Unit = {
    Text(
      text = stringResource(resource = Res.string.drawer_reports),
    )
  }

  /**
   * Null content description: this chevron is decorative and is not read aloud.
   */
  val chevronRightIcon: @Composable () -> Unit = {
    Icon(imageVector = Lucide.ChevronRight, contentDescription = null)
  }

  // Assumes a right-to-left layout, where the previous month points right; the icon is not mirrored.
  val prevMonthIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Lucide.ChevronRight,
      contentDescription = stringResource(resource =
      Res.string.cd_prev_month),
    )
  }

  /**
   * The mirror of the previous-month icon: in a right-to-left layout, the next month points left.
   */
  val nextMonthIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Lucide.ChevronLeft,
      contentDescription = stringResource(resource =
      Res.string.cd_next_month),
    )
  }

  /**
   * The LazyItemScope receiver lets this be passed directly as lazy list item content.
   */
  val byCategoryHeader: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(resource = Res.string.reports_by_category),
      modifier =
          Modifier.padding(top = Spacing.sm, bottom = Spacing.xxs),
      style = MaterialTheme.typography.titleSmall,
    )
  }
}
