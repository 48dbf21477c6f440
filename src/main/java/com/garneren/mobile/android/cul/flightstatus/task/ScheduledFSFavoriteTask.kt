/*
 * Scheduled task that asks the flight status repository to fetch favorite flights, passing true.
 * Its tag, reset delay, run-count limit and shared-preferences execution time all go to the
 * ScheduledTask base class.
 */
package com.garneren.mobile.android.cul.flightstatus.task

import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.cul.taskmanager.model.ScheduledTask
import com.garneren.mobile.android.cul.taskmanager.source.SchedulerExecutionTimeSharedPreferences

/**
 * FlightStatus scheduled task to refresh user's favorite flights
 */
class ScheduledFSFavoriteTask(
    schedulerExecutionTimeSharedPreferences: SchedulerExecutionTimeSharedPreferences,
    private val flightStatusRepository: IFlightStatusRepository
) : ScheduledTask(
    tag = "FLIGHT_STATUS_FAVORITE",
    resetDelay = 900000L,
    maxRunCount = 0,
    schedulerExecutionTime = schedulerExecutionTimeSharedPreferences
) {
    /**
     * Called for each scheduled run, and every run makes the same fetchFavorites(true) call.
     */
    override suspend fun runTask() {
        flightStatusRepository.fetchFavorites(true)
    }

    companion object
}
