/*
 * Invoking an instance calls the bound `viewModel.prevMonth()` through function-type delegation.
 */
package com.dorribex.app.presentation.reports

internal class PrevMonthAction(
  private val viewModel: ReportsViewModel,
) : () -> Unit by viewModel::prevMonth
