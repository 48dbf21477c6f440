/*
 * Turns booking, check-in, search, rebooking, upgrade, refund and messenger requests into broker
 * deep links. Each method fills a BrokerDeepLinkRequest with a fixed target name, query parameters
 * and, for some, UTM data, then passes it to BrokerComponent and converts the result with toUri,
 * or returns a target id. Four localized strings are read once at construction and shared by
 * several methods. Some methods switch to backgroundDispatcher, while the others run on the
 * caller's dispatcher. getDeepLinkUri builds a plain web URI from the current locale config and
 * also serves as the advanced-search fallback.
 */
package com.garneren.mobile.android.cul.broker

import android.net.Uri
import com.garneren.mobile.android.common.util.constant.Constant
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.component_unification_layer.R
import com.garneren.mobile.android.cul.broker.extension.toUri
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.travelapi.broker.BrokerComponent
import com.garneren.mobile.android.travelapi.broker.entity.BrokerDeepLinkRequest
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getFirstNonInfantFirstName
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * stringProvider is only read during construction to fill the string properties below, and is not
 * kept as a field.
 */
class BrokerRepository constructor(
    stringProvider: StringProvider,
    private val component: BrokerComponent,
    private val contextRepository: IContextRepository,
    private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO
) : IBrokerRepository {

    // region Properties
    private val advancedSearchUtmSource = stringProvider.getString(R.string.b)
    /**
     * Shared as utm_source by getBookingFlowUri, getReservationUri and getUpgradeInAdvanceUri.
     * Advanced search uses advancedSearchUtmSource instead.
     */
    private val utmSource: String = stringProvider.getString(R.string.e)
    /**
     * Only getUpgradeInAdvanceUri sends utm_campaign.
     */
    private val utmCampaign: String = stringProvider.getString(R.string.d)
    /**
     * Consumed by getDeepLinkUri through String.format, with three arguments in this order:
     * market, language, target.
     */
    private val uriFormat = stringProvider.getString(R.string.f)
    // endregion

    // region Implementation
    override suspend fun getBookingFlowUri(target: String, useUtmParams: Boolean): Uri = withContext(backgroundDispatcher) {
        // When useUtmParams is false, data stays null, so the request carries no UTM map at all
        // rather than an empty one.
        val utmParams = if (useUtmParams) {
            mapOf(
                "utm_source" to utmSource,
                "utm_medium" to "application"
            )
        } else null

        val brokerParams = BrokerDeepLinkRequest(target = target, data = utmParams)
        val deepLink = component.getDeepLink(brokerParams)

        deepLink.toUri()
    }

    /**
     * Unlike getBookingFlowUri, this method has no withContext, so the broker call runs on
     * whatever dispatcher the caller uses. The request takes no caller input apart from the device
     * language.
     */
    override suspend fun getManageBookingUri(): Uri {
        val deepLinkRequest = BrokerDeepLinkRequest(
            target = "profile_flyingblue_communication_preferences",
            ttl = 10 * 60 * 1000, // TimeUnit.MINUTES.toMillis(10)
            maxInvocation = 5,
            language = Locale.getDefault().language
        )
        val deepLink = component.getDeepLink(deepLinkRequest)

        return deepLink.toUri()
    }

    override suspend fun getCheckInUri(lastName: String, bookingReference: String): Uri {
        // The company code is always derived from the same fixed value, while the market is read
        // from contextRepository on each call.
        val companyCode = Constant.toCompanyCode("klm")
        val localeMarket: String = contextRepository.market
        val currentLocale: String = Locale.getDefault().language
        val queryString = mapOf(
            "ahlReference" to bookingReference,
            "lastName" to lastName
        )
        val deepLinkRequest = BrokerDeepLinkRequest(
            target = "sspir_web",
            issuingCompany = companyCode,
            issuingCountry = localeMarket,
            language = currentLocale,
            maxInvocation = 3,
            queryParameters = queryString,
            interactionChannelType = "mobile"
        )
        val deepLink = component.getDeepLink(deepLinkRequest)

        return deepLink.toUri()
    }

    /**
     * Sends the bookings map as bookingData under target "none" and returns only the resulting
     * targetId, not a URI.
     */
    override suspend fun buildQueryString(bookings: Map<String, String>): String = withContext(backgroundDispatcher) {
        val params = BrokerDeepLinkRequest(
            target = "none",
            ttl = 1 * 60 * 1000, // TimeUnit.MINUTES.toMillis(1)
            maxInvocation = 100,
            interactionChannelType = "crmpush",
            touchpointCategory = "touchpoint",
            integrationType = "owned",
            bookingData = bookings
        )

        val deeplink = component.getBookingsTargetUriDeeplink(params)

        // If the component returns null, or the result has a null targetId, the caller receives an
        // empty string instead of null.
        deeplink?.targetId.orEmpty()
    }

    /**
     * The result comes from a fallback chain. A thrown exception or a null link both lead to
     * getDeepLinkUri. For example, multiDestination = true becomes the target
     * "search/advanced?multidest=true".
     */
    override suspend fun getBookingFlowAdvancedSearchUri(multiDestination: Boolean): Uri {
        return withContext(backgroundDispatcher) {
            val utmMap = mapOf(
                "multidest" to multiDestination.toString(),
                "utm_source" to advancedSearchUtmSource,
                "utm_medium" to "application"
            )

            // Without a broker link, the web advanced search page is used instead
            try {
                val deepLink = component.getDeepLink(BrokerDeepLinkRequest(target = "search_advanced", data = utmMap))

                deepLink?.toUri()
            } catch (exception: Exception) {
                null
            } ?: getDeepLinkUri("search/advanced?multidest=$multiDestination")
        }
    }

    /**
     * The parameters are renamed for the broker (pnr becomes bookingCode, connectionNumber becomes
     * flightNumber, depStation becomes departureStation), and action is fixed to
     * "special-baggage".
     */
    override suspend fun getSearchUri(pnr: String, lastname: String, connectionNumber: String, depStation: String): Uri {
        val deeplinkParams = mapOf(
            "bookingCode" to pnr,
            "lastName" to lastname,
            "action" to "special-baggage",
            "flightNumber" to connectionNumber,
            "departureStation" to depStation
        )
        val brokerParams = BrokerDeepLinkRequest(
            target = "trip_deeplink_external",
            integrationType = "owned",
            ttl = 50 * 60 * 1000, // TimeUnit.MINUTES.toMillis(50)
            queryParameters = deeplinkParams
        )
        val deeplink = component.getDeepLink(brokerParams)

        return deeplink.toUri()
    }

    override suspend fun getReservationUri(reservation: Reservation): Uri = withContext(backgroundDispatcher) {
        // Only the first passenger's first ticket is used. Its issuer and type become
        // issuingCompany and issuingCountry, and both stay null when there are no passengers or no
        // tickets.
        val passenger = reservation.passengers.firstOrNull()
        val ticket = passenger?.tickets?.firstOrNull()

        // The let block runs only when the reservation has a self link. Otherwise toUri is called
        // on null, which toUri allows because it accepts a nullable receiver, and the outcome for
        // null is decided inside toUri.
        reservation.links?.self?.let { selfLink ->
            val rebookingUtmMap = mapOf(
                "utm_source" to utmSource,
                "utm_medium" to "application",
                "utm_content" to "traffic_to_bw",
                "utm_term" to "VoluntaryRebooking"
            )

            // Null values are replaced with empty strings so that every query value is non-null.
            val queryParams = mapOf(
                "pnr" to reservation.reservationId,
                "lastName" to (reservation.getFirstNonInfantFirstName() ?: ""),
                "reservationResourceId" to (reservation.origin ?: ""),
                "reservationSelfLink" to selfLink
            )

            // Create broker params
            val brokerParams = BrokerDeepLinkRequest(
                target = "search_rebooking",
                integrationType = "owned",
                ttl = 30 * 60 * 1000, // TimeUnit.MINUTES.toMillis(30)
                maxInvocation = 10,
                issuingCompany = ticket?.detail?.issuer,
                issuingCountry = ticket?.detail?.type,
                touchpointCategory = "touchpoint",
                queryParameters = queryParams,
                data = rebookingUtmMap
            )

            component.getDeepLink(brokerParams)

        }.toUri()
    }

    /**
     * This method is not suspending, and it reads localeConfigFlow's current value at the moment
     * of the call. For example, a format with three placeholders is filled with config.market, the
     * application language and the target, and the result is then parsed as a URI.
     */
    override fun getDeepLinkUri(target: String): Uri {
        val config = contextRepository.localeConfigFlow.value
        return Uri.parse(
            String.format(
                uriFormat,
                config.market,
                config.applicationLocale.language,
                target
            )
        )
    }

    override suspend fun getFlightStatusUri(
        bookingCode: String,
        lastName: String,
        firstName: String,
        ticketNumber: String
    ): Uri = withContext(backgroundDispatcher) {

        // Requests the target "refund_deeplink_external", passing the four booking and passenger
        // values as query parameters and leaving all other request fields at their defaults.
        val deepLinkParams = BrokerDeepLinkRequest(
            target = "refund_deeplink_external",
            queryParameters = mapOf(
                "bookingCode" to bookingCode,
                "lastName" to lastName,
                "firstName" to firstName,
                "ticketNumber" to ticketNumber
            ),
        )
        val deepLink = component.getDeepLink(deepLinkParams)

        deepLink.toUri()

    }

    suspend fun getMissingBagClaimUri(): Uri? = withContext(backgroundDispatcher) {
        // Only the target is set, so ttl, maxInvocation, language and the other fields keep the
        // request's defaults.
        val deepLinkRequest = BrokerDeepLinkRequest(
            target = "missing_claim",
        )
        val deepLink = component.getDeepLink(deepLinkRequest)

        deepLink.toUri()
    }

    suspend fun getUpgradeInAdvanceUri(
        reservation: Reservation,
        hasFocusedConnection: Boolean
    ): Uri? {
        // The passenger and ticket are chosen as in getReservationUri. Unlike that method, this
        // one needs no self link and has no withContext.
        val passenger = reservation.passengers.firstOrNull()
        val ticket = passenger?.tickets?.firstOrNull()

        // reservation.origin is sent twice, as reservationResourceId and as id. focusedConnection
        // is encoded as "1" or "0".
        val queryParams = mapOf(
            "pnr" to reservation.reservationId,
            "lastName" to (reservation.getFirstNonInfantFirstName() ?: ""),
            "reservationResourceId" to (reservation.origin.orEmpty()),
            "upgradeBookingFlow" to "CASH",
            "id" to reservation.origin.orEmpty(),
            "focusedConnection" to if (hasFocusedConnection) "1" else "0"
        )

        val rebookingUtmMap = mapOf(
            "utm_source" to utmSource,
            "utm_medium" to "application",
            "utm_campaign" to utmCampaign,
            "utm_content" to "traffic_to_bw",
            "utm_term" to "Upgradeinadvance"
        )

        val deepLinkParams = BrokerDeepLinkRequest(
            target = "search_upgrade",
            integrationType = "owned",
            ttl = 30 * 60 * 1000, // TimeUnit.MINUTES.toMillis(30)
            maxInvocation = 10,
            queryParameters = queryParams,
            touchpointCategory = "touchpoint",
            data = rebookingUtmMap,
            issuingCountry = ticket?.detail?.type,
            issuingCompany = ticket?.detail?.issuer,
            language = Locale.getDefault().language
        )
        val deepLink = component.getDeepLink(deepLinkParams)

        return deepLink.toUri()
    }

    suspend fun getMessengerBaggageBotTargetId(
        bookingCode: String?,
        lastName: String?,
        flyingBlueNumber: String?
    ): String? = withContext(backgroundDispatcher) {
        // pnr and lastName are sent only as a pair. If either one is null, both are left out.
        val travelers = if (bookingCode != null && lastName != null){
            mapOf(
                "pnr" to bookingCode,
                "lastName" to lastName
            )
        } else {
            emptyMap()
        }

        // flyingBlueNumber is included independently of the traveler fields.
        val customerAccounts = if (flyingBlueNumber != null){
            mapOf(
                "flyingBlueNumber" to flyingBlueNumber
            )
        } else {
            emptyMap()
        }

        // The two maps never share keys, so their order in plus does not matter. For example,
        // passing only a flyingBlueNumber of "X" yields a one-entry map, and passing all nulls
        // yields an empty map.
        val messengerTouchpointParams = customerAccounts + travelers
        val messengerBaggageBotLink = component.getDeepLink(
            BrokerDeepLinkRequest(
                target = "none",
                touchpointId = "social",
                interactionChannelType = "messenger",
                queryParameters = messengerTouchpointParams
            )
        )
        // Returns only the targetId, or null when the component returns no link.
        messengerBaggageBotLink?.targetId

    }

    /**
     * Performs the reverse lookup, retrieving a stored request by its targetId through the
     * component on backgroundDispatcher.
     */
    suspend fun getDeepLinkBrokerContent(targetId: String): BrokerDeepLinkRequest? = withContext(backgroundDispatcher) {
        component.getDeepLinkBrokerContent(targetId)
    }

    // endregion
}
