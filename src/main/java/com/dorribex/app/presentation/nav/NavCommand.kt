/*
 * Sealed navigation command type, so a when over it can be exhaustive; ToOtpRequest is its only
 * case.
 */
package com.dorribex.app.presentation.nav

sealed interface NavCommand {
    data object ToOtpRequest : NavCommand
}
