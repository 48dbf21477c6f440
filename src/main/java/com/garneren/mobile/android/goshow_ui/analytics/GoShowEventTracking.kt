package com.garneren.mobile.android.goshow_ui.analytics

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.ErrorEvent

/**
 * Base class used to notify the analytics about the Go Show rebooking actions,
 * together with the information of the current trip.
 */
abstract class GoShowEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val getCheckinTripParamsUseCase: GetCheckinTripParamsUseCase
) {

    /**
     * Protected method allowing to send analytics for a checkin event
     *
     * @param checkinGroups the check-in groups used to build the trip parameters
     * @param goshowParameterType the GoShowParameterType used to select which parameters are used for the analytics
     * @param e optional error reported as a technical error event
     * @param genericParamsBlock few parameters to be added in the analytics block
     */
    protected fun sendCheckinEvent(
        checkinGroups: CheckinGroups? = null,
        goshowParameterType: GoshowParameterType = GoshowParameterType.Default,
        e: Throwable? = null,
        genericParamsBlock: () -> Map<String, Any>,
    ) {
        // Without check-in groups no trip parameters are built, but the event is still sent with
        // only the generic parameters.
        val checkinEventData = checkinGroups?.let {
            getCheckinTripParamsUseCase.getTripParams(it, goshowParameterType)
        } ?: emptyMap()
        // A null throwable sends no error event. Any throwable given is reported as a technical
        // error.
        val errorEvent = e?.let { ErrorEvent.Technical(it) }

        // Generic parameters are added after trip parameters, so the generic value wins on a
        // duplicate key.
        firebaseRepository.sendEvent(
            action = "rebooking_action",
            additionalParams = checkinEventData +
                    genericParamsBlock.invoke(),
            errorEvent = errorEvent
        )
    }
}
