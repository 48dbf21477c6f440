package com.tornetec.android.totoro.ai_assistant.viewmodel

import com.urbanairship.Airship

/**
 * Default implementation of ChannelIdProvider that uses Urban Airship SDK.
 */
internal object DefaultChannelIdProvider : ChannelIdProvider {
    /**
     * Returns null when the chained call yields none, which the ChannelIdProvider contract treats
     * as unavailable.
     */
    override fun getChannelId(): String? = Airship.shared().channel.id
}
