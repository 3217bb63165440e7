package com.dorribex.app.data.mapper

import com.dorribex.app.data.dto.ChatMessageDto
import com.dorribex.app.data.dto.ReportDto
import com.dorribex.app.domain.model.ChatMessage
import com.dorribex.app.domain.model.Report
import com.dorribex.app.domain.model.ReportChartType
import com.dorribex.app.domain.model.ReportPoint

import kotlin.time.Clock
import kotlin.time.Instant

/**
 * Conversion helpers from chat DTOs to domain models.
 */
fun ChatMessageDto.toDomain(): ChatMessage =
    ChatMessage(
        id = id,
        role = role,
        content = content,
        createdAt = createdAt?.let { runCatching { Instant.parse(it) }.getOrNull() } ?: Clock.System.now(),
        turnId = turnId,
        expense = expense?.toDomain(),
        report = report?.toDomain(),
    )

/**
 * Chart type is matched ignoring case, so "Pie" gives PIE, while any other text, empty included,
 * gives NONE. Missing period bounds become empty strings.
 */
fun ReportDto.toDomain(): Report =
    Report(
        title = title,
        chartType =
            when (chartType.lowercase()) {
                "pie" -> ReportChartType.PIE
                "bar" -> ReportChartType.BAR
                "line" -> ReportChartType.LINE
                else -> ReportChartType.NONE
            },
        currency = currency,
        periodFrom = periodFrom ?: "",
        periodTo = periodTo ?: "",
        total = total,
        series = series.map { ReportPoint(it.label, it.value, it.colorHex) },
    )
