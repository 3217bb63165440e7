/*
 * Generic success-or-error type, where covariance lets Ok and Err use Nothing for their unused
 * side.
 */
package com.dorribex.app.domain

/** Outcome of an operation: [Ok] with a value or [Err] with an error. */
sealed interface Result<out T, out E> {
    data class Ok<out T>(val value: T) : Result<T, Nothing>
    data class Err<out E>(val error: E) : Result<Nothing, E>
}
