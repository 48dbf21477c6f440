package com.tornetec.android.totoro.homepage.extensions

import com.garneren.mobile.android.homepage.model.BoardingPassTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard

/**
 * Function for mapping each card index to the local departure time
 * of the nearest boarding pass card at or after that index
 */
fun List<HomeCard>.mapBoardingPassTimes(): Map<Int, Long?> {
    val boardingPassTimes: MutableMap<Int, Long?> = mutableMapOf()

    var nextBpTime: Long? = null
    // Walking backwards carries the nearest later time. For [A, BP(100), B, BP(200), C] the result
    // is {0:100, 1:100, 2:200, 3:200, 4:null}.
    for (index in this.indices.reversed()) {
        (this[index] as? BoardingPassTimelineCard)?.departureDateTime?.let {
            nextBpTime = it
        }
        boardingPassTimes[index] = nextBpTime
    }

    return boardingPassTimes
}
