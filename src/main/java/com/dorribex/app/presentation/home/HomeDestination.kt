package com.dorribex.app.presentation.home

/**
 * Top-level destinations inside Home.
 */
enum class HomeDestination {
    /**
     * A new chat and an existing chat are separate destinations.
     */
    NewChat,
    Chat,
    Today,
    AllExpenses,
    Categories,
    Reports,
    Settings,
}
