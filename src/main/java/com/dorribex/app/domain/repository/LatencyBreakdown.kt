package com.dorribex.app.domain.repository

/** Per-stage latency breakdown of a voice turn, in ms. */
data class LatencyBreakdown(
    val decodeMs: Int,
    val vadTrimMs: Int,
    val asrMs: Int,
    val nluMs: Int,
    val totalMs: Int,
)
