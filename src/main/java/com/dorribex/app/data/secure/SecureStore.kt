/*
 * Reads and writes string values in one SharedPreferences file, always on the IO dispatcher. Every
 * write goes through edit, which commits synchronously before the suspend call returns.
 */
package com.dorribex.app.data.secure

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Session tokens and small cached values in the app's private SharedPreferences (MODE_PRIVATE).
 * No encryption library is available, so values are stored unencrypted.
 */
class SecureStore(context: Context) {
    private val prefs = context.getSharedPreferences("secure_store", Context.MODE_PRIVATE)

    suspend fun tokens(): TokenPair? = withContext(Dispatchers.IO) {
        val access = prefs.getString(KEY_ACCESS, null)
        val refresh = prefs.getString(KEY_REFRESH, null)
        // Both tokens must be present; one alone is treated as having no session.
        if (access != null && refresh != null) TokenPair(access, refresh) else null
    }

    /**
     * Both keys go into a single commit, so the pair is stored together.
     */
    suspend fun saveTokens(tokens: TokenPair) =
        edit { putString(KEY_ACCESS, tokens.access).putString(KEY_REFRESH, tokens.refresh) }

    suspend fun clearTokens() = edit { remove(KEY_ACCESS).remove(KEY_REFRESH) }

    suspend fun getString(key: String): String? = withContext(Dispatchers.IO) { prefs.getString(key, null) }

    suspend fun putString(key: String, value: String) = edit { putString(key, value) }

    private suspend fun edit(block: SharedPreferences.Editor.() -> Unit) {
        // commit blocks until the file is written, which is why it runs on the IO dispatcher.
        withContext(Dispatchers.IO) { prefs.edit().apply(block).commit() }
    }

    private companion object {
        const val KEY_ACCESS = "access_token"
        const val KEY_REFRESH = "refresh_token"
    }
}
