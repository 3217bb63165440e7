/*
 * Supplies the OkHttp engine that the platform-level HttpClient builders run on.
 */
package com.dorribex.app.data.api

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp

fun httpClientEngine(): HttpClientEngine = OkHttp.create()
