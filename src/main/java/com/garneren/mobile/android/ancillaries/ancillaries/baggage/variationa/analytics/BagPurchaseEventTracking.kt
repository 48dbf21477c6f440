/*
 * Builds analytics parameter maps for the baggage purchase screen and sends them through
 * IFirebaseRepository, as "ancillaries_action" GTM events or, for add-to-cart, an MMP in-app
 * event. Each GTM tracker makes its own screen or action keys, then adds the fixed commonParams
 * and the parent-application params from AncillariesCommonEventParamUseCase. With Kotlin map `+`,
 * the right-hand map wins on a duplicate key, so the order of each `+` chain decides which value
 * is sent. The screen-view and continue events also add passenger and offer summaries from
 * buildAnalyticsParams. No state changes between calls.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.analytics

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.model.PaxOffer
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger

class BagPurchaseEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val commonEventParamUseCase: AncillariesCommonEventParamUseCase
) {

    /**
     * Immutable tag merged into every GTM event this class sends.
     */
    private val commonParams: Map<String, String> = mapOf("z_application" to "ancillaries")

    /**
     * Route, haul and cabin values come only from the first passenger, while the passenger count
     * and tier list cover all passengers. A null passenger list gives empty strings, a count of 0
     * and an empty impression.
     */
    private fun buildAnalyticsParams(
        passengers: List<AncillariesPassenger>?,
        paxOffers: List<PaxOffer>
    ): Map<String, Any?> {
        val firstPax = passengers?.firstOrNull()
        val haul = firstPax?.haulTypeList?.joinToString(";") ?: ""
        // A null list falls back to the empty string, but a non-null list must be non-empty,
        // because first() and last() throw on an empty list.
        val origin = firstPax?.originList?.first() ?: ""
        val destination = firstPax?.destinationList?.last() ?: ""
        val cabins = firstPax?.cabinClassList?.mapNotNull { it.cabinName?.uppercase() }?.joinToString(";") ?: ""
        // Passengers that have a parent id are left out of the count.
        val countPassenger = passengers.orEmpty().count { pax -> !pax.hasParentId() }
        // One entry per passenger, in list order, so tiers ["X", null] become "X;no_tier_level".
        val tier = passengers?.map { it.tierLevel ?: "no_tier_level" }?.joinToString(";") ?: ""

        // One token per baggage condition with a positive base allowance, so an allowance of 2
        // gives "bag_included_2". Zero and null allowances are dropped.
        val included =
            passengers?.flatMap { it.baggageConditions }?.mapNotNull { cond ->
                cond.baseAllowance?.takeIf { it > 0 }?.let { "bag_included_$it" }
            }

        val ff =
            passengers?.flatMap { it.baggageConditions }?.mapNotNull { cond ->
                cond.frequentFlyerAllowance?.takeIf { it > 0 } ?. let { "bag_ff_$it" }
            }

        // Counts the bags purchased for each offer. ifEmpty turns "nothing purchased" into null,
        // so listOfNotNull drops it the same way as the null lists above.
        val paid =
            paxOffers.mapNotNull { paxOffer ->
                paxOffer.bagPurchased.size.takeIf { it > 0 } ?.let { "bag_paid_$it" }
            }.ifEmpty { null }

        // Tokens keep the order included, then frequent flyer, then paid. For example, included
        // ["bag_included_1"], ff [] and paid ["bag_paid_2"] give "bag_included_1;bag_paid_2".
        val impression =
            listOfNotNull(included, ff, paid)
                .flatten()
                .joinToString(";")

        // z_passenger is an Int, which is why the map's values are typed Any?.
        return mapOf(
            "z_cabin_code" to cabins,
            "z_haul" to haul,
            "z_origin" to origin,
            "z_destination" to destination,
            "z_passenger" to countPassenger,
            "z_impr_ref" to tier,
            "z_impr_status" to "O",
            "z_impression" to impression
        )
    }

    /**
     * toEventPair supplies both the z_support suffix and z_eventvalue, so each BagPurchaseAction
     * maps to one action name. The flow's analyticsName prefixes ti.
     */
    fun trackBagAction(origin: AnalyticsCheckoutFlow, action: BagPurchaseAction) {
        val flowName = origin.analyticsName
        val (supportSuffix, eventValue) = action.toEventPair()

        val eventParams =
            mapOf(
                "ti" to "${flowName}_baggage",
                "z_support" to "ancillaries_baggage_$supportSuffix",
                "dl" to "icon",
                "z_flow_name" to flowName,
                "z_eventplace" to "ancillaries_baggage",
                "z_eventtype" to "bag_overview",
                "z_eventvalue" to eventValue
            )

        val commonEventParams = commonEventParamUseCase.buildParentApplicationParams(origin)
        firebaseRepository.sendGTMEvent(
            "ancillaries_action", eventParams + commonParams + commonEventParams
        )
    }

    /**
     * Same key set as trackBagAction, but with fixed values and dl set to "button".
     */
    fun trackSpecialBaggageClick(origin: AnalyticsCheckoutFlow) {
        val flowName = origin.analyticsName
        val eventParams =
            mapOf(
                "z_support" to "ancillaries_baggage_special_baggage",
                "ti" to "${flowName}_baggage",
                "dl" to "button",
                "z_flow_name" to flowName,
                "z_eventplace" to "ancillaries_baggage",
                "z_eventtype" to "bag_overview",
                "z_eventvalue" to "add_special_baggage"
            )

        val commonEventParams = commonEventParamUseCase.buildParentApplicationParams(origin)
        firebaseRepository.sendGTMEvent(
            "ancillaries_action", eventParams + commonParams + commonEventParams
        )
    }

    fun trackViewBaggageRules(origin: AnalyticsCheckoutFlow) {
        val flowName = origin.analyticsName
        val eventParams =
            mapOf(
                "z_support" to "ancillaries_baggage_view_baggage_rules",
                "ti" to "${flowName}_baggage",
                "dl" to "button",
                "z_flow_name" to flowName,
                "z_eventplace" to "ancillaries_baggage",
                "z_eventtype" to "bag_overview",
                "z_eventvalue" to "view_baggage_rules"
            )

        val commonEventParams = commonEventParamUseCase.buildParentApplicationParams(origin)
        firebaseRepository.sendGTMEvent(
            "ancillaries_action", eventParams + commonParams + commonEventParams
        )
    }

    /**
     * Here commonParams comes first, so the passenger summary and parent params override it on any
     * shared key.
     */
    @Deprecated("Deprecated")
    fun trackBaggageScreenView(origin: AnalyticsCheckoutFlow, passengers: List<AncillariesPassenger>?, paxOffers: List<PaxOffer>) {
        val flowName = origin.analyticsName
        val pageViewParams =
            mapOf(
                "z_support" to "ancillaries_baggage",
                "ti" to "${flowName}_baggage",
                "dl" to "screenview",
                "z_flow_name" to flowName,
            )
        val analyticsParams = buildAnalyticsParams(passengers, paxOffers)

        firebaseRepository.sendGTMEvent(
            "ancillaries_action", commonParams + pageViewParams + analyticsParams + commonEventParamUseCase.buildParentApplicationParams(origin))
    }

    @Deprecated("Deprecated")
    fun trackBaggageRulesScreenView(origin: AnalyticsCheckoutFlow) {
        val flowName = origin.analyticsName
        val pageViewParams =
            mapOf(
                "z_support" to "ancillaries_baggage_rules",
                "ti" to "${flowName}_baggage_rules",
                "dl" to "screenview",
                "z_flow_name" to flowName
            )

        firebaseRepository.sendGTMEvent(
            "ancillaries_action", pageViewParams + commonParams + commonEventParamUseCase.buildParentApplicationParams(origin))
    }

    /**
     * Sends fixed impression values with no passenger data.
     */
    @Deprecated("Deprecated")
    fun trackBannerImpression(origin: AnalyticsCheckoutFlow) {
        val flowName = origin.analyticsName

        val commonsParams =
            mapOf(
                "z_support" to "ancillaries_baggage",
                "ti" to "${flowName}_baggage",
                "dl" to "impression",
                "z_flow_name" to flowName
            )

        val eventParams =
            mapOf(
                "z_impr_ref" to "banner",
                "z_impr_status" to "O",
                "z_impression" to "no_carry-on_bag_included"
            )

        firebaseRepository.sendGTMEvent(
            "ancillaries_action", commonParams + commonsParams + eventParams + commonEventParamUseCase.buildParentApplicationParams(origin))
    }

    /**
     * Goes to the MMP channel, not GTM. Null data passes null value and currency through to
     * buildContentParams.
     */
    fun trackAddToCart(content: String, data: TotalPriceData?) {
        firebaseRepository.sendMMPInAppEvent(
            "af_add_to_cart_ancillary",
            commonEventParamUseCase.buildContentParams(
                content = content,
                value = data?.monetaryAmount,
                currency = data?.currencyCode
            )
        )
    }

    fun trackFlightTab(
        origin: AnalyticsCheckoutFlow,
        passengerFlightSize: Int,
        bagActiveFlight: Int,
        passengers: MutableList<AncillariesPassenger>?
    ) {
        val flowName = origin.analyticsName
        // More than two flights gives "multiple". Exactly two with bagActiveFlight 1 gives
        // "inbound". Anything else is "outbound", including zero or one flight. For example, size
        // 2 with active index 1 gives "inbound_flight".
        val flightType = when {
            passengerFlightSize > 2  -> "multiple"
            passengerFlightSize == 2 && bagActiveFlight == 1 -> "inbound"
            else -> "outbound"
        } + "_flight"
        // Only used for the first passenger's origin and destination.
        val ancillariesFirstPax = passengers?.firstOrNull()

        val eventParams =
            mapOf(
                "z_support" to "ancillaries_baggage_$flightType",
                "ti" to "${flowName}_baggage",
                "dl" to "tab",
                "z_flow_name" to flowName,
                "z_eventplace" to "ancillaries_baggage",
                "z_eventtype" to "bag_overview",
                "z_eventvalue" to flightType,
                "z_origin" to (ancillariesFirstPax?.originList?.first() ?: ""),
                "z_destination" to (ancillariesFirstPax?.destinationList?.last() ?: "")
            )

        firebaseRepository.sendGTMEvent(
            "ancillaries_action",
            eventParams + commonParams + commonEventParamUseCase.buildParentApplicationParams(origin)
        )
    }

    /**
     * Reports the continue button with the passenger summary, per-leg quantities and the changed
     * offers, plus the total price when data is non-null.
     */
    fun trackContinue(origin: AnalyticsCheckoutFlow, passengers: List<AncillariesPassenger>?, paxOffers: List<PaxOffer>, data: TotalPriceData?) {
        val flowName = origin.analyticsName
        val commonsParams: Map<String, String> =
            mapOf(
                "z_support" to "ancillaries_baggage_continue",
                "ti" to "${flowName}_baggage",
                "dl" to "button",
                "z_flow_name" to flowName,
            )
        val analyticsParams = buildAnalyticsParams(passengers, paxOffers)

        // groupBy keeps legs in the order their first offer appears, and each group is non-empty,
        // so max() has a value. For example, leg A amounts 0 and 2 plus leg B amount 1 give [2,
        // 1].
        val bagOffers: List<PaxOffer.BagOffer> = paxOffers.flatMap { it.offers }
        // Highest selected quantity per leg
        val legValues = bagOffers.groupBy { it.connectionBtuId }.values.map { offers -> offers.map { it.currentAmount }.max() }

        val zEventValue =
            when (legValues.size) {
                1 -> "bag_outbound_${legValues.first()}"
                2 -> "bag_outbound_${legValues.first()};bag_inbound_${legValues.last()}"
                else ->
                    legValues.mapIndexed { index, value -> "bag_leg${index + 1}_$value" }
                        .joinToString(";")
            }

        // Offers whose quantity differs from the minimum amount
        val selectedOffers = bagOffers.filter { it.currentAmount != it.minAmount }
        // Keeps only the first run of digits in each price, so "45.50 EUR" gives "45". Offers with
        // a null price or no digits are skipped, so tx_s can hold fewer entries than tx_u.
        val txS = selectedOffers.mapNotNull { it.monetaryPrice?.let { p -> Regex("\\d+").find(p)?.value } }
        val txU = selectedOffers.map { it.currentAmount }.joinToString(";")
        // One SKU per selected offer, in the same order as tx_u. Any code other than
        // "PaidHandBaggage" maps to "ABA".
        val pnSku = selectedOffers.map { offer ->
                if (offer.code == "PaidHandBaggage") "B_PHB" else "ABA"
            }.joinToString (";")

        // The total value and currency are null when no price data is passed.
        val eventParams =
            mapOf(
                "z_eventplace" to "ancillaries_baggage",
                "z_eventtype" to "bag_included",
                "z_eventvalue" to zEventValue,
                "pn_sku" to pnSku,
                "tx_e" to "a",
                "tx_s" to txS.joinToString(";"),
                "tx_u" to txU,
                "z_pnr_total_value" to data?.monetaryAmount,
                "z_currency" to data?.currencyCode
            )

        // Parent-application params are merged last and override any earlier key with the same name.
        firebaseRepository.sendGTMEvent("ancillaries_action", commonParams + commonsParams + eventParams + analyticsParams + commonEventParamUseCase.buildParentApplicationParams(origin))
    }
}
