/*
 * Turns an incoming deep link, given either as an Android Uri or as an AppsFlyer DeepLink, into
 * one DeepLinkDataWrapper that the screen observes through deepLinkData and routes on.
 * processDeepLink reads the scheme, target and query values from whichever source it gets. On the
 * IO dispatcher it matches the path by prefix against deeplinkPatterns and sends the match to one
 * handler per pattern. The trip, check-in and ancillary handlers look the booking up in the cached
 * reservations and may import it or refresh its check-in groups through the booking repository.
 * When that fails they fall back to the next trip, the trip list or the home page. waitingLiveData
 * is raised around the work, and the save and initialize methods pass booking, deal, destination
 * and checkout data on to their repositories.
 */
package com.tornetec.android.totoro.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.booking.feature.IDeeplinkDataStoreRepository
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkBookingData
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDealData
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.getAllSegments
import com.garneren.mobile.android.common.util.constant.AirshipCustomEvent
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.mmb.event.OnImportReservationEvent
import com.garneren.mobile.android.cul.mmb.model.ManageMyBookingTopics
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.cul.reservation.extension.findNextConnection
import com.garneren.mobile.android.cul.reservation.extension.getCheckinPathAndGroups
import com.garneren.mobile.android.cul.reservation.extension.hasEnded
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.cul.session.model.LoginEntryPoint
import com.garneren.mobile.android.cul.session.model.User
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.hasProductOfClass
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.travelapi.broker.BrokerComponent
import com.garneren.mobile.android.travelapi.broker.entity.BrokerDeepLinkRequest
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.findConnectionForSegment
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantFirstName
import com.tornetec.android.totoro.deeplink.analytics.DeepLinkEventTracking
import com.tornetec.android.totoro.deeplink.analytics.PushType
import com.tornetec.android.totoro.deeplink.enum_.DeeplinkType
import com.tornetec.android.totoro.deeplink.extensions.extractPathId
import com.tornetec.android.totoro.deeplink.helper.DeepLinkHelper
import com.tornetec.android.totoro.util.extensions.sendCustomEvent
import com.tornetec.android.totoro.util.livedata.WaitingLiveData
import com.appsflyer.deeplink.DeepLink
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.garneren.mobile.android.gomobile.klm.R
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import java.util.concurrent.CancellationException

/**
 * Each repository serves one or a few handlers below. stringProvider supplies the patterns,
 * schemes and hosts the links are compared against, so routing depends entirely on those resource
 * values.
 */
