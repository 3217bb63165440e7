package com.dorribex.app.presentation.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp

import com.dorribex.app.domain.model.Money
import com.dorribex.app.domain.CurrencyFormatter
import com.dorribex.app.presentation.theme.Spacing
import com.dorribex.app.presentation.theme.dorribexColors

import dorribex.composeapp.generated.resources.Res
import dorribex.composeapp.generated.resources.expense_kind_expense
import dorribex.composeapp.generated.resources.expense_kind_income

import org.jetbrains.compose.resources.stringResource

/**
 * Income-vs-expense comparison rendered as two horizontal bars on one scale.
 */

@Composable
fun IncomeExpenseBars(
    expense: Money?,
    income: Money?,
    locale: String,
    modifier: Modifier = Modifier,
    expenseColor: Color = MaterialTheme.dorribexColors.expenseAmount,
    incomeColor: Color = MaterialTheme.dorribexColors.incomeAmount,
    trackColor: Color = Color.White.copy(alpha = 0.15f),
) {
    // A missing amount counts as zero for bar length, but its reading shows "—" rather than a
    // formatted zero.
    val expenseAmount = expense?.amount ?: 0L
    val incomeAmount = income?.amount ?: 0L
    // Both bars measured against the larger of the pair. Floored at 1 so an
    // all-zero period doesn't divide by zero and still renders two empty bars.
    val max = maxOf(1L, expenseAmount, incomeAmount)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Spacing.sm),
    ) {
        // Income is drawn above expense. For example, income 2000 and expense 500 give a max of
        // 2000, so the fractions are 1.0 and 0.25.
        ComparisonBar(
            label = stringResource(Res.string.expense_kind_income),
            value = income?.let { CurrencyFormatter.format(it, locale) } ?: "—",
            fraction = incomeAmount.toFloat() / max.toFloat(),
            fillColor = incomeColor,
            trackColor = trackColor,
        )
        ComparisonBar(
            label = stringResource(Res.string.expense_kind_expense),
            value = expense?.let { CurrencyFormatter.format(it, locale) } ?: "—",
            fraction = expenseAmount.toFloat() / max.toFloat(),
            fillColor = expenseColor,
            trackColor = trackColor,
        )
    }
}

/**
 * One labelled bar: `label … value` above a slim track.
 */
@Composable
private fun ComparisonBar(
    label: String,
    value: String,
    fraction: Float,
    fillColor: Color,
    trackColor: Color,
) {
    // The 3% floor applies only to the animation target. While animating up from zero, the drawn
    // fill still passes through widths under 3%. Negative amounts fall into the zero branch and
    // draw no fill.
    val fillFraction by animateFloatAsState(
        targetValue = when {
            // An exactly-zero value keeps its label and reading but draws no
            // fill at all. Any nonzero side still gets a 3% floor so a tiny
            // value still shows a bar instead of vanishing.
            fraction <= 0f -> 0f

            else -> fraction.coerceIn(0.03f, 1f)
        },
    )

    Column(verticalArrangement = Arrangement.spacedBy(Spacing.xxs)) {
        // SpaceBetween puts the label at the start edge and the value at the end edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(label, style = MaterialTheme.typography.labelMedium)
            // Amounts are always laid out left-to-right.
            Text(
                value,
                style = MaterialTheme.typography.titleSmall
                    .copy(textDirection = TextDirection.Ltr),
            )
        }
        // RoundedCornerShape(50) is a percentage, so the track and the fill both get fully rounded
        // ends.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(trackColor, RoundedCornerShape(50)),
        ) {
            // A zero fill draws nothing inside the track.
            if (fillFraction > 0f) {
                // The fill is anchored at the start edge, so in a right-to-left layout it grows
                // from the right. For example, expense 10 against income 2000 gives 0.005, which
                // is drawn at 0.03.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fillFraction)
                        .fillMaxHeight()
                        .background(
                            fillColor,
                            RoundedCornerShape(50),
                        ),
                )
            }
        }
    }
}
