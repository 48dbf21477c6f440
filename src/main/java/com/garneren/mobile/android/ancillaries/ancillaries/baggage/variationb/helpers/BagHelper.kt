/*
 * Turns a passenger's baggage conditions and the baggage offers and cart for one connection or BTU
 * into the personal-accessory, cabin and checked-bag card items, formatted dimension and weight
 * strings, and the notifications shown beside them. Each builder first finds the passenger's first
 * baggage condition whose connection is in the given ids, then reads the property block by its
 * baggageName, matched case-insensitively. Offer and cart entries are matched by passenger id and
 * by btuId or connectionId, chosen by isUsingBtu, and are split on the "PaidHandBaggage" code.
 * Versioned content text is tried first, and string resources are used when it is absent or cannot
 * be formatted.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.helpers

import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.BagNotification
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.model.PaxCard
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.getCheckedBagAddedInfo
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.getCheckedBagAllowance
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.getDimensionText
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.getIncludedText
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.util.getMainContentText
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.common.model.VersionedContentItems
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatMiles
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatWeightValue
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.formatSafely
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isCurrency
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.extensions.isMiles
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.AvailableAncillariesResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.R

/**
 * Builds the always-included accessory item for a single connection, returning null when no
 * baggage condition matches any of connectionIds; the dimensions text is null unless an
 * "Accessory" entry in dimensionMetric has all three maxima.
 */
fun AncillariesPassenger.getIncludedBag(
    connectionIds: List<String>,
    dimensionMetric: String,
    stringProvider: StringProvider,
    versionedContentList: List<VersionedContentItems>
): PaxCard.BagItem.IncludedBag? {
    // Only the first condition whose connection is in connectionIds is used, so the list order
    // decides which connection wins.
    val bagCondition =
        baggageConditions.find { connectionIds.contains(it.connection) } ?: return null

    val cabinBagProperties = bagCondition.baggageProperties.find { it.baggageName.equals(
        "Cabin",
    true) }
    // The takeIf turns a partially filled dimension entry into null, so formatDimensions is
    // skipped, not called with missing values.
    val accessorydimensions = cabinBagProperties?.dimensions?.find {
        it.name.equals("Accessory",true) && it.unit == dimensionMetric
    }?.takeIf {
        it.maxWidth != null && it.maxHeight != null && it.maxLength != null }

    // A missing accessory allowance counts as zero bags, so the included text still formats with
    // 0.
    val includedBagNumber = bagCondition.accessoryBaggageAllowance?: 0

    // single() throws unless connectionIds has exactly one element, so callers of this function
    // must pass one id, unlike the other builders which accept several.
    val connectionId = connectionIds.single()
    val title = versionedContentList.getMainContentText() ?: stringProvider.getString(R.string.g0)
    val dimensionsString = accessorydimensions?.formatDimensions(dimensionMetric,stringProvider, versionedContentList.getDimensionText())
    val icon = R.drawable.N1
    // formatSafely can yield null, and in that case the resource string with the same count is
    // used.
    val proposedIncludedText = versionedContentList.getIncludedText()?.formatSafely(includedBagNumber)
    val includedText =  proposedIncludedText ?: stringProvider.getString(R.string.h0, includedBagNumber)

    return PaxCard.BagItem.IncludedBag(connectionId, title, dimensionsString, icon, includedText)
}

/**
 * Returns an IncludedBag when the passenger has no non-"PaidHandBaggage" offers for this
 * connection or BTU, otherwise a BagOffer carrying the counter range and the cart price; null when
 * no condition matches connectionIds.
 */
