package com.dorribex.app.data.platform

/** Whether this is a debug build; always `false` here. */
val isDebugBuild: Boolean = false
