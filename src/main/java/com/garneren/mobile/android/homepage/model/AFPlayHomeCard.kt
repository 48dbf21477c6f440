package com.garneren.mobile.android.homepage.model

/**
 * Timeline card inviting to the in-flight press and entertainment offer. It carries no data: the
 * repository adds it while the feature is on and the trip is not disrupted.
 */
object AFPlayHomeCard : HomeCard("AF_PLAY_TIMELINE_CARD")
