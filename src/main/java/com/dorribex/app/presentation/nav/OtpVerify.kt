package com.dorribex.app.presentation.nav

import kotlinx.serialization.Serializable

/** [channel] holds a `Channel.name`, read back with `Channel.valueOf`. */
@Serializable
data class OtpVerify(val identifier: String, val channel: String)
