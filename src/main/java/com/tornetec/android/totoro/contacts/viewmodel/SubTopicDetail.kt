/*
 * Fetches sub-topic details for the MOBILE channel on the caller's dispatcher and passes them to
 * handleSubTopicDetails. Exceptions go to errorLiveData, and the waiting state always ends.
 */
package com.tornetec.android.totoro.contacts.viewmodel

import com.garneren.mobile.android.cul.session.model.User

internal suspend fun ContactUsViewModel.loadSubTopicDetail(user: User) {
    waitingLiveData.beginWaiting()
    try {
        // Append "TICKET_OFFICES" to countryCode for ticket office sub-topics
        val queryCountryCode = countryCode?.let {
            // The match ignores case, so countryCode FR with sub-topic ticket_offices_x queries
            // FR,TICKET_OFFICES.
            if (subTopicCode.contains(TICKET_OFFICES, true)) "$it,$TICKET_OFFICES" else it
        }

        val response = queryCountryCode?.let {
            contactUsComponent.getSubTopicDetail(
                user.gin,
                topicCode,
                subTopicCode,
                it,
                CHANNEL
            )
        }

        response?.let { handleSubTopicDetails(it) }
    } catch (e: Exception) {
        errorLiveData.postValue(e)
    } finally {
        waitingLiveData.endWaiting()
    }
}

private const val TICKET_OFFICES = "TICKET_OFFICES"
private const val CHANNEL = "MOBILE"
