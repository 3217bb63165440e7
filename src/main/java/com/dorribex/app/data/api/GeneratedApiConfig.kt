package com.dorribex.app.data.api

/**
 * Compile-time constants; ApiConfig takes its base URL from here unless the dorribex.api.baseUrl
 * system property is set.
 */
object GeneratedApiConfig {
    const val DORRIBEX_API_BASE_URL: String = "https://api.example"
    const val DORRIBEX_BUGSINK_DSN: String = "https://PLACEHOLDER_DSN_KEY@errors.example/4"
    const val APP_VERSION_CODE: Int = 10
    const val APP_VERSION_NAME: String = "1.0.9"
}
