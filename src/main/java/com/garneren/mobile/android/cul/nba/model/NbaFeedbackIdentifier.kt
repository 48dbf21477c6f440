/*
 * Groups the feedback URL, channel, action id and component, which defaults to "BANNER".
 */
package com.garneren.mobile.android.cul.nba.model

data class NbaFeedbackIdentifier(val feedbackUrl: String, val channel: String, val actionId: String, val component: String = "BANNER")
