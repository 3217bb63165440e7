/*
 * Invoking an instance calls the bound `viewModel.refresh()` through function-type delegation.
 */
package com.dorribex.app.presentation.reports

internal class RefreshReportsAction(
  private val viewModel: ReportsViewModel,
) : () -> Unit by viewModel::refresh
