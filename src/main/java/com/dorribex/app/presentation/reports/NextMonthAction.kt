/*
 * Invoking an instance calls the bound `viewModel.nextMonth()` through function-type delegation.
 */
package com.dorribex.app.presentation.reports

internal class NextMonthAction(
  private val viewModel: ReportsViewModel,
) : () -> Unit by viewModel::nextMonth
