package com.tornetec.android.totoro.gdpr

import android.content.Context

/**
 * Interface for managing GDPR-related data operations.
 */
interface IGDPRRepository {
    /**
     * Returns null when no mapping matches the market and the device language.
     */
    suspend fun getGDPRCookieUrl(context: Context): String?
}
