/*
 * Keeps a per-user in-memory history of AI assistant conversations in front of a network callable.
 * Every method keys the cache by the first user id in the request, or by an empty string when the
 * list is empty. A conversation call appends the user's message and then the server's reply items
 * to the cached history. A feedback call keeps the cached history but flips the selection of
 * matching feedback options. Initialization fetches a fresh conversation when forced or when
 * nothing is cached. Each result is written back to the cache before it is returned.
 */
package com.garneren.mobile.android.travelapi.aiassistant

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.aiassistant.cache.AiAssistantMemoryCache
import com.garneren.mobile.android.travelapi.aiassistant.enums.AiAssistantMessageEnum
import com.garneren.mobile.android.travelapi.aiassistant.internal.callable.AiAssistantCallable
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantConversation
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.AiAssistantConversationItem
import com.garneren.mobile.android.travelapi.aiassistant.model.chat.UserInput
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantConversationRequest
import com.garneren.mobile.android.travelapi.aiassistant.model.request.AiAssistantInitializationRequest
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider

class AiAssistantComponent(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    aiAssistantCache: AiAssistantMemoryCache = AiAssistantMemoryCache()
) {

    private val configProvider = travelApiConfigProvider
    private val authorizationProvider = authorizationProvider

    private val memoryCache = aiAssistantCache

    private val callable = AiAssistantCallable(configProvider, authorizationProvider)

    suspend fun callAiAssistantConversationService(request: AiAssistantConversationRequest): AiAssistantConversation {
        // Requests with no user all share the empty-string key, so their histories merge.
        val userId = request.userList.firstOrNull()?.id.orEmpty()
        // Read before the network call so the earlier history can be placed ahead of the new
        // reply.
        val currentConversation = memoryCache.get(userId)

        val conversation = callable.callAiAssistantConversationService(request)

        val conversationItem = mutableListOf<AiAssistantConversationItem>()
        if (currentConversation != null) {
            conversationItem.addAll(currentConversation.conversationList)
        }

        // Echo the user's text (or the tapped button's value) into the history
        val message = request.messages.firstOrNull()?.let { item ->
            item.content.takeIf { it.isNotNullOrEmpty() }
                ?: item.button?.payload?.takeIf { it.isNotNullOrEmpty() }
        }
        if (message != null) {
            // The echoed message takes the time of the reply's first item, so both share one
            // timestamp; the current time is used only when the reply is empty.
            val timestamp = conversation.conversationList.firstOrNull()?.timestamp ?: System.currentTimeMillis()
            conversationItem.add(
                AiAssistantConversationItem(
                    messageFrom = AiAssistantMessageEnum.USER,
                    conversationDetail = null,
                    userInput = UserInput(message),
                    timestamp = timestamp
                )
            )
        }

        // Server items go after the echoed message, giving cached history, then user input, then
        // reply.
        conversationItem.addAll(conversation.conversationList)

        val updatedConversation = conversation.copy(
            conversationList = conversationItem,
            disclaimer = currentConversation?.disclaimer
        )
        memoryCache.updateConversationList(userId, updatedConversation)

        return updatedConversation
    }

    suspend fun callAiAssistantFeedbackService(request: AiAssistantConversationRequest): AiAssistantConversation {
        val userId = request.userList.firstOrNull()?.id.orEmpty()
        val currentConversation = memoryCache.get(userId)

        // The server reply is used only as a template for copy; its items are dropped and the list
        // holds only cached items.
        val conversation = callable.callAiAssistantConversationService(request)

        val conversationItem = mutableListOf<AiAssistantConversationItem>()
        conversationItem.addAll(currentConversation?.conversationList.orEmpty())

        val feedback = request.messages.firstOrNull()?.feedback

        conversationItem.forEachIndexed { index, item ->
            item.conversationDetail?.let { detail ->
                if (detail.feedbackReference != null && detail.feedbackReference == feedback?.reference) {
                    val newFeedbackOptionList = detail.feedbackOptionList.map {
                        if (it.payload == feedback.payload) {
                            // The new flag is the inverse of what the request sent: a request
                            // carrying isSelected true sets the matched option to false. Options
                            // whose payload differs are left unchanged.
                            it.copy(isSelected = feedback != null && !feedback.isSelected)
                        } else it
                    }
                    // Replacing by index while iterating is allowed here because the list size
                    // does not change.
                    conversationItem[index] = item.copy(conversationDetail = detail.copy(feedbackOptionList = newFeedbackOptionList))
                }
            }
        }

        // Identity fields come from the cache and become empty strings when nothing was cached,
        // overriding whatever the server returned.
        val updatedConversation = conversation.copy(
            userId = currentConversation?.userId.orEmpty(),
            userType = currentConversation?.userType.orEmpty(),
            conversationId = currentConversation?.conversationId.orEmpty(),
            displayName = currentConversation?.displayName.orEmpty(),
            conversationList = conversationItem,
            disclaimer = currentConversation?.disclaimer
        )
        memoryCache.updateConversationList(userId, updatedConversation)

        return updatedConversation
    }

    suspend fun initializeAiAssistantService(request: AiAssistantInitializationRequest, forceRefresh: Boolean): AiAssistantConversation {
        // When forced, the cached entry is dropped before fetching, so the new conversation
        // replaces any old history.
        return if (forceRefresh) {
            val userId = request.userList.firstOrNull()?.id.orEmpty()
            memoryCache.remove(userId)

            val conversation = callable.callInitializeAiAssistantService(request)
            memoryCache.putLocked(userId, conversation)

            conversation
        } else {
            val userId = request.userList.firstOrNull()?.id.orEmpty()
            // A cached conversation is returned without a network call; only a cache miss triggers
            // initialization.
            memoryCache.get(userId) ?: run {
                memoryCache.remove(userId)

                val conversation = callable.callInitializeAiAssistantService(request)
                memoryCache.putLocked(userId, conversation)

                conversation
            }
        }
    }

    suspend fun isConversationEmpty(userId: String): Boolean {
        val conversation = memoryCache.get(userId)
        val conversationList = conversation?.conversationList ?: emptyList()

        // Returns true both when nothing is cached for the user and when the cached list has no
        // items.
        return conversation == null || conversationList.isEmpty()
    }

}