class DeepLinkViewModel(
    private val stringProvider: StringProvider,
    private val reservationRepository: IReservationRepository,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val featureRepository: IFeatureRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val deeplinkDataStoreRepository: IDeeplinkDataStoreRepository,
    private val sessionRepository: ISessionRepository,
    private val brokerComponent: BrokerComponent,
    private val deepLinkEventTracking: DeepLinkEventTracking,
    private val airportMapsRepository: IAirportMapsRepository,
    private val checkoutInitializationRepository: ICheckoutInitializationRepository
) : ViewModel() {
    /**
     * Holds the routing result of the latest processDeepLink call. A value is posted only for
     * links that pass the scheme or dynamic-link host check; any other link leaves it unchanged.
     */
    private val mutableDeepLinkData = MutableLiveData<DeepLinkDataWrapper>()
    val deepLinkData: LiveData<DeepLinkDataWrapper> = mutableDeepLinkData

    /**
     * processDeepLink begins waiting before it resolves a link and ends it afterwards. The
     * check-in and import flows also begin waiting when they start and end it on error.
     */
    private val waitingLiveData: WaitingLiveData = WaitingLiveData()
    val isWaiting: LiveData<Boolean>
        get() = waitingLiveData

    /**
     * Read from the session repository on every access rather than stored here.
     */
    val loginEntryPoint: LoginEntryPoint
        get() = sessionRepository.loginEntryPoint

    /**
     * Not part of deeplinkPatterns, so no path prefix can produce it. It is only matched when the
     * fallback "/" plus the raw target equals it, and it then shares the exchange handler.
     */
    private val crmPushDeeplink = stringProvider.getString(R.string.dynamic_link_exchange_crmpush_deeplink)
    // The ancillary links (DeepLinkHelper names their types), each opening its product for the booking
    private val ancillaryPatterns = listOf(
        R.string.dynamic_link_baggage, R.string.dynamic_link_lounge, R.string.dynamic_link_wifi,
        R.string.dynamic_link_environmental, R.string.dynamic_link_insurance, R.string.dynamic_link_meals
    ).map { stringProvider.getString(it) }
    /**
     * The first pattern that prefixes the path wins. So when one pattern prefixes another, the
     * longer one must come first or its links land on the shorter one. The ancillary patterns are
     * appended last and only match paths no earlier entry prefixes.
     */
    private val deeplinkPatterns =
        listOf(
            stringProvider.getString(R.string.dynamic_link_home_pattern),
            stringProvider.getString(R.string.dynamic_link_check_in_pattern),
            // before the trip details pattern, which prefixes it
            stringProvider.getString(R.string.dynamic_links_next_trip_pattern),
            stringProvider.getString(R.string.dynamic_link_my_trip_pattern),
            stringProvider.getString(R.string.dynamic_link_profile_pattern),
            stringProvider.getString(R.string.dynamic_links_booking_flow_pattern),
            stringProvider.getString(R.string.dynamic_links_notification_pattern),
            stringProvider.getString(R.string.dynamic_links_notification_settings_pattern),
            stringProvider.getString(R.string.dynamic_links_top_deals_pattern),
            // before the destination pattern, which prefixes it
            stringProvider.getString(R.string.dynamic_links_destinations_list_pattern),
            stringProvider.getString(R.string.dynamic_links_destination_pattern),
            stringProvider.getString(R.string.dynamic_links_trip),
            stringProvider.getString(R.string.dynamic_link_seatmap),
            stringProvider.getString(R.string.dynamic_link_exchange_deeplink),
            stringProvider.getString(R.string.dynamic_links_airport_maps),
            stringProvider.getString(R.string.dynamic_link_checkout_pattern)
        ) + ancillaryPatterns

    private val externalPaths = listOf(
        "/check-in/deeplink/external",
        "/trip/external"
    )

    /**
     * Lazy, so the session's user state is first read when currentUser is used, which happens only
     * in importReservation.
     */
    private val userStateFlow by lazy { sessionRepository.userState }

    /**
     * Opens a new ancillary shop for the booking path and keeps the response only if it offers the
     * product class. It then asks the repository for the purchase intent, with the Push analytics
     * flow and Checkout as the next action. Any exception gives null, and the caller then falls
     * back to the trip screen for the booking.
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun getAncillaryIntent(
        context: Context,
        path: String,
        productClass: ProductClass,
        connectionId: String?,
        segmentId: String,
        groups: CheckinGroups?,
    ): Intent? = try {
        // takeIf turns a response that does not offer the product into null, so no intent is built
        // for it.
        ancillariesPurchaseRepository.startNewShop(path)?.takeIf { response ->
            // Environmental and insurance products are not bound to a segment or connection
            if (productClass == ProductClass.ENVIRONMENTAL || productClass == ProductClass.INSURANCE) {
                response.hasProductOfClass(productClass.className)
            } else {
                response.hasProductOfClass(
                    productClass.className,
                    segmentId = segmentId,
                    connectionId = connectionId
                )
            }
        }?.let {
            // Both the analytics flag and isCheckinContext come from the same test: check-in
            // groups were found, which only happens for seat map links.
            ancillariesPurchaseRepository.getAncillaryIntent(
                context,
                path,
                productClass,
                AnalyticsCheckoutFlow.Push(isInCheckinWindow = groups != null),
                AncillariesInput.NextAction.Checkout,
                segmentId,
                connectionId,
                isCheckinContext = groups != null
            )
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Reads the user state flow's current value on every access, so each import uses the user
     * signed in at that moment.
     */
    private val currentUser: User
        get() = userStateFlow.value

    /**
     * Extracts an id from the link's path and asks the broker for its content. A null Uri or a
     * path without an id gives null without any broker call.
     */
    private suspend fun resolveBrokerDeepLinkRequest(data: Uri?): BrokerDeepLinkRequest? {
        return data?.extractPathId()?.let { brokerId ->
            brokerComponent.getDeepLinkBrokerContent(brokerId)
        }
    }

    /**
     * listOfNotNull gives an airport list of zero or one entry: the airport found for the raw
     * code, or an empty list when the lookup returns null.
     */
    private fun buildAirportMapsDeeplink(
        airportCodeRaw: String,
        baggageBeltNumber: String?,
        gateNumber: String?
    ): AirportMapsDeeplinkDataWrapper {
        val airport = airportMapsRepository.findAirport(airportCodeRaw)

        return AirportMapsDeeplinkDataWrapper(
            baggageBelt = baggageBeltNumber,
            gate = gateNumber,
            airport = listOfNotNull(airport)
        )
    }

    /**
     * Never returns null. Without an airport code it still builds an airport maps result, carrying
     * the belt and gate with an empty airport list.
     */
    private fun resolveAirportMapsDeeplink(
        airportCodeRaw: String?,
        baggageBeltNumber: String?,
        gateNumber: String?
    ): DeepLinkDataWrapper {
        val airport = airportCodeRaw?.let { buildAirportMapsDeeplink(it, baggageBeltNumber, gateNumber) }
        return airport ?: AirportMapsDeeplinkDataWrapper(
            baggageBelt = baggageBeltNumber,
            gate = gateNumber,
            airport = emptyList()
        )
    }

    /**
     * Resolves seat map and ancillary product links. It tracks the push, finds the cached
     * reservation, picks the segment and connection the link names, and tries to build a purchase
     * intent for them. If the booking is not cached it returns the trip list. If no intent can be
     * built it returns the trip screen for the booking.
     */
    private suspend fun handleAncillaryDeepLink(
        context: Context,
        deeplinkType: DeeplinkType,
        bkgCode: String?,
        connectionId: String?,
        segmentId: String?
    ): DeepLinkDataWrapper {
        // BAGGAGE is tracked as a baggage delivery push; every other type, seat map included, is
        // tracked as an upgrade.
        val pushType = when (deeplinkType) {
            DeeplinkType.BAGGAGE -> PushType.BaggageDelivery
            else -> PushType.Upgrade
        }

        deepLinkEventTracking.trackNotificationAction(pushType)

        // A reservation missing from the cache gives the trip list. Inside let, the return on a
        // null bkgCode leaves the whole method, also with the trip list.
        return retrieveReservationFromCacheAsync(bkgCode).await()?.let { reservation ->
            val bookingCode = bkgCode ?: return MyTripListWrapper
            val segmentIdInt = segmentId?.toIntOrNull()
            // segmentId "3" picks the segment numbered 3, or null if the booking has none. A
            // missing or non-numeric segmentId, such as "abc", falls back to the booking's first
            // segment.
            val segment = if (segmentId.isNotNullOrEmpty() && segmentIdInt != null) {
                reservation
                    .getAllSegments()
                    .firstOrNull { it.segmentNumber == segmentIdInt }
            } else {
                reservation
                    .getAllSegments()
                    .firstOrNull()
            }
            // With no connectionId and a segment found, the connection is the one holding that
            // segment. Otherwise it is the connection whose position equals the parsed id, so
            // connectionId "1" picks the connection at position 1.
            val connection = if (connectionId.isNullOrEmpty() && segment != null) {
                reservation.findConnectionForSegment(segment)
            } else {
                reservation
                    .connections
                    .firstOrNull { connection -> connectionId != null && connection.position == connectionId.toIntOrNull() }
            }

            // Only a seat map link with a segment fetches the check-in path and groups; for every
            // other case both stay null.
            val (path, journeyGroups) = if (segment != null && deeplinkType == DeeplinkType.SEATMAP) {
                reservation.getCheckinPathAndGroups(segment, checkinFeatureRepository)
            } else {
                null to null
            }

            // For a seat map, the segment id sent is the ordinal of the check-in segment whose
            // departure and arrival codes match the reservation segment, ignoring case. Example:
            // reservation segment 2 matching check-in segment ordinal 1 sends 1. With no match it
            // sends the reservation's segment number.
            val todoSegmentId = if (deeplinkType == DeeplinkType.SEATMAP && journeyGroups != null && segment != null) {
                val matchingSegment =
                    journeyGroups.getAllSegments().firstOrNull {
                        (it.departure?.code).equals(segment.departureAirportCode, ignoreCase = true) &&
                            it.arrival
                                ?.code
                                .equals(segment.arrivalAirportCode, ignoreCase = true)
                    }
                matchingSegment?.ordinal ?: segment.segmentNumber
            } else {
                segment?.segmentNumber
            }

            // Null when no connection was found, so the shop is then asked without a connection.
            val todoConnectionId = connection?.position?.toString()

            // The shop is opened on the check-in path when one was found (seat map), otherwise on
            // the reservation's origin value.
            val brokersLinkValue = path ?: reservation.origin

            // A type with no product class, no shop path, or no intent built falls through to the
            // trip screen for the booking code.
            DeepLinkHelper
                .toProductClass(deeplinkType)
                ?.takeIf { brokersLinkValue != null }
                ?.let {
                    getAncillaryIntent(
                        context,
                        brokersLinkValue ?: "",
                        it,
                        todoConnectionId,
                        todoSegmentId.toString(),
                        journeyGroups
                    )
                }?.let {
                    // The intent is paired with the cached reservation's id, not the raw link
                    // value.
                    AncillaryDeeplinkWrapper(reservation.reservationId, it)
                } ?: MyTripDeeplinkDataWrapper(bookingCode)
        } ?: MyTripListWrapper
    }

    /**
     * Reads the same booking keys as buildBookingFlowFromUri plus media_source, but checks none of
     * them. An AppsFlyer link always opens the booking flow, even when values are null.
     */
    private fun buildBookingFlowFromAppsFlyerLink(link: DeepLink): DeepLinkDataWrapper {
        val tripType = link.getStringValue("tripType")
        val origin = link.getStringValue("origin")
        val destination = link.getStringValue("destination")
        val cabinClass = link.getStringValue("cabinClass")
        val departureDate = link.getStringValue("departureDate")
        val returnDate = link.getStringValue("returnDate")
        val pax = link.getStringValue("pax")
        val mediaSource = link.getStringValue("media_source")
        return BookingFlowDeeplinkWrapper(
            DeepLinkBookingData(
                tripType,
                origin,
                destination,
                cabinClass,
                departureDate,
                returnDate,
                pax,
                mediaSource = mediaSource
            )
        )
    }

    /**
     * tripType, origin, destination and cabinClass must all be non-empty, or the link opens the
     * home page. Dates and pax may be missing. Example: tripType, origin and destination given
     * without cabinClass gives HomepageDeeplinkDataWrapper.
     */
    private fun buildBookingFlowFromUri(data: Uri?): DeepLinkDataWrapper {
        val tripType = data?.getQueryParameter("tripType")
        val origin = data?.getQueryParameter("origin")
        val destination = data?.getQueryParameter("destination")
        val cabinClass = data?.getQueryParameter("cabinClass")
        val departureDate = data?.getQueryParameter("departureDate")
        val returnDate = data?.getQueryParameter("returnDate")
        val pax = data?.getQueryParameter("pax")
        return if (tripType.isNotNullOrEmpty() &&
            origin.isNotNullOrEmpty() &&
            destination.isNotNullOrEmpty() &&
            cabinClass.isNotNullOrEmpty()
        ) {
            BookingFlowDeeplinkWrapper(
                DeepLinkBookingData(
                    tripType,
                    origin,
                    destination,
                    cabinClass,
                    departureDate,
                    returnDate,
                    pax
                )
            )
        } else {
            HomepageDeeplinkDataWrapper
        }
    }

    /**
     * The caller passes the link's lastName as ticket. With check-in enabled and a ticket
     * available, it runs the reservation refresh flow and opens check-in with the groups it
     * produced. An empty booking code, check-in switched off, no ticket or no groups leads to the
     * next trip instead.
     */
    private suspend fun handleCheckInDeepLink(bookingCode: String, ticket: String?): DeepLinkDataWrapper {
        var checkinGroups: CheckinGroups? = null
        var ticket = ticket
        handled = false
        if (bookingCode.isNotNullOrEmpty()) {
            val reservation = retrieveReservationFromCacheAsync(bookingCode).await()
            if (featureRepository.isCheckInEnabled) {
                // When the booking is cached, the value taken from the reservation replaces
                // whatever the link carried.
                if (reservation != null && reservation.reservationId == bookingCode) {
                    ticket = reservation.getFirstNonInfantFirstName().orEmpty()
                }
                ticket?.let {
                    // NonCancellable keeps the refresh flow running to the end even if
                    // viewModelScope is cancelled. Each check-in groups result without an
                    // exception reads the groups from cache, and the last one collected is kept.
                    withContext(NonCancellable) {
                        // Once the check-in groups step is done, the groups it stored are kept.
                        // An error ends the flow quietly, leaves checkinGroups null, and the
                        // method falls back to the next trip.
                        manageMyBookingRepository
                            .performInvalidateReservationFlow(
                                sessionRepository.user,
                                bookingCode,
                                it,
                                false
                            )
                            .mapNotNull { result ->
                                checkinFeatureRepository.getCheckinGroupsFromCache(bookingCode)
                                    .takeIf { result.topic == ManageMyBookingTopics.CHECKINGROUPS && result.exception == null }
                            }
                            .onStart { waitingLiveData.beginWaiting() }
                            .catch { waitingLiveData.endWaiting() }
                            .collect { groups ->
                                checkinGroups = groups
                            }
                    }
                }
            }
        }
        // Groups found open check-in; otherwise the next upcoming trip, or the trip list when
        // there is none.
        return checkinGroups?.let { CheckInDeeplinkWrapper(it) } ?: getNextTripDeepLinkData()
    }

    /**
     * Only a booking already in the cache opens its trip; nothing is imported, and any other case
     * goes to the home page.
     */
    private suspend fun handleMyTripDeepLink(bookingCode: String?): DeepLinkDataWrapper =
        retrieveReservationFromCacheAsync(bookingCode).await()?.let {
            bookingCode?.let { code ->
                MyTripDeeplinkDataWrapper(code)
            }
        } ?: HomepageDeeplinkDataWrapper

    /**
     * A cached booking opens its trip. Otherwise a booking code plus ticket opens the add-trip
     * screen with both values. Anything else opens the home page.
     */
    private suspend fun handleMyTripExchangeDeepLink(bookingCode: String?, ticket: String?): DeepLinkDataWrapper {
        val reservation = retrieveReservationFromCacheAsync(bookingCode).await()
        handled = false
        return reservation?.let { bookingCode?.let { code -> MyTripDeeplinkDataWrapper(code) } }
            ?: if (bookingCode.isNotNullOrEmpty() && ticket.isNotNullOrEmpty()) {
                AddTripDeeplinkDataWrapper(bookingCode, ticket)
            } else {
                HomepageDeeplinkDataWrapper
            }
    }

    /**
     * Uses the reservations' next connection. It opens that booking's trip only if the connection
     * has not ended and has a non-empty code; otherwise it opens the trip list.
     */
    private fun getNextTripDeepLinkData(): DeepLinkDataWrapper {
        val reservations = reservationRepository.getUserStateFlow().value.reservations
        return reservations.findNextConnection()
            ?.takeUnless { it.hasEnded() }
            ?.code
            ?.takeIf { it.isNotNullOrEmpty() }
            ?.let { bookingCode -> MyTripDeeplinkDataWrapper(bookingCode) }
            ?: MyTripListWrapper
    }

    /**
     * Needs no link values; every profile link maps to the same object.
     */
    private fun getProfileDeepLinkData(): DeepLinkDataWrapper = ProfileDeeplinkWrapper

    /**
     * A cached booking returns its trip straight from the let block. Otherwise, with both booking
     * code and ticket number, the reservation is imported using the ticket number in the lastName
     * slot. A null result, left when either value is missing, becomes the home page in
     * processDeepLink.
     */
    private suspend fun handleTripDetailWithTicketNumberDeepLink(bookingCode: String?, ticketNumber: String?): DeepLinkDataWrapper? {
        var importReservationDeeplinkData: DeepLinkDataWrapper? = null
        retrieveReservationFromCacheAsync(bookingCode).await()?.let {
            bookingCode?.let { bookingCode ->
                return MyTripDeeplinkDataWrapper(bookingCode)
            }
        } ?: run {
            if (bookingCode != null && ticketNumber != null) {
                importReservationDeeplinkData = importReservation(bookingCode, ticketNumber, null)
            }
        }
        return importReservationDeeplinkData
    }

    /**
     * Checks the credentials, starts a reservation refresh task, then waits for the first Success
     * or Failure import event carrying that task id. Success opens the trip and sends the manually
     * added trip event; everything else opens the home page.
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun importReservation(bookingCode: String, lastName: String, nextDestination: String?): DeepLinkDataWrapper {
        if (!isValidBookingCredentials(bookingCode, lastName)) return HomepageDeeplinkDataWrapper
        return try {
            // The returned task id is what ties the import events below to this request.
            val taskId = manageMyBookingRepository.performInvalidateReservation(
                currentUser,
                bookingCode,
                lastName,
                refresh = true
            )
            // If the event stream errors, catch ends waiting and completes the stream without a
            // value. first then throws NoSuchElementException, which the outer catch turns into
            // the home page.
            manageMyBookingRepository.observeImportReservationEvents()
                .filter { event -> event.taskId == taskId }
                .onStart { waitingLiveData.beginWaiting() }
                .catch { waitingLiveData.endWaiting() }
                .first { event ->
                    event is OnImportReservationEvent.Success || event is OnImportReservationEvent.Failure
                }
                .let { finalEvent ->
                    when (finalEvent) {
                        is OnImportReservationEvent.Success -> {
                            // A Success counts only when its task id gives non-empty text.
                            if (finalEvent.taskId.toString().isNotNullOrEmpty()) {
                                sendManuallyAddedTripEvent()
                                MyTripDeeplinkDataWrapper(bookingCode)
                            } else {
                                HomepageDeeplinkDataWrapper
                            }
                        }
                        is OnImportReservationEvent.Failure -> HomepageDeeplinkDataWrapper
                        else -> HomepageDeeplinkDataWrapper
                    }
                }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of posting the home
            // page.
            if (e is CancellationException) throw e
            // Other failures are recorded in Crashlytics and the link falls back to the home page.
            FirebaseCrashlytics.getInstance().recordException(e)
            HomepageDeeplinkDataWrapper
        }
    }

    /**
     * Compares by prefix, not equality, so a host that begins with any of the nine live host
     * strings also matches. A null host is compared as empty text.
     */
    private fun isLiveDynamicLinkHost(host: String?): Boolean {
        val currentHost = host.orEmpty()
        return (
            currentHost.startsWith(stringProvider.getString(R.string.dynamic_link_host_us_live)) ||
                currentHost.startsWith(stringProvider.getString(R.string.dynamic_link_host_nl_live)) ||
                currentHost.startsWith(stringProvider.getString(R.string.dynamic_link_host_uk_live)) ||
                currentHost.startsWith(stringProvider.getString(R.string.dynamic_link_host_fr_live)) ||
                currentHost.startsWith(stringProvider.getString(R.string.dynamic_link_host_it_live)) ||
                currentHost.startsWith(stringProvider.getString(R.string.dynamic_link_host_es_live)) ||
                currentHost.startsWith(stringProvider.getString(R.string.dynamic_link_host_ca_live)) ||
                currentHost.startsWith(stringProvider.getString(R.string.dynamic_link_host_live_1)) ||
                currentHost.startsWith(stringProvider.getString(R.string.dynamic_link_host_live_2))
            )
    }

    /**
     * True for the main dynamic-link host prefix or any live host prefix; this decides whether a
     * link's path or its target is matched against the patterns.
     */
    private fun isDynamicLinkUrl(host: String?) =
        host
            .orEmpty()
            .startsWith(stringProvider.getString(R.string.dynamic_link_host)) ||
            isLiveDynamicLinkHost(host)

    /**
     * A booking code passes as six letters or digits, or as exactly 13 or 14 digits. The second
     * value passes at 2 to 60 characters. Example: "ABC123" with "Smith" passes, while "ABC12"
     * fails the code check.
     */
    private fun isValidBookingCredentials(bkgCode: String, ticketNumber: String): Boolean {
        val validBookingCode =
            bkgCode.matches(Regex("^[A-Za-z0-9]{6}$")) ||
                bkgCode.matches(Regex("^\\d{14}$")) ||
                bkgCode.matches(Regex("^\\d{13}$"))
        val validTicketNumber = ticketNumber.length in 2..60
        return validBookingCode && validTicketNumber
    }

    /**
     * Searches the reservations in the user state's current snapshot on the Default dispatcher for
     * an id equal to bkgCode, giving null when none matches. Every caller awaits the result at
     * once.
     */
    private fun retrieveReservationFromCacheAsync(bkgCode: String?): Deferred<Reservation?> =
        viewModelScope.async(Dispatchers.Default) {
            reservationRepository.getUserStateFlow().value.reservations
                .firstOrNull { it.reservationId == bkgCode }
        }

    /**
     * Failures are only recorded in Crashlytics, so a failed event does not turn a successful
     * import into the home page.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun sendManuallyAddedTripEvent() {
        try {
            sendCustomEvent(AirshipCustomEvent.MANUALLY_ADDED_TRIP)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun trackDeepLink(deepLink: String) {
        deepLinkEventTracking.trackAssociationLinkOpen(deepLink)
    }

    /**
     * Case-insensitive match on either of the two link schemes; a null scheme matches neither.
     */
    private fun isDeepLinkScheme(scheme: String?) =
        scheme.equals(stringProvider.getString(R.string.airship_link_scheme), true) ||
            scheme.equals(stringProvider.getString(R.string.dynamic_link_scheme), true)

    /**
     * Entry point for every link. It reads the values synchronously, then resolves them in a
     * coroutine and posts the result. When appsFlyerDeeplinkResult is present it is the only
     * source read and uri is ignored, except in buildBookingFlowFromUri, which is never reached
     * then.
     */
    fun processDeepLink(
        context: Context,
        uri: Uri? = null,
        isFromHandleIntent: Boolean? = false,
        appsFlyerDeeplinkResult: DeepLink? = null
    ) {
        // Each val is assigned in exactly one of the two branches below, so both branches must set
        // every one of them.
        val deeplinkScheme: String?
        val deeplinkTarget: String?
        var deeplinkPathPattern: String? = null
        val bookingCode: String?
        val ticketNumber: String?
        val lastName: String?
        val baggageBelt: String?
        val gate: String?
        val airportCode: String?
        val connectionId: String?
        val segmentId: String?
        val tripType: String?
        val dates: String?
        val destinations: String?
        val themes: String?
        val flightDurationMax: String?
        val flightDurationMin: String?
        val priceMax: String?
        val priceMin: String?
        val cabinClass: String?
        val sortBy: String?
        val originCode: String?
        val originType: String?
        val destinationCode: String?
        val landingPageUrl: String?
        if (appsFlyerDeeplinkResult == null) {
            // For a Uri, the target is the host. A pattern path exists only for dynamic-link
            // hosts, so other links are matched by their host.
            deeplinkScheme = uri?.scheme
            deeplinkTarget = uri?.host
            // Dynamic-link hosts take the booking code only from "pnr". Other links prefer
            // "bookingCode" and fall back to "pnr".
            if (isDynamicLinkUrl(deeplinkTarget)) {
                deeplinkPathPattern = uri?.path
                bookingCode = uri?.getQueryParameter("pnr")
            } else {
                bookingCode = uri?.getQueryParameter("bookingCode") ?: uri?.getQueryParameter("pnr")
            }
            ticketNumber = uri?.getQueryParameter("ticketNumber")
            lastName = uri?.getQueryParameter("lastName")
            baggageBelt = uri?.getQueryParameter("baggageBelt")
            gate = uri?.getQueryParameter("gate")
            airportCode = uri?.getQueryParameter("airport")
            connectionId = uri?.getQueryParameter("connectionId")
            segmentId = uri?.getQueryParameter("segmentId")
            tripType = uri?.getQueryParameter("tripType")
            dates = uri?.getQueryParameter("dates")
            destinations = uri?.getQueryParameter("destinations")
            themes = uri?.getQueryParameter("themes")
            flightDurationMax = uri?.getQueryParameter("flightDurationMax")
            flightDurationMin = uri?.getQueryParameter("flightDurationMin")
            priceMax = uri?.getQueryParameter("priceMax")
            priceMin = uri?.getQueryParameter("priceMin")
            cabinClass = uri?.getQueryParameter("cabinClass")
            sortBy = uri?.getQueryParameter("sortBy")
            originCode = uri?.getQueryParameter("originCode")
            originType = uri?.getQueryParameter("originType")
            destinationCode = uri?.getQueryParameter("destinationCode")
            landingPageUrl = uri?.getQueryParameter("url")
        } else {
            // For AppsFlyer, the scheme is a link value and the target is deepLinkValue. For
            // dynamic-link hosts that same value is also the path matched against the patterns.
            deeplinkScheme = appsFlyerDeeplinkResult.getStringValue("scheme")
            deeplinkTarget = appsFlyerDeeplinkResult.deepLinkValue
            if (isDynamicLinkUrl(deeplinkTarget)) {
                deeplinkPathPattern = appsFlyerDeeplinkResult.deepLinkValue
                bookingCode = appsFlyerDeeplinkResult.getStringValue("pnr")
            } else {
                bookingCode = appsFlyerDeeplinkResult.getStringValue("bookingCode")
                    ?: appsFlyerDeeplinkResult.getStringValue("pnr")
            }
            ticketNumber = appsFlyerDeeplinkResult.getStringValue("ticketNumber")
            lastName = appsFlyerDeeplinkResult.getStringValue("lastName")
            baggageBelt = appsFlyerDeeplinkResult.getStringValue("baggageBelt")
            gate = appsFlyerDeeplinkResult.getStringValue("gate")
            airportCode = appsFlyerDeeplinkResult.getStringValue("airport")
            connectionId = appsFlyerDeeplinkResult.getStringValue("connectionId")
            segmentId = appsFlyerDeeplinkResult.getStringValue("segmentId")
            tripType = appsFlyerDeeplinkResult.getStringValue("tripType")
            dates = appsFlyerDeeplinkResult.getStringValue("dates")
            destinations = appsFlyerDeeplinkResult.getStringValue("destinations")
            themes = appsFlyerDeeplinkResult.getStringValue("themes")
            flightDurationMax = appsFlyerDeeplinkResult.getStringValue("flightDurationMax")
            flightDurationMin = appsFlyerDeeplinkResult.getStringValue("flightDurationMin")
            priceMax = appsFlyerDeeplinkResult.getStringValue("priceMax")
            priceMin = appsFlyerDeeplinkResult.getStringValue("priceMin")
            cabinClass = appsFlyerDeeplinkResult.getStringValue("cabinClass")
            sortBy = appsFlyerDeeplinkResult.getStringValue("sortBy")
            originCode = appsFlyerDeeplinkResult.getStringValue("originCode")
            originType = appsFlyerDeeplinkResult.getStringValue("originType")
            destinationCode = appsFlyerDeeplinkResult.getStringValue("destinationCode")
            landingPageUrl = appsFlyerDeeplinkResult.getStringValue("url")
        }
        // Runs on IO, which is why the result is posted rather than set.
        viewModelScope.launch(Dispatchers.IO) {
            waitingLiveData.beginWaiting()
            supervisorScope {
                // A link with neither a known scheme nor a dynamic-link host posts nothing, but
                // waiting still ends below.
                if (isDeepLinkScheme(deeplinkScheme) || isDynamicLinkUrl(deeplinkTarget)) {
                    deeplinkTarget?.let { trackDeepLink(it) }
                    // Resolve the path against the known deep link patterns, falling back to the raw target
                    // as a path (a push link's host: totoro://check-in is /check-in)
                    val matchedPattern = deeplinkPathPattern?.let { pathPattern ->
                        deeplinkPatterns.firstOrNull { pathPattern.startsWith(it) }
                    } ?: deeplinkTarget?.let { "/$it" }
                    // The when compares matchedPattern by equality with each pattern string.
                    // Example: a path beginning with the my-trip pattern matches that pattern in
                    // the list and lands in the my-trip branch.
                    val deepLinkDataWrapper: DeepLinkDataWrapper? = when (matchedPattern) {
                        stringProvider.getString(R.string.dynamic_link_home_pattern) -> HomepageDeeplinkDataWrapper
                        // The link's lastName serves as the ticket. A missing booking code becomes
                        // empty text, which leads to the next trip.
                        stringProvider.getString(R.string.dynamic_link_check_in_pattern) ->
                            handleCheckInDeepLink(bookingCode.orEmpty(), lastName)
                        stringProvider.getString(R.string.dynamic_link_my_trip_pattern) ->
                            handleMyTripDeepLink(bookingCode)
                        stringProvider.getString(R.string.dynamic_link_profile_pattern) -> getProfileDeepLinkData()
                        // An AppsFlyer link supplies the booking values itself; otherwise they are
                        // read from the Uri's query.
                        stringProvider.getString(R.string.dynamic_links_booking_flow_pattern) ->
                            appsFlyerDeeplinkResult?.let { buildBookingFlowFromAppsFlyerLink(it) }
                                ?: buildBookingFlowFromUri(uri)
                        stringProvider.getString(R.string.dynamic_links_next_trip_pattern) -> getNextTripDeepLinkData()
                        stringProvider.getString(R.string.dynamic_links_trip) ->
                            handleTripDetailWithTicketNumberDeepLink(bookingCode, ticketNumber)
                        // Seat map links use a fixed type. In the next branch, ancillary links
                        // drop the matched pattern's leading slash and let DeepLinkHelper resolve
                        // the type from it.
                        stringProvider.getString(R.string.dynamic_link_seatmap) ->
                            handleAncillaryDeepLink(context, DeeplinkType.SEATMAP, bookingCode, connectionId, segmentId)
                        in ancillaryPatterns -> handleAncillaryDeepLink(
                            context, DeepLinkHelper.resolveDeeplinkType(matchedPattern?.drop(1), bookingCode, null, null), bookingCode, connectionId, segmentId
                        )
                        // The exchange and push-exchange links share one handler, with lastName
                        // used as the ticket.
                        stringProvider.getString(R.string.dynamic_link_exchange_deeplink), crmPushDeeplink ->
                            handleMyTripExchangeDeepLink(bookingCode, lastName)
                        // The raw airport code, belt and gate are passed on unchanged;
                        // resolveAirportMapsDeeplink never returns null.
                        stringProvider.getString(R.string.dynamic_links_airport_maps) ->
                            resolveAirportMapsDeeplink(airportCode, baggageBelt, gate)
                        // Notification links carry no values and map to fixed objects.
                        stringProvider.getString(R.string.dynamic_links_notification_pattern) -> NotificationDeeplinkWrapper
                        stringProvider.getString(R.string.dynamic_links_notification_settings_pattern) -> NotificationSettingsDeeplinkWrapper
                        // The way back from a payment page: DeepLinkActivity restores the checkout kept for it
                        stringProvider.getString(R.string.dynamic_link_checkout_pattern) -> CheckoutDeeplinkDataWrapper
                        // Every filter value is passed on as read, null when absent, with no
                        // validation here.
                        stringProvider.getString(R.string.dynamic_links_top_deals_pattern) -> TopDealsDeeplinkWrapper(
                            DeepLinkDealData(tripType, dates, destinations, priceMax, priceMin, flightDurationMax, flightDurationMin, cabinClass, sortBy, originCode, originType)
                        )
                        // The list takes the range and theme filters; the single destination
                        // branch below keeps only the codes and origin type.
                        stringProvider.getString(R.string.dynamic_links_destinations_list_pattern) -> DestinationDeeplinkWrapper(
                            DeepLinkDestinationData(
                                destinationCode = destinationCode, originCode = originCode, originType = originType,
                                flightDurationMin = flightDurationMin, flightDurationMax = flightDurationMax,
                                priceMin = priceMin, priceMax = priceMax, themes = themes,
                            )
                        )
                        // one destination: isDestinationDetail marks it
                        stringProvider.getString(R.string.dynamic_links_destination_pattern) -> DestinationDeeplinkWrapper(
                            DeepLinkDestinationData(isDestinationDetail = true, destinationCode = destinationCode, originCode = originCode, originType = originType)
                        )
                        // A dynamic link on a path no pattern knows, handed in by the app (push, inbox), is a
                        // web page: DeepLinkActivity opens that link in the browser
                        else -> WebUrlDeeplinkDataWrapper.takeIf {
                            // isFromHandleIntent is compared with true, so a null counts like
                            // false. AppsFlyer links and links matched by host only never become
                            // web pages.
                            deeplinkPathPattern != null && isFromHandleIntent != true && appsFlyerDeeplinkResult == null
                        }
                    }
                    // postValue is required because this runs on the IO dispatcher. A null result,
                    // from an unknown pattern that is no web page or a trip link that could not be
                    // resolved, opens the home page.
                    mutableDeepLinkData.postValue(deepLinkDataWrapper ?: HomepageDeeplinkDataWrapper)
                }
            }
            // Ends the waiting begun above, whether or not a result was posted.
            waitingLiveData.endWaiting()
        }
    }

    /**
     * Forwards only to the tracker's check-in passenger list event.
     */
    fun resetDeepLinkTracking() {
        deepLinkEventTracking.trackDeeplinkCheckinPaxList()
    }

    /**
     * Passes the cache key straight to the checkout repository, null included.
     */
    fun initializeCheckout(cacheKey: String?) {
        checkoutInitializationRepository.initializeFromCache(cacheKey)
    }

    /**
     * Hands the booking search values to the data store repository; this class never reads them
     * back.
     */
    fun saveBookingDeepLink(deepLinkBookingData: DeepLinkBookingData) {
        deeplinkDataStoreRepository.setBookingData(deepLinkBookingData)
    }

    /**
     * Stores the deal filters through the same repository for later reading elsewhere.
     */
    fun saveDealDeepLink(deepLinkDealData: DeepLinkDealData) {
        deeplinkDataStoreRepository.setDealData(deepLinkDealData)
    }

    /**
     * Stores the destination filters through the same repository for later reading elsewhere.
     */
    fun saveDestinationDeepLink(deepLinkDestinationData: DeepLinkDestinationData) {
        deeplinkDataStoreRepository.setDestinationData(deepLinkDestinationData)
    }

    private var handled = false
}
