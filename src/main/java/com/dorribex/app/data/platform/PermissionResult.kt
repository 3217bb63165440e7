/*
 * Outcomes of permission checks; PermissionGate never returns NotApplicable.
 */
package com.dorribex.app.data.platform

enum class PermissionResult { Granted, Denied, PermanentlyDenied, NotApplicable }
