/*
 * Keeps the flight-information widget in step with booking data and routes its check-in results to
 * a screen. At construction it collects three flows on its own scope: the booking loading flag,
 * the user state and the provider's check-in results. The first two ask the provider to redraw the
 * widget. Each successful check-in result is turned into an activity task stack by
 * launchWidgetTarget. The collectors run until finalize cancels the scope.
 */
package com.tornetec.android.totoro.appwidget.flightinformation

import android.content.Context
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.allPassengersEligible
import com.garneren.mobile.android.checkin_ui.activity.CheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinBoardingPassActivity
import com.garneren.mobile.android.checkin_ui.activity.sscop.SSCOPAlternativeFlightActivity
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getConnectionDisruptionNotifications
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FlightInformationAppWidgetUpdater(
    private val context: Context,
    manageMyBookingRepository: IManageMyBookingRepository,
    reservationRepository: IReservationRepository
) : CoroutineScope {

    // A single supervisor job, built before init launches on it, is shared by every launch.
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    init {
        // Redraws on each emission of false, that is, when booking data is not loading.
        manageMyBookingRepository.observeLoading()
            .onEach { if (it.not()) FlightInformationAppWidgetProvider.requestWidgetUpdate(context = context) }
            .launchIn(this)

        // Every user state emission triggers a redraw, with no filtering.
        reservationRepository.getUserStateFlow()
            .onEach { FlightInformationAppWidgetProvider.requestWidgetUpdate(context = context) }
            .launchIn(this)

        FlightInformationAppWidgetProvider.checkinResults
            .onEach {
                if (it.isSuccess) {
                    // Failed results are skipped, and a success holding null also ends this
                    // emission without navigating.
                    val (checkinGroup, connectionCode) = it.getOrNull() ?: return@onEach
                    // The reservation is looked up by connection code in the current user state
                    // value and may be null.
                    launchWidgetTarget(checkinGroup, connectionCode, reservationRepository.getUserStateFlow().value.getReservation(connectionCode))
                }
            }
            .launchIn(this)
    }

    /**
     * With no check-in group, trip details open. An SSCOP redirect with a known reservation leads
     * to the alternative-flight screen. In other cases, boarding passes open when all passengers
     * are eligible and none is pending, and otherwise the check-in flow opens.
     */
    private fun launchWidgetTarget(checkinGroup: CheckinGroups?, connectionCode: String, reservation: Reservation?) {
        if (checkinGroup != null) {
            if (checkinGroup.checkinRedirectLinks?.checkinToOtherAirlineDueToSSCOP != null && reservation != null) {
                val connection = reservation.connections.firstOrNull { it.code == connectionCode }
                // Only the first disruption notification of the matching connection is used, and
                // the other model fields are left null.
                val sscopCheckinGroupModel = connection?.getConnectionDisruptionNotifications()?.map {
                    SSCOPCheckinGroupModel(
                        bookingCode = reservation.reservationId,
                        sscopRebookLink = it.link,
                        confirmRebookingLink = null,
                        airlineCode = null,
                        operatingFlightNumber = null,
                        lastName = null
                    )
                }?.firstOrNull()

                // The home tab is the fallback when no connection matches or it has no
                // notification.
                sscopCheckinGroupModel?.run {
                    FlightInformationAppWidgetProvider.startTaskStack(context, SSCOPAlternativeFlightActivity.createIntent(context, this))
                } ?: FlightInformationAppWidgetProvider.startTaskStack(context, MainActivity.newIntent(context, BottomNavigationItemsList.Home()))
            } else {
                if (checkinGroup.allPassengersEligible() && !checkinGroup.hasPendingCheckin) {
                    FlightInformationAppWidgetProvider.startTaskStack(
                        context,
                        CheckinBoardingPassActivity.createIntent(context, connectionCode, docType = ConfirmationDocumentType.BOARDING_PASS.type)
                    )
                } else {
                    FlightInformationAppWidgetProvider.startTaskStack(
                        context,
                        CheckinActivity.createIntent(context, connectionCode, entryPoint = AnalyticsEntryPoint.WIDGET)
                    )
                }
            }
        } else {
            FlightInformationAppWidgetProvider.startTaskStack(context, TripDetailActivity.createIntent(context, connectionCode))
        }
    }

    /**
     * Cancels the scope and with it every collector started in init; this happens only when the
     * garbage collector calls finalize.
     */
    protected fun finalize() {
        cancel()
    }
}