fun AncillariesPassenger.buildCheckinBagItem(connectionIds: List<String>, connectionBtuId: String, offers: List<ProductOffer.BaggageOffer>, bagInCart: List<ProductOffer.BaggageOffer>, weightMetric: String, isUsingBtu: Boolean, stringProvider: StringProvider,
                          versionedContentList: List<VersionedContentItems>): PaxCard.BagItem?{
    val bagCondition = baggageConditions.firstOrNull { connectionIds.contains(it.connection) } ?: return null
    val checkinPropertiesWeight = bagCondition.baggageProperties.find {
        it.baggageName.equals(
            "CheckinBaggage",
            true
        )
    }
    // Only the weight whose unit equals weightMetric is used, so a condition listing only other
    // units leaves the weight line null.
    val includedWeight = checkinPropertiesWeight?.totalWeight?.find { it.unit == weightMetric }?.value
    val includedBagNumber = bagCondition.totalAllowance ?: 0

    // The same predicate is repeated for the cart lookup below, so offers and cart entries are
    // matched to the same passenger, connection or BTU and code group.
    val filteredOffers = offers.filterBaggageOffers(this.id, connectionBtuId, isUsingBtu)
    val additionalCart =
        bagInCart.find { it.passengerId == this.id && (if (isUsingBtu) it.btuId else it.connectionId) == connectionBtuId && it.code != "PaidHandBaggage" }

    // The checked-bag allowance template takes the weight value and then the unit; if it is
    // missing or cannot be formatted, resource W is used with the same two arguments.
    val title = versionedContentList.getCheckedBagAllowance()

    return if (filteredOffers.isEmpty()) {
        val genericTitle = versionedContentList.getMainContentText() ?: stringProvider.getString(R.string.U)
        val weightString = includedWeight?.let { title?.formatSafely(it, weightMetric) ?: stringProvider.getString(R.string.W, it, weightMetric)
        }
        val iconRes = R.drawable.s1
        val includedTextTemplate = versionedContentList.getCheckedBagAddedInfo()
        val includedText = (includedTextTemplate?.formatSafely(includedBagNumber)) ?: stringProvider.getString(R.string.V, includedBagNumber)
        PaxCard.BagItem.IncludedBag(
            connectionBtuId,
            genericTitle,
            weightString,
            iconRes,
            includedText
        )
    } else {
        val genericTitle = versionedContentList.getMainContentText() ?: stringProvider.getString(R.string.U)
        val weightString = includedWeight?.let {
            title?.formatSafely(it, weightMetric) ?: stringProvider.getString(R.string.W, it, weightMetric)
        }
        val iconRes = R.drawable.s1
        // The largest quantity among the matching offers sets how far the counter can rise above
        // the included count; offers without a quantity are ignored.
        val bookedWeight = filteredOffers.mapNotNull { it.getQuantity() }.maxOrNull()

        // Counter values are the current count, minimum and maximum. Example: included 1, cart
        // quantity 2, offer quantities 1, 2 and 3 give current 3, min 1, max 4; with no cart entry
        // and no quantities they give current 1, min 1, max 2.
        PaxCard.BagItem.BagOffer(
            connectionBtuId,
            genericTitle,
            weightString,
            iconRes,
            includedBagNumber + (additionalCart?.getQuantity() ?: 0),
            filteredOffers.first().code ?: "",
            includedBagNumber,
            includedBagNumber + (bookedWeight ?: 1),
            additionalCart?.priceList?.firstOrNull { it.isCurrency() }?.formatPrice(),
            additionalCart?.priceList?.firstOrNull { it.isMiles() }?.formatMiles()
        )
    }
}

/**
 * Builds the cabin hand-bag item; a BagOffer is produced only when isSpecialFlow is true and a
 * "PaidHandBaggage" offer exists for this passenger and connection or BTU, otherwise an
 * IncludedBag.
 */
