/*
 * Holds the input handed to the ancillaries flow. Only the shop id and the entry point are
 * required; every other field defaults to null or false, so callers set just what applies.
 * Parcelize makes the class and its nested Passenger and Membership types Parcelable, so they can
 * travel in Android bundles.
 */
package com.garneren.mobile.android.cul.ancillaries.model

import android.os.Parcelable
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.seatmap.OperationalSeatMapData
import kotlinx.parcelize.Parcelize

/**
 * Input data for the ancillaries flow.
 * @param shopId shopId
 * @param segmentId optional segment id
 * @param connectionId optional connection id
 * @param entryPoint tracking flow type
 * @param bundleId optional bundle id
 */
@Parcelize
data class AncillariesInput(
    val shopId: String,
    val segmentId: String? = null,
    val connectionId: String? = null,
    val entryPoint: AnalyticsCheckoutFlow,
    val checkinContext: Boolean = false,
    val nextAction: NextAction = NextAction.None,
    val bundleId: String? = null,
    val passengerId: String? = null,
    val passengerList: List<Passenger>? = null,
    val feedbackList: List<FeedbackData>? = null,
    val uniqueSearchId: String? = null,
    val cabinUpsellCheckoutLink: String? = null,
    val origin: String? = null,
    val showHeader: Boolean = false,
    val operationalSeatMapData: OperationalSeatMapData? = null
) : Parcelable {

    /**
     * Names the action that follows the flow; the constructor defaults it to None.
     */
    enum class NextAction {
        Summary,
        Checkout,
        PaxDetails,
        None,
        Seat,
        SeatAndBag,
        Bag
    }

    /**
     * The only nullable field is passengerType, so every other field must be supplied;
     * membershipList is required but may be empty.
     */
    @Parcelize
    data class Passenger(
        val id: String,
        val firstName: String,
        val lastName: String,
        val dateOfBirth: String,
        val prefix: String,
        val passengerType: String?,
        val membershipList: List<Membership>
    ): Parcelable {
        /**
         * Both fields default to null, so a Membership can be built with no arguments.
         */
        @Parcelize
        data class Membership(
            val membershipType: String? = null,
            val membershipNumber: String? = null,
        ): Parcelable
    }
}
