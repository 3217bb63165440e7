/*
 * Why an utterance ended: enough trailing silence, or its length limit.
 */
package com.dorribex.app.data.platform.vad

enum class EndReason { Silence, MaxLength }
