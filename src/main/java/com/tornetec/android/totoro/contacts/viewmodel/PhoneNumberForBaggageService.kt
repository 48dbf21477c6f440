/*
 * Fetches baggage-service sub-topic details on the IO dispatcher and passes them to
 * handleSubTopicDetails. It holds the waiting state the whole time and posts any exception to
 * errorLiveData.
 */
package com.tornetec.android.totoro.contacts.viewmodel

import com.garneren.mobile.android.cul.session.model.User
import kotlinx.coroutines.withContext

/**
 * Loads the sub-topic details used for the baggage service phone number.
 */
internal suspend fun ContactUsViewModel.loadPhoneNumberForBaggageService(
    user: User
) {
    waitingLiveData.beginWaiting()
    try {
        val response = withContext(dispatcherProvider.ioDispatcher) {
            // Without a countryCode the block yields null, so no request is sent and handling is
            // skipped.
            countryCode?.let {
                contactUsComponent.getPhoneNumberForBaggage(
                    user.gin,
                    topicCode,
                    subTopicCode,
                    it,
                    channelFilter
                )
            }
        }

        response?.let { handleSubTopicDetails(it) }

        // Update explicitly the phone number
        updatePhoneNumber("")

    } catch (e: Exception) {
        errorLiveData.postValue(e)

    } finally {
        // Runs on both success and failure, so endWaiting always balances beginWaiting.
        waitingLiveData.endWaiting()
    }
}
