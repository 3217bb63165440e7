/*
 * Selects which repository call the OTP use cases make: phone or email.
 */
package com.dorribex.app.domain.usecase.auth

enum class Channel { Phone, Email }
