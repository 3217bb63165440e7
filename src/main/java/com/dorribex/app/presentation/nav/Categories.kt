/*
 * Serializable navigation route object for the categories destination, carrying no arguments.
 */
package com.dorribex.app.presentation.nav

import kotlinx.serialization.Serializable

@Serializable data object Categories
