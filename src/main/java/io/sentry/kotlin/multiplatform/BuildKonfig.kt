/*
 * Holds constant strings that identify each platform SDK flavour, its package coordinates and its
 * version.
 */
package io.sentry.kotlin.multiplatform

object BuildKonfig {
    val SENTRY_KMP_COCOA_SDK_NAME: String = "sentry.cocoa.kmp"
    val SENTRY_KMP_JAVA_SDK_NAME: String = "sentry.java.kmp"
    val SENTRY_KMP_ANDROID_SDK_NAME: String = "sentry.java.android.kmp"
    val SENTRY_KMP_NATIVE_ANDROID_SDK_NAME: String = "sentry.native.android.kmp"

    val VERSION_NAME: String = "0.25.0"

    /**
     * Each coordinate starts with its package ecosystem, "maven:" or "cocoapods:", followed by the
     * package identifier.
     */
    val SENTRY_JAVA_PACKAGE_NAME: String = "maven:io.sentry:sentry"
    val SENTRY_ANDROID_PACKAGE_NAME: String = "maven:io.sentry:sentry-android"
    val SENTRY_COCOA_PACKAGE_NAME: String = "cocoapods:sentry-cocoa"

    val SENTRY_JAVA_VERSION: String = "8.36.0"
    val SENTRY_ANDROID_VERSION: String = "8.36.0"
    val SENTRY_COCOA_VERSION: String = "8.57.3"
}
