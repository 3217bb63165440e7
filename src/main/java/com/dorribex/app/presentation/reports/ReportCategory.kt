package com.dorribex.app.presentation.reports

import com.dorribex.app.domain.model.Category
import com.dorribex.app.domain.model.CategoryRef
import com.dorribex.app.domain.model.Money

/** Presentation-side projection of one row in the category breakdown. */
data class ReportCategory(
  val ref: CategoryRef?,
  val category: Category?,
  val amount: Money,
  val fraction: Float,
)
