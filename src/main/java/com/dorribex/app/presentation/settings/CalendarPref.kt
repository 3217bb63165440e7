/*
 * Lists the calendar choices a user can select in settings.
 */
package com.dorribex.app.presentation.settings

enum class CalendarPref { System, Jalali, Gregorian }
