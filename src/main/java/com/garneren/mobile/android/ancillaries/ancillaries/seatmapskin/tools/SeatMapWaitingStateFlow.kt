/*
 * Counts overlapping loading requests and publishes a (loading, type) pair. The first start emits
 * true with its type, and the stop that brings the count back to zero emits false with null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SeatMapWaitingStateFlow {
    private val stateFlow = MutableStateFlow(Pair(false, null as LoadingType?))

    // Number of loading requests still running; loading is shown while it is above zero
    private val pendingRequests = AtomicInteger(0)

    val loadingState: StateFlow<Pair<Boolean, LoadingType?>>
        get() = stateFlow

    suspend fun stopLoading() {
        while (true) {
            val current = pendingRequests.get()
            if (current <= 0) return
            // The compare-and-set loop keeps racing stops from taking the count below zero, and a
            // stop at zero does nothing.
            if (pendingRequests.compareAndSet(current, current - 1)) {
                if (current == 1) {
                    stateFlow.emit(Pair(false, null))
                }
                return
            }
        }
    }

    suspend fun startLoading(type: LoadingType) {
        // Only the step from 0 to 1 emits, so starting SeatMap and then PremiumUpsell keeps the
        // type at SeatMap until both stop.
        if (pendingRequests.getAndIncrement() == 0) {
            stateFlow.emit(Pair(true, type))
        }
    }
}
