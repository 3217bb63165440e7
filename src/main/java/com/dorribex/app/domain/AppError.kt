/*
 * Closed set of data-layer failures, so an exhaustive when must handle network, auth, ML-service,
 * HTTP-status and wrapped-exception cases.
 */
package com.dorribex.app.domain

/** Failures surfaced by the data layer. */
sealed class AppError {
    /** Timeout or I/O failure. */
    data object Network : AppError()
    data object Unauthenticated : AppError()
    /** The voice/ML service is unavailable. */
    data object MlOffline : AppError()
    data class Http(val status: Int, val body: String?) : AppError()
    data class Unknown(val cause: Throwable) : AppError()
}
