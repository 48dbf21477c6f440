package com.tornetec.android.totoro

import com.garneren.mobile.android.cul.config.IApplicationConfigRepository

/**
 * Observer of the online state of the [IApplicationConfigRepository].
 * @param configRepository The [IApplicationConfigRepository] injected to get the online state as a flow.
 * @param application The [TotoroApplication] injected.
 */
internal class OnlineStateObserver(private val configRepository: IApplicationConfigRepository, private val application: TotoroApplication) {

    /**
     * Method to start collecting the [IApplicationConfigRepository.onlineState], keeping only the `true` values,
     * each of which starts the check version screen.
     */
    suspend fun observe() {
        // Suspends the calling coroutine while onlineState keeps emitting; each true starts the
        // check version screen, and false values do nothing.
        BooleanFilterFlow(configRepository.onlineState)
            .collect(StartCheckVersionCollector(application))
    }
}
