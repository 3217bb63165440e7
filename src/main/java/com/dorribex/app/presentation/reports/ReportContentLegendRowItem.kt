/*
 * Renders one lazy-list row: it looks up the item by index and draws it as a legend row with the
 * given locale.
 */
package com.dorribex.app.presentation.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ReportContentLegendRowItem(
  private val items: List<Any?>,
  private val locale: String,
) {
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    // Unchecked cast: any item that is not a `ReportCategory` throws `ClassCastException` here.
    val category = items[index] as ReportCategory
    LegendRow(
      category,
      locale,
    )
  }
}
