/*
 * Plain value for one drawer chat: its id, title and time label.
 */
package com.dorribex.app.presentation.home

data class DrawerChat(
    val id: String,
    val title: String,
    val timeLabel: String,
)
