/*
 * Selects which calendar DateFormatter uses to render a date.
 */
package com.dorribex.app.domain

enum class CalendarType { Jalali, Gregorian }
