/*
 * Report screen state: `Loading` until data arrives, then `Loaded` with totals and category rows.
 */
package com.dorribex.app.presentation.reports

import com.dorribex.app.domain.model.Money

/**
 * Screen-level render state.
 */
sealed interface ReportState {
  data object Loading : ReportState

  data class Loaded(
    val totalExpense: Money?,
    val totalIncome: Money?,
    val net: Money?,
    val categories: List<ReportCategory>,
  ) : ReportState {
    /**
     * Only the two totals count, so null totals with non-empty `categories` still give false.
     */
    val hasData: Boolean get() = totalExpense != null || totalIncome != null
  }

}