fun AncillariesPassenger.buildCabinBagItem(connectionIds: List<String>, connectionBtuId: String, offers: List<ProductOffer.BaggageOffer>, bagInCart: List<ProductOffer.BaggageOffer>, dimensionMetric: String, isUsingBtu: Boolean, stringProvider: StringProvider, isSpecialFlow: Boolean, versionedContentList: List<VersionedContentItems>): PaxCard.BagItem?{
    val bagCondition = baggageConditions.firstOrNull { connectionIds.contains(it.connection) } ?: return null
    val cabinProperties = bagCondition.baggageProperties.find { it.baggageName.equals(
        "Cabin",
        true
    ) }
    val handBagDimensions = cabinProperties?.dimensions?.find {
        it.name.equals(
            "HandBaggage",
            true
        ) && it.unit == dimensionMetric
    }?.takeIf {
        it.maxWidth != null && it.maxHeight != null && it.maxLength != null }

    // Unlike the checked-bag builder, the included count here comes from the Cabin property block,
    // not from the condition's totalAllowance.
    val includedBagNumber = cabinProperties?.totalHandBaggageAllowance ?: 0
    // Outside the special flow the list is forced empty, so paid hand-baggage offers are ignored
    // and the included branch is always taken.
    val discountedHandBagItem = if (isSpecialFlow) offers.filterPaidHandBaggageOffers(this.id, connectionBtuId, isUsingBtu)
    else emptyList()

    // The cart lookup keeps only "PaidHandBaggage" entries, the opposite of the checked-bag
    // builder, so the two items never read each other's cart quantity.
    val additionalCart = bagInCart.find { it.passengerId == this.id && (if (isUsingBtu) it.btuId else it.connectionId) == connectionBtuId && it.code == "PaidHandBaggage" }

    return if(discountedHandBagItem.isEmpty()) {
        val genericTitle = versionedContentList.getMainContentText() ?: stringProvider.getString(R.string.Y)
        val dimensionsString = handBagDimensions?.formatDimensions(dimensionMetric, stringProvider, versionedContentList.getDimensionText())
        val iconRes = R.drawable.q1
        val includedTextTemplate = versionedContentList.getIncludedText()
        val includedText = (includedTextTemplate?.formatSafely(includedBagNumber)) ?: stringProvider.getString(R.string.Z, includedBagNumber)

        PaxCard.BagItem.IncludedBag(
            connectionBtuId,
            genericTitle,
            dimensionsString,
            iconRes,
            includedText
        )
    } else {
        val genericTitle = versionedContentList.getMainContentText() ?: stringProvider.getString(R.string.Y)
        val dimensionsString = handBagDimensions?.formatDimensions(dimensionMetric, stringProvider, versionedContentList.getDimensionText())
        val icon = R.drawable.q1


        // The range follows the checked-bag rule: max is included plus the largest paid offer
        // quantity, or plus 1 when no offer has a quantity.
        PaxCard.BagItem.BagOffer(
            connectionBtuId,
            genericTitle,
            dimensionsString,
            icon,
            includedBagNumber + (additionalCart?.getQuantity() ?: 0),
            discountedHandBagItem.first().code ?: "",
            includedBagNumber,
            includedBagNumber + (discountedHandBagItem.mapNotNull { it.getQuantity() }.maxOrNull()
                ?: 1),
            additionalCart?.priceList?.find { it.isCurrency() }?.formatPrice(),
            additionalCart?.priceList?.find { it.isMiles() }?.formatMiles()
        )
    }
}

/**
 * Keeps this passenger's offers for the given connection or BTU, excluding "PaidHandBaggage"; an
 * empty input or no match gives an empty list.
 */
fun List<ProductOffer.BaggageOffer>.filterBaggageOffers(
    paxId: String,
    connectionBtuId: String,
    isUsingBtu: Boolean
) = filter {
    it.passengerId == paxId &&
            (if (isUsingBtu) it.btuId else it.connectionId) == connectionBtuId &&
            it.code != "PaidHandBaggage"
}

/**
 * The complement of filterBaggageOffers by code: only "PaidHandBaggage" offers for the same
 * passenger and connection or BTU.
 */
fun List<ProductOffer.BaggageOffer>.filterPaidHandBaggageOffers(
    paxId: String,
    connectionBtuId: String,
    isUsingBtu: Boolean
) = filter {
    it.passengerId == paxId &&
            (if (isUsingBtu) it.btuId else it.connectionId) == connectionBtuId &&
            it.code == "PaidHandBaggage"
}


/**
 * Returns null if any of length, height or width is null; otherwise formats them in the order
 * length, height, width, then the unit.
 */
fun AncillariesPassenger.Dimensions.formatDimensions(metric: String, stringProvider: StringProvider, apiStringHandBag: String?) : String? {


    return if (this.maxLength == null || this.maxHeight == null || this.maxWidth == null) return null
    else {
        // The content template gets the same four arguments as resource P, and P is used when the
        // template is null or formatSafely yields null; formatWeightValue receives whether the
        // unit is exactly "cm".
        apiStringHandBag?.formatSafely(formatWeightValue(this.maxLength, metric == "cm"), formatWeightValue(this.maxHeight, metric == "cm"), formatWeightValue(this.maxWidth, metric == "cm"), metric)
            ?: stringProvider.getString(
                    R.string.P,
                    formatWeightValue(this.maxLength, metric == "cm"),
                    formatWeightValue(this.maxHeight, metric == "cm"),
                    formatWeightValue(this.maxWidth, metric == "cm"),
                    metric
                )

    }

}

/**
 * Same null rule and dimension order as formatDimensions, but always uses resource e0 and appends
 * the weight via toString and its unit.
 */
fun AncillariesPassenger.Dimensions.formatDimensionsAndWeight(dimensionMetric: String, handBagweight: Double, weightMetric: String, stringProvider: StringProvider): String? {

    return if (this.maxLength == null || this.maxHeight == null || this.maxWidth == null) return null
    else stringProvider.getString(
        R.string.e0,
        formatWeightValue(this.maxLength, dimensionMetric == "cm"),
        formatWeightValue(this.maxHeight, dimensionMetric == "cm"),
        formatWeightValue(this.maxWidth, dimensionMetric == "cm"),
        dimensionMetric,
        handBagweight.toString(),
        weightMetric
    )
}

