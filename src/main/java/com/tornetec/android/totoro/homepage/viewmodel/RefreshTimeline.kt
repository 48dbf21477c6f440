/*
 * Suspends while the repository refreshes its HP timeline data.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.homepage.HomepageRepository

suspend fun refreshTimeline(repository: HomepageRepository) {
    repository.refreshDataHPTimeLineData()
}
