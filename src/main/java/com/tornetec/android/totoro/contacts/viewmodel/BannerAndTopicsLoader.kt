package com.tornetec.android.totoro.contacts.viewmodel

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.cul.session.model.User
import com.tornetec.android.totoro.contacts.data.ContactUsTopicInfoDataItem
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Fetches banners, topics and AI assistant topics in parallel, then combines into the final list.
 *
 * AI assistant topics are best-effort: if they fail, topics still display without the AI block.
 * AI topics are matched with traditional topics by code to avoid duplication.
 */
internal suspend fun CoroutineScope.loadBannerAndTopics(viewModel: ContactUsViewModel, user: User) {
    viewModel.waitingLiveData.beginWaiting()
    try {
        val aiDeferred = async { viewModel.contactUsComponent.getAiAssistantTopics() }
        val bannerDeferred = async { viewModel.contactUsComponent.getBanners(user.gin) }
        val topicsDeferred = async { viewModel.contactUsComponent.getTopicsSubTopics(user.gin).topics }

        // A banner or topic failure is thrown here, so nothing is posted and the error path runs
        // instead.
        val banner = bannerDeferred.await()
        val topics = topicsDeferred.await()

        // AI assistant topics are best-effort: if they fail or return empty,
        // display remaining topics normally without the AI assistant block.
        val aiAssistantTopics = runCatching { aiDeferred.await() }.getOrDefault(emptyList())

        // With no banners and no topics, nothing is posted and the previous list stays shown.
        if (banner.Banners.isNotEmptyCollection() || topics.isNotEmptyCollection()) {
            // Separate AI assistant topics from traditional ones
            val aiTopicCodes = aiAssistantTopics
                .filter { it.enabled }
                .mapTo(HashSet()) { it.code.lowercase(Locale.ROOT) }

            // A topic with a null code never matches, so it stays in the ordinary list.
            val (aiEnabledTopics, otherTopics) = topics.partition { topic ->
                topic.code?.lowercase(Locale.ROOT) in aiTopicCodes
            }

            // Final order: service information, banners, AI assistant block, then the remaining
            // topics.
            viewModel.mutableTopicsLiveData.postValue(
                listOfNotNull(
                    // ⚠️ x Service Information Banner, only for gin empty
                    if (user.isGinEmpty()) {
                        ContactUsTopicInfoDataItem.ServiceInformation
                    } else {
                        null
                    }
                ).plus(
                    // ⚠️ x Notification banner
                    banner.Banners.map { Banner ->
                        ContactUsTopicInfoDataItem.NotificationBanner(Banner)
                    }
                ).plus(
                    // ⚠️ x AI Assistant Topics (subset matching AIAssistantAvailable = true)
                    listOfNotNull(
                        if (aiEnabledTopics.isNotEmpty()) {
                            ContactUsTopicInfoDataItem.AiAssistantTopicInformation(aiEnabledTopics)
                        } else {
                            null
                        }
                    )
                ).plus(
                    // ⚠️ x Topics (only those not already shown in AI assistant block)
                    otherTopics.map { Topics ->
                        ContactUsTopicInfoDataItem.TopicInformation(Topics)
                    }
                )
            )
        }
    } catch (exception: Exception) {
        viewModel.mutableErrorLiveData.postValue(exception)
    } finally {
        // Runs on success, error or cancellation, so the waiting state is always ended.
        viewModel.waitingLiveData.endWaiting()
    }
}