/**
 * Returns a notification only for the first PRDS_0089 error that has a description, and only when
 * some matching offer supplies a patchShopLink; otherwise null.
 */
fun AncillariesPassenger.getErrorNotification(
    offers: List<ProductOffer.BaggageOffer>,
    connectionBtuId: String,
    isUsingBtu: Boolean,
    stringProvider: StringProvider
): BagNotification? {
    val filteredOffers = offers.filterBaggageOffers(this.id, connectionBtuId, isUsingBtu)
    // Errors from all matching offers are pooled, so the order of offers then errors decides which
    // one is reported.
    val errors = filteredOffers.flatMap { it.errorList }
    // The link and the call-to-action text are taken independently, each from the first offer that
    // has one, so they may come from different offers.
    val redirectionUrl = filteredOffers.firstNotNullOfOrNull { it.patchShopLink }
    val redirectionString = filteredOffers.firstNotNullOfOrNull { it.patchShopCta }
        ?: stringProvider.getString(R.string.k)

    return errors.firstNotNullOfOrNull { error ->
        val errorString = error.description
        if (error.code == AncillaryErrorCode.PRDS_0089.code && errorString != null && redirectionUrl != null) {
            BagNotification(Severity.Information, errorString, redirectionString, redirectionUrl)
        } else null
    }
}

/**
 * Yields null when no condition matches or boughtAllowance is null. The supplied text is formatted
 * with the count as a number, while resource T receives it as a string.
 */
fun AncillariesPassenger.getBagCountNotification(
    connectionIds: List<String>,
    stringProvider: StringProvider,
    checkedBagBoughtText: String?
): BagNotification? {
    // Filter baggage conditions linked to the requested flight IDs
    val filteredConditions = baggageConditions
        .firstOrNull { connectionIds.contains(it.connection) }

    return filteredConditions?.boughtAllowance?.let { boughtCount ->
        BagNotification(
            Severity.Information,
            if(checkedBagBoughtText == null) stringProvider.getString(R.string.T, boughtCount.toString()) else checkedBagBoughtText.formatSafely(boughtCount) ?: stringProvider.getString(R.string.T, boughtCount.toString())
        )
    }
}

/**
 * Mirrors getBagCountNotification for hand baggage, using the Cabin block's
 * boughtHandBaggageAllowance and always resource X.
 */
fun AncillariesPassenger.getCabinBagCountNotification(connectionIds: List<String>,
                                 stringProvider: StringProvider): BagNotification? {
    val filteredConditions = baggageConditions
        .firstOrNull { connectionIds.contains(it.connection) }
        ?: return null
    val cabinProperties = filteredConditions.baggageProperties.find { it.baggageName.equals(
        "Cabin",
        true
    ) }

    return cabinProperties?.boughtHandBaggageAllowance?.let { boughtCount ->
        BagNotification(
            Severity.Information,
            stringProvider.getString(R.string.X,boughtCount.toString())
        )
    }
}

/**
 * Returns the Cabin weight in weightMetric formatted with the value then the unit, or null when
 * the block or a weight in that unit is missing.
 */
fun AncillariesPassenger.BaggageCondition.formatCabinWeight(weightMetric: String, stringProvider: StringProvider, normalWeightText: String?): String?{
    val cabinProperties = baggageProperties.find {
        it.baggageName.equals(
            "Cabin",
            true
        )
    }
    return cabinProperties?.totalWeight?.find { it.unit == weightMetric }?.value?.let {
        normalWeightText?.formatSafely(it, weightMetric) ?: stringProvider.getString(R.string.f0, it, weightMetric) }
}

/**
 * Unlike the hand-bag lookups, any CheckinBaggage dimension entry in the right unit is accepted
 * regardless of name, and only its overAllMaximum is shown.
 */
fun AncillariesPassenger.BaggageCondition.formatCheckinDimensions(dimensionMetric: String, stringProvider: StringProvider, normalDimensionsText: String?): String?{
    val checkinProperties = baggageProperties.find {
        it.baggageName.equals(
            "CheckinBaggage",
            true
        )
    }
    return checkinProperties?.dimensions?.find { it.unit == dimensionMetric }?.overAllMaximum?.let { normalDimensionsText?.formatSafely(it, dimensionMetric) ?: stringProvider.getString(R.string.R, it, dimensionMetric) }
}

/**
 * Builds one success notification per distinct discount text across the prices of this passenger's
 * non-hand-baggage offers.
 */
