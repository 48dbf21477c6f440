/*
 * Keeps AI assistant conversations in memory by conversation id, each expiring once ttlMillis (one
 * hour by default) has passed since its newest message. Reads drop expired entries atomically.
 * Writes lock a per-id Mutex; putLocked fills only an absent or stale slot, while
 * updateConversationList always overwrites.
 */
package com.garneren.mobile.android.travelapi.aiassistant.cache

import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantConversation
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

class AiAssistantMemoryCache(private val ttlMillis: Long = 60 * 60 * 1000L) {

    private data class Entry(
        val savedAtMillis: Long,
        val conversation: AiAssistantConversation
    )

    private val entries = ConcurrentHashMap<String, Entry>()
    private val mutexes = ConcurrentHashMap<String, Mutex>()

    private fun latestTimestamp(conversation: AiAssistantConversation): Long {
        /**
         * Age counts from the newest message, so a conversation whose last message is already
         * older than ttlMillis is stale as soon as it is stored. An empty list falls back to the
         * current time.
         */
        return conversation.conversationList.maxOfOrNull { it.timestamp }
            ?: System.currentTimeMillis()
    }

    private fun store(conversationId: String, conversation: AiAssistantConversation) {
        val timestamp = latestTimestamp(conversation)
        entries[conversationId] = Entry(savedAtMillis = timestamp, conversation = conversation)
    }

    fun get(conversationId: String): AiAssistantConversation? {
        // compute runs atomically per key, and returning null deletes the mapping. With the
        // default TTL, an entry saved at 1,000 and read at 3,601,001 is 3,600,001 old, so it is
        // removed and null returned; at 3,601,000 it is kept.
        val entry = entries.compute(conversationId) { _, existing ->
            val isExpired =
                existing == null || (System.currentTimeMillis() - existing.savedAtMillis) > ttlMillis
            if (isExpired) null else existing
        }
        return entry?.conversation
    }

    suspend fun putLocked(conversationId: String, conversation: AiAssistantConversation) {
        if (entries.containsKey(conversationId)) {
            val existing = entries[conversationId]
            if (existing != null && (System.currentTimeMillis() - existing.savedAtMillis) <= ttlMillis) {
                return
            }
        }

        // putIfAbsent hands back any Mutex another caller stored first, so all callers for one id
        // lock the same instance.
        val mutex =
            mutexes[conversationId] ?: Mutex().let { new ->
                mutexes.putIfAbsent(conversationId, new) ?: new
            }

        mutex.withLock {
            val existing = entries[conversationId]

            // Checked again under the lock, since another coroutine may have stored a fresh entry
            // after the fast path.
            if (existing == null || (System.currentTimeMillis() - existing.savedAtMillis) > ttlMillis) {
                store(conversationId, conversation)
            }
        }
    }

    fun remove(conversationId: String) {
        entries.remove(conversationId)
        mutexes.remove(conversationId)
    }

    suspend fun updateConversationList(
        conversationId: String,
        conversation: AiAssistantConversation
    ) {
        val mutex =
            mutexes[conversationId] ?: Mutex().let { new ->
                mutexes.putIfAbsent(conversationId, new)
                    ?: new
            }

        return mutex.withLock {
            store(conversationId, conversation)
        }
    }
}
