/*
 * Turns one incoming deep link into a DeepLinkDataWrapper and hands it to the view model's
 * mutableDeepLinkData. It first checks the scheme, then resolves a DeeplinkType with
 * DeepLinkHelper, using the path pattern for dynamic links and the target otherwise.
 * Dynamic-scheme links that resolve to HOMEPAGE with an unknown pattern may be turned into WEBURL.
 * The resolved type picks a wrapper, built directly or by a view model builder. An invalid scheme
 * or any non-cancellation exception falls back to HomepageDeeplinkDataWrapper, and tracking runs
 * only after the wrapper has been handed over.
 */
package com.tornetec.android.totoro.deeplink

import android.content.Context
import android.net.Uri
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDealData
import com.garneren.mobile.android.booking.feature.model.deeplink.DeepLinkDestinationData
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.deeplink.enum_.DeeplinkType
import com.tornetec.android.totoro.deeplink.helper.DeepLinkHelper
import com.appsflyer.deeplink.DeepLink
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProcessDeepLinkAction(
    private val viewModel: DeepLinkViewModel,
    private var deeplinkScheme: String?,
    private var deeplinkTarget: String?,
    private val isFromHandleIntent: Boolean?,
    private var deeplinkPathPattern: String?,
    private var bookingCode: String?,
    private var ticketNumber: String?,
    private var lastName: String?,
    private val appsFlyerDeeplinkResult: DeepLink?,
    private val context: Context,
    private var connectionId: String?,
    private var segmentId: String?,
    private val uri: Uri,
    private var tripType: String?,
    private var dates: String?,
    private var destinations: String?,
    private var priceMax: String?,
    private var priceMin: String?,
    private var flightDurationMax: String?,
    private var flightDurationMin: String?,
    private var cabinClass: String?,
    private var sortBy: String?,
    private var originCode: String?,
    private var originType: String?,
    private var airportCode: String?,
    private var baggageBelt: String?,
    private var gate: String?,
    private var destinationCode: String?,
    private var themes: String?,
    private var landingPageUrl: String?,
) {
    /**
     * Declared as an operator so callers run it as action(); it suspends because the type lookup
     * and several view model builders run inside it.
     */
    suspend operator fun invoke() {
        @Suppress("TooGenericExceptionCaught")
        try {
            // check if the deeplink is a valid scheme
            if (!viewModel.isDeepLinkScheme(deeplinkScheme)) {
                // An unrecognised scheme skips resolution and tracking entirely and goes straight
                // to the homepage.
                viewModel.mutableDeepLinkData.n(HomepageDeeplinkDataWrapper)
                return
            }
            // Dynamic links resolve their type from the path pattern
            val deeplinkType = if (deeplinkTarget.isNotNullOrEmpty() &&
                    viewModel.isDynamicLinkUrl(deeplinkTarget)
                ) {
                // Trigger async deeplink type lookup if from handleIntent
                if (isFromHandleIntent == true) {
                    // The lookup finishes on the IO dispatcher before resolveDeeplinkType runs,
                    // because withContext suspends until its block returns.
                    withContext(Dispatchers.IO) {
                        viewModel.deeplinkTypeLookup(
                            uri = uri,
                            deeplinkPathPattern = deeplinkPathPattern,
                            lastName = lastName,
                            bookingCode = bookingCode
                        )
                    }
                }
                // For dynamic links the path pattern, not the target, decides the type.
                DeepLinkHelper.resolveDeeplinkType(
                    deeplinkPathPattern,
                    bookingCode,
                    ticketNumber,
                    lastName
                )
            } else {
                // For non-dynamic links the target itself is matched, together with the booking
                // code, ticket number and last name.
                DeepLinkHelper.resolveDeeplinkType(
                    deeplinkTarget,
                    bookingCode,
                    ticketNumber,
                    lastName
                )
            }
            // Dynamic links that fall back to the homepage without a known pattern open as a web URL
            var resolvedDeeplinkType = deeplinkType
            // The null-safe equals is needed because the scheme is nullable. All three conditions
            // must hold: dynamic-link scheme, HOMEPAGE result, and a pattern outside
            // deeplinkPatterns.
            if (deeplinkScheme.equals(viewModel.stringProvider.getString(R.string.dynamic_link_scheme)) &&
                deeplinkType == DeeplinkType.HOMEPAGE &&
                !viewModel.deeplinkPatterns.contains(deeplinkPathPattern)
            ) {
                // The value is copied to a local because deeplinkPathPattern is a mutable property
                // and cannot be smart-cast to non-null.
                val pathPattern = deeplinkPathPattern
                if (pathPattern != null &&
                    !pathPattern.startsWith(viewModel.crmPushDeeplink) &&
                    appsFlyerDeeplinkResult == null
                ) {
                    // For example, the dynamic scheme with pattern "/x" that is not in
                    // deeplinkPatterns and not CRM-prefixed, with no AppsFlyer result, becomes
                    // WEBURL instead of HOMEPAGE.
                    resolvedDeeplinkType = DeeplinkType.WEBURL
                }
            }
            val deepLinkData = viewModel.mutableDeepLinkData
            // This is used as an expression with no else branch, so every DeeplinkType value needs
            // a branch here; a new constant will not compile until one is added.
            val finalDeeplinkData = when (resolvedDeeplinkType) {
                DeeplinkType.WEBURL -> WebUrlDeeplinkDataWrapper

                DeeplinkType.HOMEPAGE -> HomepageDeeplinkDataWrapper

                // All ancillary types share one builder, which receives the resolved type to tell
                // them apart.
                DeeplinkType.SEATMAP, DeeplinkType.BAGGAGE, DeeplinkType.LOUNGE,
                DeeplinkType.PAID_MEAL, DeeplinkType.WIFI, DeeplinkType.INSURANCE,
                DeeplinkType.ENVIRONMENTAL ->
                    viewModel.resumeHandleAncillaryDeepLink(
                        appContext = context,
                        deeplinkType = resolvedDeeplinkType,
                        bookingCode = bookingCode,
                        connectionId = connectionId,
                        segmentId = segmentId,
                    )

                DeeplinkType.MYTRIP -> viewModel.myTripDeepLinkData(bookingCode)
                DeeplinkType.CHECKIN -> viewModel.handleCheckInDeepLinkData(
                    bookingCode = bookingCode,
                    lastName = lastName
                )

                DeeplinkType.PROFILE -> {
                    viewModel.profileDeepLinkData()
                }

                // If buildBookingFlowFromAppsFlyerLink returns null, the elvis operator also falls
                // through to building from the URI.
                DeeplinkType.BOOKING_FLOW -> {
                    // Use the AppsFlyer DeepLink if available, else the URI
                    appsFlyerDeeplinkResult?.let {
                        viewModel.buildBookingFlowFromAppsFlyerLink(it)
                    } ?: run {
                        viewModel.buildBookingFlowFromUri(uri)
                    }
                }

                DeeplinkType.NOTIFICATION ->
                    NotificationDeeplinkWrapper

                DeeplinkType.NOTIFICATION_SETTINGS ->
                    NotificationSettingsDeeplinkWrapper

                // The deal filters are passed positionally, so their order must match the
                // DeepLinkDealData constructor.
                DeeplinkType.TOP_DEALS -> {
                    TopDealsDeeplinkWrapper(
                        DeepLinkDealData(
                            tripType,
                            dates,
                            destinations,
                            priceMax,
                            priceMin,
                            flightDurationMax,
                            flightDurationMin,
                            cabinClass,
                            sortBy,
                            originCode,
                            originType
                        )
                    )
                }

                DeeplinkType.NEXT_TRIP -> {
                    // The view model's handled flag picks between the exchange flow for a specific
                    // booking and the generic next-trip screen.
                    if (viewModel.handled) {
                        viewModel.myTripExchangeDeepLinkData(
                            bookingCode = bookingCode,
                            lastName = lastName
                        )
                    } else {
                        viewModel.nextTripDeepLinkData()
                    }
                }

                DeeplinkType.ADD_TRIP -> {
                    viewModel.tripDetailWithTicketNumberDeepLinkData(
                        ticketNumber = ticketNumber,
                        lastName = lastName
                    )
                }

                DeeplinkType.AIRPORT_MAPS -> {
                    viewModel.resolveAirportMapsDeeplink(
                        airportCode = airportCode,
                        baggageBelt = baggageBelt,
                        gate = gate
                    )
                }

                DeeplinkType.CHECKOUT -> CheckoutDeeplinkDataWrapper

                // Only this branch sets isDestinationData to true; the list branch below leaves it
                // at its default and adds filters instead.
                DeeplinkType.DESTINATION_DETAILS -> {
                    DestinationDeeplinkWrapper(
                        DeepLinkDestinationData(
                            isDestinationData = true,
                            code = destinationCode,
                            originCode = originCode,
                            originType = originType,
                        )
                    )
                }

                DeeplinkType.DESTINATIONS_LIST -> {
                    DestinationDeeplinkWrapper(
                        DeepLinkDestinationData(
                            code = destinationCode,
                            originCode = originCode,
                            originType = originType,
                            flightDurationMin = flightDurationMin,
                            flightDurationMax = flightDurationMax,
                            priceMin = priceMin,
                            priceMax = priceMax,
                            themes = themes,
                        )
                    )
                }

                // landingPageUrl is passed as-is and may be null.
                DeeplinkType.MARKETING_LANDING_PAGE -> LandingPageDeeplinkWrapper(landingPageUrl)
            }

            // Each branch, including those that only pick a fixed wrapper, ends up here, so
            // exactly one wrapper is handed over per successful run.
            deepLinkData.n(finalDeeplinkData)

            // Tracking happens only for handleIntent calls on a live dynamic-link host with a
            // non-null pattern. It runs after the wrapper is handed over, so an exception here
            // still reaches the catch, which then hands over the homepage wrapper as well.
            if (isFromHandleIntent == true && viewModel.isLiveDynamicLinkHost(deeplinkTarget)) {
                deeplinkPathPattern?.let {
                    viewModel.trackDeepLink(it)
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine's cancellation propagates instead of being
            // swallowed as a homepage fallback.
            if (e is CancellationException) throw e
            // Any other failure, in resolution, a builder or tracking, sends the user to the
            // homepage.
            viewModel.mutableDeepLinkData.n(HomepageDeeplinkDataWrapper)
        }
    }
}