fun AncillariesPassenger.getDiscountNotifications(
    offers: List<ProductOffer.BaggageOffer>,
    connectionBtuId: String,
    isUsingBtu: Boolean
): List<BagNotification> {
    val filteredOffers = offers.filterBaggageOffers(this.id, connectionBtuId, isUsingBtu)
    val allPrices = filteredOffers.flatMap { it.priceList }
    // distinctBy compares whole display-text lists, so two discounts with identical lists give one
    // notification, while lists differing in any entry both remain.
    val allDiscounts = allPrices.flatMap { it.discountList }.distinctBy { it.displayTextList }

    return allDiscounts.mapNotNull { discount ->
        when {
            // "Online" discounts never produce a notification, even when they carry display text.
            discount.discountType == "Online" -> null
            discount.displayTextList.isNotEmptyCollection() -> {
                // The first text that passes isNotNullOrEmpty is used; a list holding only null or
                // empty entries yields no notification.
                discount.displayTextList?.firstOrNull { it.isNotNullOrEmpty() }?.let { description ->
                    BagNotification(Severity.Success,
                        description
                    )
                }
            }
            else -> null
        }
    }
}

/**
 * Always returns a notification, even with no matching condition; then counts fall back to 0 and
 * the dimensions part is empty.
 */
fun AncillariesPassenger.buildCheckinBagNotification(
    connectionIds: List<String>,
    stringProvider: StringProvider,
    weightMetric: String,
    dimensionMetric: String
): BagNotification {
    val bagCondition =
        baggageConditions.find { connectionIds.contains(it.connection) }
    val existingCheckedBags = bagCondition?.let { condition ->
        val baggageCheckinPropertiesWeight = condition.baggageProperties.find {
            it.baggageName.equals(
                "CheckinBaggage",
                true
            )
        }
        // existingCheckedBags holds the checked-bag weight value in weightMetric, not a bag count.
        baggageCheckinPropertiesWeight?.totalWeight?.find { it.unit == weightMetric }?.value
    }
    // This allowance decides whether the checked-bag bullet line is shown at all.
    val additionalCheckedBags = bagCondition?.totalAllowance ?: 0

    val baggageCabinProperties = bagCondition?.baggageProperties?.find {
        it.baggageName.equals(
            "Cabin",
            true
        )
    }
    // The dimensions text includes the Cabin weight in weightMetric, or 0.0 when none is listed in
    // that unit.
    val dimensions = baggageCabinProperties?.dimensions?.find {
        it.name.equals(
            "HandBaggage",
            true
        ) && it.unit == dimensionMetric
    }?.takeIf { it.maxWidth != null && it.maxHeight != null && it.maxLength != null }?.formatDimensionsAndWeight(
        dimensionMetric,
        baggageCabinProperties.totalWeight?.find { it.unit == weightMetric }?.value ?: 0.0,
        weightMetric,
        stringProvider
    )
    val includedCabinBagNumber = baggageCabinProperties?.totalHandBaggageAllowance ?: 0
    val bagNotificationTitle = stringProvider.getString(R.string.a0)
    val handBagTitle = stringProvider.getString(R.string.d0, includedCabinBagNumber)

    // The body is joined with "<br>" breaks and bullet characters. Example: allowance 2 with a
    // weight of 23 adds a second line built from b0 with 2 and c0 with 23 and the unit; allowance
    // 0 leaves only the title and hand-bag line.
    return BagNotification(
        Severity.Information,
        bagNotificationTitle + "<br>" + "\u2022" + " " + handBagTitle + " " + (dimensions
            ?: "") + (if (additionalCheckedBags > 0) {
            "<br>" + "\u2022" + " " + stringProvider.getString(
                R.string.b0,
                additionalCheckedBags
            ) + (existingCheckedBags?.let {
                " " + stringProvider.getString(
                    R.string.c0,
                    it,
                    weightMetric
                )
            } ?: "")
        } else "")
    )
}

/**
 * True only when a response exists, the flow is not Booking, and some offer in links has the
 * SPECIAL_BAGGAGE product class.
 */
fun hasSpecialBaggageOffer(
    ancillariesResponse: AvailableAncillariesResponse?,
    entryPoint: AnalyticsCheckoutFlow
): Boolean {
    if (ancillariesResponse == null) return false
    if (entryPoint is AnalyticsCheckoutFlow.Booking) return false
    // Comparing with true makes a null links or offerList count as false.
    return ancillariesResponse.links?.offerList?.any {
        it.productClass == ProductClass.SPECIAL_BAGGAGE.className
    } == true
}
