/*
 * Pairs a text label with a whole-number value for one point.
 */
package com.dorribex.app.presentation.components

data class LinePoint(val label: String, val value: Long)
