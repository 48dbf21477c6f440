package com.tornetec.android.totoro.sscop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.SSCOPAlternativeFailedException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.asLiveData
import com.garneren.mobile.android.common.util.extension.capitalizeFirst
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.DateFormatter
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.sscop.alternatives.SSCOPAlternativeFlightType
import com.tornetec.android.totoro.sscop.alternatives.SSCOPAlternativeFlightsAdapter.SSCOPAlternativeConnectionItem
import com.tornetec.android.totoro.util.livedata.WaitingLiveData
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * ViewModel for the SSCOP transfer screen.
 * Loads the alternative flights, keeps the selections and confirms the transfer.
 */
class SSCOPTransferViewModel(
    /** Booking code (record locator) used in the checkin flow. */
    val bookingCode: String,
    private val checkinRepository: ICheckinFeatureRepository,
    reservationRepository: IReservationRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository,
    private val sscopEventTracking: SSCOPEventTracking,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    private var outboundSelection: CheckinConnectionWithAlternative? = null
    private var inboundSelection: CheckinConnectionWithAlternative? = null
    private var selectedFlightType: SSCOPAlternativeFlightType? = null
    private var alternativeFlightsId: String? = null
    /**
     * Also read outside this class, and set only from the outbound load.
     */
    var isTransferFlow = false
    private var isLoaded = false

    private val checkinGroupsData = MutableLiveData<CheckinGroups>()
    /** Updated [CheckinGroups] after a transfer is completed. */
    val checkinGroups: LiveData<CheckinGroups> = checkinGroupsData.asLiveData()

    /**
     * Empty defaults make the getters return null until a response arrives.
     */
    private var outboundFlights: CheckinAlternativeFlights = CheckinAlternativeFlights()

    private var inboundFlights: CheckinAlternativeFlights = CheckinAlternativeFlights()

    /**
     * One date placeholder followed by four connection placeholders, five items in all.
     */
    private val shimmerItems: List<SSCOPAlternativeConnectionItem> = listOf(
        SSCOPAlternativeConnectionItem.ShimmerDateItem()
    ) + List(4) { SSCOPAlternativeConnectionItem.ShimmerConnectionItem() }

    private val connectionItemsData =
        MutableLiveData<List<SSCOPAlternativeConnectionItem>>()
    /** Outbound alternative flight items ready for display. */
    val connectionItems: LiveData<List<SSCOPAlternativeConnectionItem>> = connectionItemsData

    private val inboundItemsData =
        MutableLiveData<List<SSCOPAlternativeConnectionItem>>()
    /** Inbound alternative flight items ready for display. */
    val inboundItems: LiveData<List<SSCOPAlternativeConnectionItem>> = inboundItemsData

    private val errorData = MutableLiveData<Exception>()
    /** Errors encountered during loading or checkin confirmation. */
    val errors: LiveData<Exception> = errorData.asLiveData()

    private val inboundSkippedData = MutableLiveData<Boolean>()
    /** Emits true when the transfer is continued in a transfer flow without an inbound selection. */
    val inboundSkipped: LiveData<Boolean> = inboundSkippedData

    /** Indicates that a checkin confirmation request is in progress. */
    val waitingLiveData = WaitingLiveData()

    /** Notification messages returned by the checkin API for the active offers. */
    var notifications: ArrayList<String> = ArrayList()

    private var reservation: Reservation? = null

    init {
        // Read once at construction. bookingLink and requestManageBooking both depend on it.
        reservation = reservationRepository.getReservation(bookingCode)

        viewModelScope.launch(dispatcher.io()) {
            try {
                // Placeholders are shown first and replaced when buildItems posts the real list.
                connectionItemsData.postValue(shimmerItems)
                val result = checkinRepository.getAlternativeFlightsForSSCOP(bookingCode)
                notifications = result.notifications.toNotificationTexts()
                alternativeFlightsId = result.id
                // all() is true on an empty list, so a response with no connections is treated as
                // a transfer flow.
                isTransferFlow = result.connections.all { connection ->
                    connection.itineraryType?.isTransfer == true
                }
                // The outbound list marks its first connection as the original, while the inbound
                // list marks its last.
                result.connections
                    .firstOrNull()?.markAsOriginal()
                outboundFlights = result
                // Set before buildItems so clearSelection does not rebuild from the empty default
                // flights before the first load finishes.
                isLoaded = true
                buildItems(outboundFlights, connectionItemsData)
            } catch (e: Exception) {
                // The original exception is replaced, so observers only see
                // SSCOPAlternativeFailedException for load failures.
                errorData.postValue(SSCOPAlternativeFailedException())
            }
        }
    }

    /**
     * Loads inbound alternative flights using the chosen outbound selection
     * as the connection to rebook.
     */
    private fun loadInboundAlternatives(outboundConnection: CheckinConnectionWithAlternative?) {
        viewModelScope.launch(dispatcher.io()) {
            try {
                inboundItemsData.postValue(shimmerItems)
                // Sends the last outbound connection id and the chosen outbound id, which may be
                // null, with the transfer flag.
                val result = checkinRepository.getAlternativeFlightsForSSCOP(
                    bookingCode,
                    outboundFlights.connections.lastOrNull()?.id,
                    outboundConnection?.id,
                    isTransferFlow
                )
                // Replaces the outbound notifications and id, so a later confirmation uses the
                // inbound result's id.
                notifications = result.notifications.toNotificationTexts()
                alternativeFlightsId = result.id
                result.connections
                    .lastOrNull()?.markAsOriginal()
                inboundFlights = result
                buildItems(inboundFlights, inboundItemsData)
            } catch (e: Exception) {
                errorData.postValue(SSCOPAlternativeFailedException())
            }
        }
    }

    /** Converts checkin notification entities into plain text messages for the UI. */
    private fun List<CheckinNotification>.toNotificationTexts(): ArrayList<String> {
        // Null and empty texts are dropped.
        return mapNotNull { notification ->
            notification.text?.takeIf { it.isNotEmpty() }
        }.toCollection(ArrayList())
    }

    /**
     * Confirms the changed selections with the checkin API and exposes
     * the updated [CheckinGroups] via [checkinGroups].
     */
    fun refreshCheckinGroupsAfterTransfer() {
        // Without an id from a successful load, nothing is sent and no waiting state starts.
        val flightsId = alternativeFlightsId ?: return
        viewModelScope.launch(dispatcher.io()) {
            try {
                waitingLiveData.startWaiting()
                var newGroups: CheckinGroups? = null
                // Only selections that differ from the current connection are sent
                val selections = listOfNotNull(
                    if (getSelectedConnection(SSCOPAlternativeFlightType.OUTBOUND)?.id == outboundSelection?.id) {
                        null
                    } else {
                        outboundSelection
                    },
                    if (getSelectedConnection(SSCOPAlternativeFlightType.INBOUND)?.id != inboundSelection?.id) {
                        inboundSelection
                    } else {
                        null
                    }
                )
                // Selections are sent one at a time. newGroups keeps only the last response. If a
                // call throws, the loop stops, any earlier selection has already been sent and
                // tracked, and no groups are posted.
                for (connectionToSelect in selections) {
                    newGroups = checkinRepository.selectAlternativeFlight(
                        bookingCode,
                        flightsId,
                        connectionToSelect
                    )
                    sscopEventTracking.trackTransferSuccess()
                }
                // When no selection was sent, newGroups stays null and checkinGroups does not
                // emit.
                newGroups?.let {
                    checkinGroupsData.postValue(it)
                }
            } catch (e: Exception) {
                sscopEventTracking.trackTransferError()
                // Unlike loading failures, the raw exception is posted here.
                errorData.postValue(e)
            } finally {
                // Runs on success and failure, so the waiting state never stays on after an error.
                waitingLiveData.stopWaiting()
            }
        }
    }

    /**
     * Returns the current connection for the requested [alternativeFlightType]:
     * - For [SSCOPAlternativeFlightType.OUTBOUND], the first outbound connection is returned.
     * - For any other type, the last inbound connection is returned.
     *
     * @param alternativeFlightType The referenced SSCOP alternative flight type.
     */
    fun getSelectedConnection(
        alternativeFlightType: SSCOPAlternativeFlightType
    ): CheckinConnectionWithAlternative? {
        // Every type other than OUTBOUND, including BOTH, reads the last inbound connection.
        return if (SSCOPAlternativeFlightType.OUTBOUND == alternativeFlightType) {
            outboundFlights.connections.firstOrNull()
        } else {
            inboundFlights.connections.lastOrNull()
        }
    }

    /**
     * Returns the previously selected flight for the provided [alternativeFlightType].
     */
    fun getSelection(
        alternativeFlightType: SSCOPAlternativeFlightType
    ): CheckinConnectionWithAlternative? {
        return if (SSCOPAlternativeFlightType.OUTBOUND == alternativeFlightType) {
            outboundSelection
        } else {
            inboundSelection
        }
    }

    /** Sends the manage-booking request for the first passenger of the booking. */
    fun requestManageBooking() {
        // Skipped when there is no reservation, no passenger or no last name.
        val lastName = reservation?.passengers?.firstOrNull()?.lastName
            ?: return
        manageMyBookingRepository.refreshReservation(
            sessionRepository.getCurrentUser(),
            bookingCode,
            lastName
        )
    }

    /** Tracks the display of the alternative flights with the current connection state. */
    fun trackBookingState() {
        val flight = if (outboundSelection != null && isTransferFlow) {
            outboundFlights.connections.lastOrNull()
        } else {
            outboundFlights.connections.firstOrNull()
        }
        val connections = flight?.alternatives
        // A missing connection or a null alternatives list counts as having connections here,
        // unlike buildItems, which treats both as empty.
        val noConnection = connections != null && connections.isEmpty()

        sscopEventTracking.trackDisplay(
            noConnection,
            bookingLink.isNotNullOrEmpty(),
            !noConnection
        )
    }

    /** Tracks a user cancellation event. */
    fun trackCancel() = sscopEventTracking.trackCancel()

    /** Tracks a user confirmation event. */
    fun trackContinue() = sscopEventTracking.trackContinue()

    /** Tracks a user back navigation event. */
    fun trackBack() = sscopEventTracking.trackBack()

    /** Tracks a user action on the confirm button. */
    fun trackConfirm() = sscopEventTracking.trackConfirm()

    /** Tracks a user retry event. */
    fun trackRetry() = sscopEventTracking.trackRetry()

    /** Tracks a user help navigation event. */
    fun trackHelp() = sscopEventTracking.trackHelp()

    /** Tracks a user interaction on the details button. */
    fun trackDetails() = sscopEventTracking.trackDetails()

    /** Tracks a user skip event. */
    fun trackSkip() = sscopEventTracking.trackSkip()

    /** Selects the [connection] for the requested [alternativeFlightType]. */
    fun selectConnection(
        connection: CheckinConnectionWithAlternative,
        alternativeFlightType: SSCOPAlternativeFlightType
    ) {
        if (SSCOPAlternativeFlightType.INBOUND == alternativeFlightType) {
            inboundSelection = connection
        } else {
            outboundSelection = connection
        }
    }

    /** Clears the selection for the requested [alternativeFlightType]. */
    fun clearSelection(alternativeFlightType: SSCOPAlternativeFlightType) {
        if (SSCOPAlternativeFlightType.OUTBOUND == alternativeFlightType) {
            outboundSelection = null
            // Before loading completes, only the selection is cleared. The shimmer items stay.
            if (isLoaded) {
                buildItems(outboundFlights, connectionItemsData)
            }
        } else {
            inboundSelection = null
            // Clearing the inbound selection reloads inbound alternatives for the current outbound
            // selection, which may be null.
            loadInboundAlternatives(outboundSelection)
        }
    }

    /**
     * In a transfer flow without an inbound selection, shows the loading items and emits
     * [inboundSkipped]; otherwise confirms the selections via [refreshCheckinGroupsAfterTransfer].
     */
    fun continueTransfer() {
        // Shimmer items go to the outbound list, not the inbound one, before the skip is emitted.
        if (isTransferFlow && inboundSelection == null) {
            connectionItemsData.postValue(shimmerItems)
            inboundSkippedData.postValue(true)
        } else {
            refreshCheckinGroupsAfterTransfer()
        }
    }

    /** Builds and posts display items from the given [flights] to the provided [data]. */
    private fun buildItems(
        flights: CheckinAlternativeFlights,
        data: MutableLiveData<List<SSCOPAlternativeConnectionItem>>
    ) {
        val items = mutableListOf<SSCOPAlternativeConnectionItem>()
        // Once an outbound selection exists in a transfer flow, the list is built from the last
        // connection instead of the first. trackBookingState picks the same connection.
        val firstAlternative = flights.connections
            .let { allConnections ->
                if (outboundSelection != null && isTransferFlow) {
                    allConnections.lastOrNull()
                } else {
                    allConnections.firstOrNull()
                }
            }
        val alternatives = firstAlternative?.alternatives.orEmpty()
        val noConnection = alternatives.isEmpty()
        // With no alternatives, only the no-connection and contact items are shown, plus the
        // cancel item when a link exists.
        if (noConnection) {
            items.add(SSCOPAlternativeConnectionItem.NoConnectionItem())
            items.add(SSCOPAlternativeConnectionItem.ContactUsItem())
        } else {
            if (isTransferFlow) {
                // Computed once and reused on later rebuilds. It stays null when neither end is
                // impacted, so it is computed again on the next build. An empty list or all
                // impacted connections gives BOTH, and the first connection is checked before the
                // last.
                if (selectedFlightType == null) {
                    selectedFlightType = when {
                        flights.connections.isEmpty() -> {
                            SSCOPAlternativeFlightType.BOTH
                        }

                        flights.connections.all { it.isImpacted } -> {
                            SSCOPAlternativeFlightType.BOTH
                        }

                        flights.connections.firstOrNull()?.isImpacted == true -> {
                            SSCOPAlternativeFlightType.OUTBOUND
                        }

                        flights.connections.lastOrNull()?.isImpacted == true -> {
                            SSCOPAlternativeFlightType.INBOUND
                        }

                        else -> {
                            null
                        }
                    }
                }
                selectedFlightType?.let { selectedFlightType ->
                    items.add(SSCOPAlternativeConnectionItem.NotificationItem(selectedFlightType))
                }

                // In a transfer flow, the current connection is listed first, flagged with true,
                // under an unlabelled date header.
                if (firstAlternative != null) {
                    items.add(SSCOPAlternativeConnectionItem.DateItem())
                    items.add(SSCOPAlternativeConnectionItem.ConnectionItem(firstAlternative, true))
                }
            }

            // A header is added whenever the month label differs from the previous connection's.
            // Only consecutive connections share a header: months Jan, Jan, Feb give two headers,
            // while Jan, Feb, Jan give three.
            var currentGroup: String? = null
            // A single Calendar in the default time zone is reused for every departure time.
            val calendar = Calendar.getInstance()
            alternatives.forEach { connection ->
                calendar.timeInMillis = connection.departureTime
                val groupName = DateFormatter.monthFormat.format(calendar.time)
                    .capitalizeFirst(Locale.getDefault())
                if (groupName != currentGroup) {
                    items.add(SSCOPAlternativeConnectionItem.DateItem(groupName as String))
                    currentGroup = groupName
                }
                items.add(SSCOPAlternativeConnectionItem.ConnectionItem(connection))
            }
        }
        // Added in both branches, carrying whether alternatives were empty.
        if (bookingLink.isNotNullOrEmpty()) {
            items.add(
                SSCOPAlternativeConnectionItem.CancelBookingItem(
                    bookingLink ?: "",
                    noConnection
                )
            )
        }
        data.postValue(items)
    }

    private val bookingLink: String?
        get() = reservation?.links?.cancelBookingUrl
}
