package com.tornetec.android.totoro.homepage.analytics

import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventParamUseCase
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.utils.AnalyticsUtils
import com.garneren.mobile.android.homepage.enum_.HomeTabType
import com.garneren.mobile.android.homepage.model.HPPromotionalCards
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.NBACard
import com.garneren.mobile.android.homepage.model.TransferCard
import com.garneren.mobile.android.travelapi.crs.entity.banner.BannerType
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.walletapi.internal.callable.WalletProvider
import com.tornetec.android.totoro.homepage.analytics.constant.HomePageEventConstants
import com.tornetec.android.totoro.homepage.extensions.getBannerTag
import com.tornetec.android.totoro.homepage.extensions.getNbaTag
import com.tornetec.android.totoro.homepage.extensions.getTransferTag
import com.tornetec.android.totoro.util.usecase.SSCOPBannerEventParamUseCase

/**
 * Homepage Event Tracking Manager.
 *
 * Builds the homepage analytics events and sends them through [IFirebaseRepository].
 *
 * Responsibilities:
 * - Track SSCOP timeout events
 * - Track flight cancellation banner taps
 * - Track add-to-wallet actions for Flying Blue cards
 * - Track promotional banner interactions (read more, dismiss)
 * - Track card clicks from home cards (handles HPPromotionalCards)
 * - Track NBA tile selection and timeline card clicks
 * - Track Flying Blue card view
 * - Track inspiration cards display (Get Inspired tab)
 * - Track next trip cards display (Next Trip tab)
 * - Track best deals interactions
 * - Track restriction message selection
 * - Track tab selection, get inspired destination actions, follow my bag display and SSCOP banner impression
 */
class HPEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val homePageEventParamUseCase: HPEventParamUseCase,
    private val sscopBannerEventParamUseCase: SSCOPBannerEventParamUseCase,
    private val checkinEventParamUseCase: CheckinEventParamUseCase
) {

    /**
     * Common parameters for homepage analytics events
     */
    private val commonParams = mapOf(
        "z_application" to "homepage",
        "ti" to "homepage_homepage"
    )

    /**
     * Track SSCOP timeout event.
     * Sent when the user closes the popup after the SSCOP timeout.
     */
    fun trackSscopTimeout(isSscpTimeoutPopupLaunchAfterTripDeleted: Boolean) {
        // This event carries its own z_application and ti and is sent without commonParams. Adding
        // them on the right would replace "sscop" and "sscop_timeout", because in a map sum the
        // right-hand map wins on a duplicate key.
        val params = mapOf(
            "z_application" to "sscop",
            "z_support" to "sscop_timeout_close",
            "ti" to "sscop_timeout",
            "dl" to "button",
            "z_flow_name" to sscopBannerEventParamUseCase.getSscopEventName(isSscpTimeoutPopupLaunchAfterTripDeleted),
            "z_eventplace" to "manage_my_flight",
            "z_eventtype" to "timeout",
            "z_eventvalue" to "close"
        )

        firebaseRepository.sendEvent(
            eventName = "sscop_action",
            params = params
        )
    }

    /**
     * Track add-to-wallet action for Flying Blue card.
     */
    fun trackAddToWallet(walletProvider: WalletProvider) {
        // lowercase() does not depend on the device locale, so a provider named ABC always gives
        // "add_card_to_abc_wallet".
        val params = mapOf(
            "z_support" to "homepage_flying_blue_add_to_wallet",
            "dl" to "button",
            "z_eventplace" to "homepage",
            "z_eventtype" to "fb_card",
            "z_eventvalue" to "add_card_to_${walletProvider.name.lowercase()}_wallet"
        )

        // In a map sum the right-hand operand wins on a key clash. None of these keys are in
        // commonParams, so the sum only adds z_application and ti.
        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = params + commonParams
        )
    }

    /**
     * Track promotional banner interactions.
     *
     * @param type The banner type (used for z_eventtype and z_impression)
     * @param isReadMore true for "Read more" action, false for "Dismiss" action
     */
    fun trackBanner(
        type: BannerType,
        isReadMore: Boolean
    ) {
        // The same tag fills both z_eventtype and z_impression, so the two always match for a
        // banner.
        val typeTag = getBannerTag(type)
        // There are only two outcomes: true reports a read-more tap and false always reports a
        // dismiss.
        val (supportValue, valueValue) = if (isReadMore) {
            "homepage_banner_read_more" to "read_more"
        } else {
            "homepage_banner_dismiss" to "dismiss"
        }

        val eventParams = mapOf(
            "z_support" to supportValue,
            "dl" to "button",
            "z_eventplace" to "homepage",
            "z_eventtype" to typeTag,
            "z_eventvalue" to valueValue
        )

        val impressionParams = mapOf(
            "z_impression" to typeTag,
            "z_impr_status" to "S"
        )

        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = eventParams + commonParams + impressionParams
        )
    }

    /**
     * Track card clicks from home cards in the Get Inspired tab.
     *
     * For HPPromotionalCards the [destination] is used as z_impression.
     *
     * @param card The selected home card
     * @param destination Optional destination airport code
     */
    fun trackCardClick(card: HomeCard, destination: String?) {
        // When no account or promo data is resolved for the card, no event is sent at all.
        val eventData = homePageEventParamUseCase.getAccountOrPromoEventData(card, destination) ?: return
        // dlType and sourceScreen are fixed, so every click tracked here is reported as a card in
        // the Get Inspired tab.
        val commonData = homePageEventParamUseCase.buildCardClickEventData(
            eventValue = eventData.eventValue,
            eventType = eventData.eventType,
            suffix = eventData.support,
            dlType = HomePageEventConstants.DLType.CARD,
            tab = HomeTabType.HP_INSPIRATION_SCREEN
        )

        val eventParams = mapOf(
            "z_support" to commonData.supportValue,
            "dl" to commonData.dlValue,
            "z_eventplace" to commonData.eventPlace,
            "z_eventtype" to commonData.eventType,
            "z_eventvalue" to commonData.eventVal
        )

        // Promotional cards report the destination instead of the built impression. Since
        // destination is nullable, z_impression can then be null.
        val impression = if (card is HPPromotionalCards) destination else commonData.impressionValue

        val impressionParams = mapOf(
            "z_impression" to impression,
            "z_impr_status" to "S"
        )

        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = eventParams + commonParams + impressionParams
        )
    }

    /**
     * Track NBA card tile selection.
     *
     * Fires when user click on the NBA card
     */
    fun trackNbaTileSelect(card: NBACard) {
        // The event value comes from the card code, while the impression uses the card's NBA tag.
        val eventParams = mapOf(
            "z_support" to "homepage_next_trip_nba_tile_select",
            "dl" to "tile",
            "z_eventplace" to "homepage",
            "z_eventtype" to "nba_tile",
            "z_eventvalue" to homePageEventParamUseCase.getNbaCardCode(card)
        )

        val impressionParams = mapOf(
            "z_impression" to getNbaTag(card),
            "z_impr_status" to "S"
        )

        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = eventParams + commonParams + impressionParams
        )
    }

    /**
     * Track timeline card clicks from Next Trip tab.
     * The event data is resolved via [HPEventParamUseCase.getNextTripEventData].
     *
     * @param card The selected timeline card
     * @param timeLineCards Timeline cards used to resolve the event data
     */
    fun trackTimelineCardClick(
        card: HomeCard,
        timeLineCards: List<HomeCard>
    ) {
        // Unlike trackCardClick, dlType comes from the resolved data rather than being fixed. A
        // card that resolves to null against timeLineCards sends nothing.
        val eventData = homePageEventParamUseCase.getNextTripEventData(card, timeLineCards) ?: return
        val commonData = homePageEventParamUseCase.buildCardClickEventData(
            eventValue = eventData.eventValue,
            eventType = eventData.eventType,
            suffix = eventData.support,
            dlType = eventData.dlType,
            tab = HomeTabType.HP_TIMELINE_SCREEN
        )

        val eventParams = mapOf(
            "z_support" to commonData.supportValue,
            "dl" to commonData.dlValue,
            "z_eventplace" to commonData.eventPlace,
            "z_eventtype" to commonData.eventType,
            "z_eventvalue" to commonData.eventVal
        )

        // Transfer cards replace the built impression with their own transfer tag.
        val impression = if (card is TransferCard) {
            getTransferTag(card)
        } else {
            commonData.impressionValue
        }

        val impressionParams = mapOf(
            "z_impression" to impression,
            "z_impr_status" to "S"
        )

        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = eventParams + commonParams + impressionParams
        )
    }

    /**
     * Track Flying Blue card view.
     */
    fun trackFlyingBlueCardView() {
        // This event omits commonParams, because they would overwrite ti "homepage_fb_card" with
        // "homepage_homepage". z_application is repeated inline instead.
        val params = mapOf(
            "z_support" to "homepage_fb_card",
            "dl" to "screenview",
            "z_application" to "homepage",
            "ti" to "homepage_fb_card"
        )

        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = params
        )
    }

    /**
     * Track inspiration cards display in the Get Inspired tab.
     * Includes the joined list of impression tags when not empty.
     *
     * @param inspirationCards List of inspiration cards currently displayed
     */
    fun trackInspirationDisplay(inspirationCards: List<HomeCard>) {
        val basePart = mapOf(
            "z_support" to "display_homepage_get_inspired",
            "dl" to "screenview"
        )

        // A list of pairs is added to the map. z_impr_status is always "O", while z_impression is
        // left out entirely, not sent empty, when no tag string is built.
        val impressionPart = buildList {
            add("z_impr_status" to "O")
            val cardString = homePageEventParamUseCase.buildCardsTagList(inspirationCards)
            if (cardString.isNotEmpty()) {
                add("z_impression" to cardString)
            }
        }

        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = basePart + commonParams + impressionPart
        )
    }

    /**
     * Track next trip cards display in the Next Trip tab.
     * Sends a screen view event and an impression event using joined eventValues.
     *
     * @param timelineCards List of timeline cards currently displayed
     * @param comingReservation The coming reservation (optional)
     */
    fun trackNextTripDisplay(
        timelineCards: List<HomeCard>,
        comingReservation: Reservation?
    ) {
        val basePart = mapOf(
            "z_support" to "display_homepage_next_trip"
        )

        // Common part for impressions (excluding reservation params)
        val impressionPart = buildList {
            add("z_impr_status" to "O")
            // Impressions here join the cards' event values, not their tags as in
            // trackInspirationDisplay. An empty result omits the key.
            val eventValueTag = homePageEventParamUseCase.joinCardEventValues(timelineCards)
            if (eventValueTag.isNotEmpty()) {
                add("z_impression" to eventValueTag)
            }
        }

        // Track Screen View event with the reservation params
        val screenViewParams = basePart + mapOf("dl" to "screenview") +
                commonParams +
                homePageEventParamUseCase.buildReservationParams(comingReservation)
        // Each call sends two events with the same z_support, screen view first. Reservation
        // params go only on the screen view (dl "screenview"), and impressions go only on the
        // second event (dl "impression").
        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = screenViewParams
        )

        // Track Impression event
        val impressionEventParams = basePart + mapOf("dl" to "impression") +
                commonParams +
                impressionPart
        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = impressionEventParams
        )
    }

    /**
     * Track best deals interactions from BestDealsCard.
     * For explore actions with a destination, z_destination_city is added.
     *
     * @param card The selected BestDeals card
     * @param destination The destination airport code
     * @param actionType Type of action
     */
    fun trackBestDealsClick(
        card: HomeCard,
        destination: String?,
        actionType: HomePageEventConstants.BestDealsClickType?
    ) {
        // When no best-deals data is resolved, nothing is sent.
        val eventData = homePageEventParamUseCase.getBestDealsEventData(card, destination, actionType) ?: return
        // dl is fixed to button and the screen to Get Inspired for every best-deals action.
        val commonData = homePageEventParamUseCase.buildCardClickEventData(
            eventValue = eventData.eventValue,
            eventType = eventData.eventType,
            suffix = eventData.support,
            dlType = HomePageEventConstants.DLType.BUTTON,
            tab = HomeTabType.HP_INSPIRATION_SCREEN
        )

        val eventParams = mapOf(
            "z_support" to commonData.supportValue,
            "dl" to commonData.dlValue,
            "z_eventplace" to commonData.eventPlace,
            "z_eventtype" to commonData.eventType,
            "z_eventvalue" to commonData.eventVal
        )

        // Explore actions: z_destination_city is the selected destination
        val originCity = if (
            destination.isNotNullOrEmpty() && actionType == HomePageEventConstants.BestDealsClickType.EXPLORE
        ) {
            // Only an EXPLORE action with a non-empty destination adds z_destination_city.
            // Otherwise the key is absent.
            mapOf("z_destination_city" to destination)
        } else {
            emptyMap()
        }

        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = eventParams + commonParams + originCity
        )
    }

    /**
     * Track the restriction message was selected.
     * Only sent when the status is a special check-in status.
     */
    fun trackRestrictionMessageSelect(status: String?) {
        // Nothing is sent unless the status is special. The impression is the status string
        // prefixed with "restriction_".
        val shouldTrackEvent = checkinEventParamUseCase.isSpecialStatus(status)
        if (shouldTrackEvent) {
            val params = mapOf(
                "z_application" to "homepage",
                "z_flow_name" to "homepage",
                "z_support" to "restriction_message_select",
                "ti" to "checkin_confirmation",
                "dl" to "link",
                "z_eventplace" to "homepage",
                "z_impr_status" to "S",
                "z_impression" to "restriction_" + status,
                "z_eventtype" to "restriction_message"
            )
            // This is the only event here sent as trip_action rather than homepage_action.
            firebaseRepository.sendEvent(
                eventName = "trip_action",
                params = commonParams + params
            )
        }
    }

    /**
     * Track tab selection in the home page.
     *
     * @param tab The selected HomeTabType
     */

    fun trackTabSelect(tab: HomeTabType) {
        // Both whens are exhaustive over HomeTabType without an else branch, so adding a tab type
        // will not compile until both get a branch.
        val supportValue = when (tab) {
            HomeTabType.HP_INSPIRATION_SCREEN -> "homepage_tab_get_inspired"
            HomeTabType.HP_TIMELINE_SCREEN -> "homepage_tab_next_trip"
        }
        val dlValue = "tab"

        val eventParams = mapOf(
            "z_support" to supportValue,
            "dl" to dlValue,
            "z_eventplace" to "homepage",
            "z_eventtype" to "tab",
            "z_eventvalue" to when (tab) {
                HomeTabType.HP_INSPIRATION_SCREEN -> "get_inspired"
                HomeTabType.HP_TIMELINE_SCREEN -> "next_trip"
            }
        )

        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = eventParams + commonParams
        )
    }

    /**
     * Track flight cancelled message tapping.
     *
     * @param isSscopBannerLaunchedFromSSCPTile the selected tile
     * @param bookingCode the booking code, sent hashed as z_pnr_number
     */
    fun trackFlightCancelledMessage(
        isSscopBannerLaunchedFromSSCPTile: Boolean,
        bookingCode: String
    ) {
        // Despite the variable's name, this label is sent as z_impression. The Firebase event name
        // stays homepage_action.
        val eventName = sscopBannerEventParamUseCase.getSscopEventLabel(isSscopBannerLaunchedFromSSCPTile)
        val basePart = mapOf(
            "z_support" to "homepage_sscop_msg",
            "dl" to "button",
            "z_eventplace" to "homepage",
            "z_eventtype" to "flight_cancelled",
            "z_eventvalue" to "manage_my_flight"
        )

        // Only the SHA-256 hex digest of the booking code is placed in the params, never the code
        // itself.
        val bookingReference = AnalyticsUtils.sha256Hex(bookingCode)
        val impressionPart = mapOf(
            "z_impression" to eventName,
            "z_impr_status" to "S",
            "z_impr_ref" to "banner",
            "z_pnr_number" to bookingReference
        )
        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = basePart + commonParams + impressionPart
        )
    }

    /**
     * Track the get inspired destination actions.
     *
     * z_destination is only sent when it is not the surprise me button.
     */
    fun trackDestinationGetInspired(origin: String?, destination: String?, isSurpriseMeButton: Boolean) {
        // The pair is (z_support, z_eventvalue), chosen only by isSurpriseMeButton.
        val (supportValue, valueValue) = homePageEventParamUseCase.getGetInspiredEventPair(isSurpriseMeButton)

        val eventParams = mapOf(
            "z_support" to supportValue,
            "dl" to "button",
            "z_eventplace" to "homepage",
            "z_eventtype" to "get_inspired",
            "z_eventvalue" to valueValue
        )

        val impressionParams = mapOf(
            "z_impression" to "destination",
            "z_impr_status" to "S"
        )

        // z_origin is always sent, even when origin is null.
        val originParam = mapOf("z_origin" to origin)

        // For a non-surprise action, z_destination is sent even when destination is null. For
        // surprise me the key is absent.
        val destinationParam = if (!isSurpriseMeButton) {
            mapOf("z_destination" to destination)
        } else {
            emptyMap()
        }

        firebaseRepository.sendEvent(
            eventName = "destination_action",
            params = eventParams + commonParams + impressionParams + originParam + destinationParam
        )
    }

    /**
     * Track display of the follow my bag card in the Next Trip tab.
     */
    fun trackFollowMyBagDisplay() {
        val basePart = mapOf(
            "z_support" to "display_homepage_next_trip_follow_my_bag",
            "dl" to "card",
            "z_eventplace" to "homepage",
            "z_eventtype" to "at_destination",
            "z_eventvalue" to "follow_my_bag",
            "z_impression" to "follow_my_bag",
            "z_impr_status" to "S",
        )
        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = commonParams + basePart
        )
    }

    /**
     * Track impression of the next trip SSCOP banner.
     */
    fun trackNextTripBannerImpression(isNotConnected: Boolean) {
        // This shares z_support and dl "impression" with the impression event of
        // trackNextTripDisplay. It is set apart by z_impr_ref "banner".
        val basePart = mapOf(
            "z_support" to "display_homepage_next_trip",
            "dl" to "impression"
        )
        // This uses the same label lookup as trackFlightCancelledMessage, here driven by the
        // connection flag.
        val sscopEventLabel = sscopBannerEventParamUseCase.getSscopEventLabel(isNotConnected)
        val impressionParams = mapOf(
            "z_impression" to sscopEventLabel,
            "z_impr_status" to "O",
            "z_impr_ref" to "banner"
        )

        firebaseRepository.sendEvent(
            eventName = "homepage_action",
            params = basePart + commonParams + impressionParams
        )
    }
}
