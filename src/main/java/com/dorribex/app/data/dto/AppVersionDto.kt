/*
 * Serializable holder of the latest version's integer code and its name string.
 */
package com.dorribex.app.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionDto(
    val latestVersionCode: Int,
    val latestVersionName: String
)
