package com.tornetec.android.totoro.ai_assistant.viewmodel

/**
 * Interface for providing the channel ID required for AI Assistant API calls.
 */
interface ChannelIdProvider {
    /**
     * Gets the channel ID if available.
     *
     * @return The channel ID string, or null if not available.
     */
    fun getChannelId(): String?
}
