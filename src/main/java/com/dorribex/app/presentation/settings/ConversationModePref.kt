package com.dorribex.app.presentation.settings

/** Conversation mode: voice or chat. */
enum class ConversationModePref { Voice, Chat }
