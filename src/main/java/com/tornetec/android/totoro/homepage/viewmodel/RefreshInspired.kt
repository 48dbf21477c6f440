/*
 * Suspends while the repository refreshes its HPGetInspired data.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.homepage.HomepageRepository

suspend fun refreshInspired(repository: HomepageRepository) {
    repository.refreshHPGetInspiredData()
}
