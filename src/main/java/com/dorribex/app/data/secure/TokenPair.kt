package com.dorribex.app.data.secure

/** Access and refresh tokens of the signed-in session. */
data class TokenPair(val access: String, val refresh: String)
