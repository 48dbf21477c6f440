/*
 * Builds and sends Firebase analytics events for the baggage ancillary screens, all under the
 * event name "ancillaries_action". Each public method starts from the checkout flow's
 * analyticsName and fills a string-keyed map of fixed and derived values. It then merges that map
 * with tagCommonParam and with the parent-application params from
 * AncillariesCommonEventParamUseCase. The landing and continue events also merge the
 * passenger-derived params computed by getPassengersParam. Apart from the two injected
 * dependencies and one constant map, the class holds no state, so the methods can be called in any
 * order.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.analytics

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.model.PaxOffer
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger

class BagPurchaseEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
) {

    /**
     * Constant tag merged into every event this class sends.
     */
    private val tagCommonParam = mapOf(
        "z_application" to "ancillaries",
    )

    /**
     * Builds the passenger part of an event. Route, haul and cabin come from the first passenger
     * only, while the tier and impression values are gathered over every passenger and every pax
     * offer.
     */
    private fun getPassengersParam(
        passengers: List<AncillariesPassenger>?,
        paxOffers: List<PaxOffer>
    ): Map<String, Any?> {
        // Every other passenger is ignored for route, haul and cabin. A null or empty list turns
        // each of those values into an empty string.
        val firstRbd = passengers?.firstOrNull()

        val paxHaulType = firstRbd?.haulTypeList?.joinToString(";").orEmpty()
        // Takes the first origin and the last destination, so a multi-leg trip reports its overall
        // ends; for example, originList [A, B] and destinationList [B, C] give origin A and
        // destination C.
        val paxOriginCode = firstRbd?.originList?.first().orEmpty()
        val paxDestinationCode = firstRbd?.destinationList?.last().orEmpty()
        // Cabin names are uppercased, null names are dropped, and the rest are joined with ";".
        val paxBagCabinClassList = firstRbd?.cabinClassList?.mapNotNull { it.cabinName?.uppercase() }
            ?.joinToString(";").orEmpty()
        // Counts only passengers whose hasParentId() is false; a null list gives 0.
        val paxRank = passengers?.count { !it.hasParentId() } ?: 0

        // One entry per passenger, in list order, with "no_tier_level" standing in for a null
        // tier, so the count of entries matches the passenger count.
        val tierLevelList =
            passengers?.map { it.tierLevel ?: "no_tier_level" }?.joinToString(";").orEmpty()

        // One token per baggage condition with a positive base allowance; for example,
        // baseAllowance 2 gives "bag_included_2", and null or 0 adds nothing. The list is null
        // when passengers is null.
        val impressionCodeIncludeValueList =
            passengers?.flatMap { it.baggageConditions }?.mapNotNull {
                val quantity = it.baseAllowance ?: 0
                if (quantity>0) "bag_included_$quantity" else null
            }

        // Same rule for the frequent-flyer allowance, which gives tokens such as "bag_ff_1".
        val impressionCodeFfValueList =
            passengers?.flatMap { it.baggageConditions }?.mapNotNull {
                val ffQuantity = it.frequentFlyerAllowance ?: 0
                if(ffQuantity>0) "bag_ff_${ffQuantity}" else null

            }
       // One token per pax offer that has at least one purchased bag, counting the entries in
       // bagPurchased; for example, 2 entries give "bag_paid_2".
       val impressionCodeBagBoughtValueList = paxOffers.mapNotNull { paxOffer ->
            val bagPurchased = paxOffer.bagPurchased.size
           if (bagPurchased>0) "bag_paid_$bagPurchased" else null
        }
        val impressionCodeValueList = impressionCodeBagBoughtValueList.ifEmpty { null }

        // listOfNotNull drops the null lists, and the three groups are concatenated in the order
        // included, frequent flyer, paid. For example, [bag_included_1], [] and [bag_paid_2] join
        // into "bag_included_1;bag_paid_2", and no tokens at all give an empty string.
        val result = listOfNotNull(
            impressionCodeIncludeValueList,
            impressionCodeFfValueList,
            impressionCodeValueList
        ).flatten()

        val impressionCodeValue = result.joinToString(";").orEmpty()


        // z_impr_ref carries the tier list, and z_impr_status is always "O" for this event.
        return mapOf(
            "z_cabin_code" to paxBagCabinClassList,
            "z_haul" to paxHaulType,
            "z_origin" to paxOriginCode,
            "z_destination" to paxDestinationCode,
            "z_passenger" to paxRank,
            "z_impr_ref" to tierLevelList,
            "z_impr_status" to "O",
            "z_impression" to impressionCodeValue,
        )
    }

    /**
     * getActionValue returns a pair: the first part becomes the z_support suffix and the second
     * part becomes z_eventvalue. Map.plus lets later maps win on equal keys, so the
     * parent-application params override anything set earlier.
     */
    fun sendClickOnBagPurchaseUpdateEvent(
        origin: AnalyticsCheckoutFlow,
        action: BagPurchaseAction,
    ) {
        val locationName = origin.analyticsName

        val (zSupport: String, zEventValue: String) = action.getActionValue()

        val eventProperties = mapOf(
            "ti" to "${locationName}_baggage",
            "z_support" to "ancillaries_baggage_$zSupport",
            "dl" to "icon",
            "z_flow_name" to locationName,
            "z_eventplace" to "ancillaries_baggage",
            "z_eventtype" to "bag_overview",
            "z_eventvalue" to zEventValue,
        )
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventProperties.plus(tagCommonParam)
                .plus(
                    ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                        origin
                    )
                ),
        )
    }

    /**
     * Click on the special baggage card; every value except the flow name is fixed.
     */
    fun sendClickOnSpecialBagCardEvent(
        origin: AnalyticsCheckoutFlow,
    ) {
        val locationName = origin.analyticsName


        val eventProperties = mapOf(
            "z_support" to "ancillaries_baggage_special_baggage",
            "ti" to "${locationName}_baggage",
            "dl" to "button",
            "z_flow_name" to locationName,
            "z_eventplace" to "ancillaries_baggage",
            "z_eventtype" to "bag_overview",
            "z_eventvalue" to "add_special_baggage",
        )
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventProperties.plus(tagCommonParam)
                .plus(
                    ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                        origin
                    )
                ),
        )
    }


    /**
     * Click on the baggage rules link; it follows the same layout as the special-bag click, with
     * different values.
     */
    fun sendClickOnViewBaggageRules(
        origin: AnalyticsCheckoutFlow,
    ) {
        val locationName = origin.analyticsName

        val eventProperties = mapOf(
            "z_support" to "ancillaries_baggage_view_baggage_rules",
            "ti" to "${locationName}_baggage",
            "dl" to "button",
            "z_flow_name" to locationName,
            "z_eventplace" to "ancillaries_baggage",
            "z_eventtype" to "bag_overview",
            "z_eventvalue" to "view_baggage_rules",
        )
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventProperties.plus(tagCommonParam)
                .plus(
                    ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                        origin
                    )
                ),
        )
    }


    /**
     * Screen view of the baggage overview. Merge order is tag, screen view, passenger params, then
     * parent params, and a later map wins on a shared key.
     */
    fun sendLandOnTripBaggage(
        origin: AnalyticsCheckoutFlow,
        passengers: List<AncillariesPassenger>?,
        paxOffers: List<PaxOffer>
    ) {
        val locationName = origin.analyticsName

        val screenViewProperties = mapOf(
            "z_support" to "ancillaries_baggage",
            "ti" to "${locationName}_baggage",
            "dl" to "screenview",
            "z_flow_name" to locationName,
        )
        val zPassengersParams = getPassengersParam( passengers,paxOffers)

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = tagCommonParam
                .plus(screenViewProperties)
                .plus(zPassengersParams)
                .plus(
                    ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                        origin
                    )
                )
        )
    }

    /**
     * Screen view of the rules page, whose ti ends in "_baggage_rules" instead of "_baggage".
     */
    fun sendLandOnTripBaggageRules(
        origin: AnalyticsCheckoutFlow
    ) {
        val locationName = origin.analyticsName

        val screenViewProperties = mapOf(
            "z_support" to "ancillaries_baggage_rules",
            "ti" to "${locationName}_baggage_rules",
            "dl" to "screenview",
            "z_flow_name" to locationName,
        )

        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = screenViewProperties
                .plus(tagCommonParam)
                .plus(
                    ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                        origin
                    )
                )
        )
    }


    /**
     * Impression of the hand-bag alert banner; the impression keys here are fixed strings and are
     * not derived from passengers.
     */
    fun sendLandOnTripBaggageWithHandBagAlert(
        origin: AnalyticsCheckoutFlow
    ) {
        val locationName = origin.analyticsName

        val screenViewProperties = mapOf(
            "z_support" to "ancillaries_baggage",
            "ti" to "${locationName}_baggage",
            "dl" to "impression",
            "z_flow_name" to locationName,
        )
        val zImpressionParams = mapOf(
            "z_impr_ref" to "banner",
            "z_impr_status" to "O",
            "z_impression" to "no_carry-on_bag_included",
        )
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = tagCommonParam
                .plus(screenViewProperties)
                .plus(zImpressionParams)
                .plus(
                    ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                        origin
                    )
                )
        )
    }

    /**
     * @param tabsNb total number of tabs; 2 => outbound + inbound, >2 => multiple flights
     * @param tabIndex index of tab selected from 0
     * */
    fun sendUserClickOnFlightTabs(
        origin: AnalyticsCheckoutFlow,
        tabsNb: Int,
        tabIndex: Int,
        passengers: List<AncillariesPassenger>?,
    )  {
        val locationName = origin.analyticsName
        // More than 2 tabs gives "multiple_flight" for any index. Exactly 2 tabs with index 1
        // gives "inbound_flight". Every other case, such as 2 tabs with index 0 or a single tab,
        // gives "outbound_flight".
        val flightTypeValue =  when {
            tabsNb > 2 -> "multiple"
            tabsNb == 2 && tabIndex ==1 -> "inbound"
            else -> "outbound"
        } + "_flight"

        val firstRbd = passengers?.firstOrNull()

        // Same first-passenger route rule as getPassengersParam, but only origin and destination
        // are sent with the tab click.
        val paxOriginCode = firstRbd?.originList?.first().orEmpty()
        val paxDestinationCode = firstRbd?.destinationList?.last().orEmpty()

        val eventProperties = mapOf(
            "z_support" to "ancillaries_baggage_$flightTypeValue",
            "ti" to "${locationName}_baggage",
            "dl" to "tab",
            "z_flow_name" to locationName,
            "z_eventplace" to "ancillaries_baggage",
            "z_eventtype" to "bag_overview",
            "z_eventvalue" to flightTypeValue,
            "z_origin" to paxOriginCode,
            "z_destination" to paxDestinationCode,

            )
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = eventProperties.plus(tagCommonParam)
                .plus(
                    ancillariesCommonEventParamUseCase.buildParentApplicationParams(
                        origin
                    )
                ),
        )
    }


    /**
     * Click on Continue in the overview. It combines the passenger params with bag totals per
     * connection and with purchase fields for the offers the user changed.
     */
    fun sendUserClicksOnContinueWithinBagOverview(
        origin: AnalyticsCheckoutFlow,
        passengers: List<AncillariesPassenger>?,
        paxOffers: List<PaxOffer>,
        totalPriceData: TotalPriceData?,
    ) {
        val locationName = origin.analyticsName

        val eventProperties = mapOf(
            "z_support" to "ancillaries_baggage_continue",
            "ti" to "${locationName}_baggage",
            "dl" to "button",
            "z_flow_name" to locationName,
            )

        val zPassengersParams = getPassengersParam( passengers,paxOffers)

        /*
    Example of z_eventvalue
    1 segment:
    "z_eventvalue":"bag_outbound_20"
    2 segments:
    "z_eventvalue":"bag_outbound_20;bag_inbound_12"
    multi:
    "z_eventvalue":"bag_leg1_20;bag_leg2_12;bag_leg3_25;bag_leg4_10"
    */

        val allOffers = paxOffers.flatMap { it.offers }
        // groupBy keeps the first-seen order of each connectionId, and each group sums its
        // currentAmount; for example, offers (c1, 1), (c2, 2) and (c1, 1) give [2, 2].
        val splitBagAmounts = allOffers.groupBy { it.connectionId }.values.map { list -> list.sumOf { it.currentAmount } }

        // The group count picks the format. With 3 groups [1, 0, 2] the result is
        // "bag_leg1_1;bag_leg2_0;bag_leg3_2", and with 0 groups it falls to the else branch and
        // yields an empty string.
        val bagInclusion = when (splitBagAmounts.size) {
            1 -> "bag_outbound_${splitBagAmounts.first()}"
            2 -> "bag_outbound_${splitBagAmounts.first()};bag_inbound_${splitBagAmounts.last()}"
            else -> splitBagAmounts.mapIndexed { index: Int, amount: Int ->
                "bag_leg${index+1}_$amount"
            }.joinToString(";")
        }

        // only offers whose quantity was changed by the user
        val updatedOffers = paxOffers.flatMap { it.offers }.filter { it.currentAmount != it.minAmount }
        // Keeps only the first run of digits in the price text, so "EUR 45.00" gives "45". Offers
        // with a null price or no digits add no entry, so tx_s can hold fewer entries than tx_u.
        val prices = updatedOffers.mapNotNull { offer ->
            offer.monetaryPrice?.let { Regex("\\d+").find(it)?.value }
        }
        val quantities = updatedOffers.map { it.currentAmount }.joinToString(";")
        // One SKU per updated offer, in the same order as the quantities: the code
        // "PaidHandBaggage" maps to "B_PHB" and any other code maps to "ABA".
        val skus = updatedOffers.map { if (it.code == "PaidHandBaggage") "B_PHB" else "ABA" }

        // When totalPriceData is null, the total value and currency are sent as null values.
        val optionalEventProperties = mapOf(
            "z_eventplace" to "ancillaries_baggage",
            "z_eventtype" to "bag_included",
            "z_eventvalue" to bagInclusion,
            "pn_sku" to skus.joinToString(";"),
            "tx_e" to "a",
            "tx_s" to prices.joinToString(";"),
            "tx_u" to quantities,
            "z_pnr_total_value" to totalPriceData?.monetaryAmount,
            "z_currency" to totalPriceData?.currencyCode,
        )

        // As in the other events, the parent-application params are added. Keys of the maps do
        // not overlap, so the order of plus does not change any value.
        firebaseRepository.sendEvent(
            eventName = "ancillaries_action",
            params = tagCommonParam
                .plus(eventProperties)
                .plus(optionalEventProperties)
                .plus(zPassengersParams)
                .plus(ancillariesCommonEventParamUseCase.buildParentApplicationParams(origin))
        )


    }

}
