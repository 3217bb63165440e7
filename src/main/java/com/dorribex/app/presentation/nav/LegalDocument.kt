/*
 * Serializable navigation destination whose only argument is a required, non-null kind string.
 */
package com.dorribex.app.presentation.nav

import kotlinx.serialization.Serializable

@Serializable
data class LegalDocument(val kind: String)
