package com.dorribex.app.data.api

object ApiConfig {
    /**
     * Read once when the object is first used; every relative request path resolves against this
     * value.
     */
    val baseUrl = System.getProperty("dorribex.api.baseUrl") ?: GeneratedApiConfig.DORRIBEX_API_BASE_URL

    /** Hard ceiling for a complete non-upload request. */
    const val requestTimeoutMs: Long = 30_000L

    /** Max gap between bytes once a response begins (read timeout). */
    const val socketTimeoutMs: Long = 60_000L

    /** Longer ceiling for transcription (long audio uploads). */
    const val voiceUploadTimeoutMs: Long = 90_000L
}
