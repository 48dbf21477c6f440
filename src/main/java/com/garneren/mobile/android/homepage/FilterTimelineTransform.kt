/*
 * Returns a copy of the timeline data whose list omits entries with an excluded title, leaving
 * other fields unchanged and keeping order.
 */
package com.garneren.mobile.android.homepage

import com.garneren.mobile.android.homepage.model.HomePageTimeLineData

internal class FilterTimelineTransform {
    suspend operator fun invoke(
        data: HomePageTimeLineData,
        excludedTitles: List<String>
    ): HomePageTimeLineData {
        return data.copy(
            timeLineList = data.timeLineList.filter { !excludedTitles.contains(it.title) }
        )
    }
}
