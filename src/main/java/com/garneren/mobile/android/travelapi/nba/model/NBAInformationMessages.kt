package com.garneren.mobile.android.travelapi.nba.model

/**
 * List of information messages
 * @property refreshDate The refresh date (timestamp)
 * @property informationMessages The list of information messages
 * @property total The total number of messages
 * @property acknowledged The total number of acknowledged messages
 * @property unacknowledged The total number of unacknowledged messages
 * @property feedbackUrl The url to post feedback data for this information messages
 */
public data class NBAInformationMessages(
    val refreshDate: Long = 0,
    val informationMessages: List<NBAInformationMessage> = emptyList(),
    val total: Int = 0,
    val acknowledged: Int = 0,
    val unacknowledged: Int = 0,
    val feedbackUrl: String? = null
)
