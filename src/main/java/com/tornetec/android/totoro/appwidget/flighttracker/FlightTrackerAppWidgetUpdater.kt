/*
 * Turns each emission of the favorites flow into a rebuild request for all flight tracker widgets.
 * Collection starts in init as soon as an instance is built, on the instance's own SupervisorJob
 * scope on the Default dispatcher, and stops only when that scope is cancelled.
 */
package com.tornetec.android.totoro.appwidget.flighttracker

import android.content.Context
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext

/**
 * Class in charge to watch for any modifications in favorites and update widgets
 */
internal class FlightTrackerAppWidgetUpdater(
    private val context: Context,
    flightStatusRepository: IFlightStatusRepository
) : CoroutineScope {

    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.Default

    init {
        // The emitted favorites value is ignored; only the fact that the flow emitted matters.
        flightStatusRepository.observeFavorites().onEach {
            FlightTrackerAppWidgetProvider.requestWidgetUpdate(context)
        }.launchIn(this)
    }

    @Suppress("Deprecation")
    protected fun finalize() {
        cancel()
    }
}
