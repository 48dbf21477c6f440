/*
 * Declares the callbacks a trip detail UI can fire for user events such as link, check-in,
 * partner, ancillary, upgrade and share clicks. Every method has an empty default body, so an
 * implementer overrides only the events it handles and any other call does nothing. @Stable lets
 * Compose treat an instance passed into composables as stable when deciding whether to skip
 * recomposition.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.interfaces

import android.view.View
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Rect
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.cul.partner.model.PartnerType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem

@Stable
interface TripDetailActions {
    /**
     * If an implementer does not override a callback, its default no-op silently drops the event,
     * so a missing override shows only as an unresponsive element.
     */
    fun onUrlClicked(url: String) {}

    fun onNbaClicked(nbaData: ConnectionItem.Nba) {}

    fun onCancelCheckInClicked() {}

    fun onHelpClicked() {}

    fun onPartnerClicked(urlPartner: String, name: String?, type: PartnerType?) {}

    /**
     * quantity and code are nullable with no default, so callers must pass null explicitly when
     * they have no value.
     */
    fun onTimelineAncillaryClicked(position: Int, type: TimelineAncillary, quantity: Int?, code: String?) {}

    fun onButtonClicked() {}
    fun onEditClicked() {}

    fun onVouchersClicked() {}

    fun onClearanceChecklistClicked() {}

    fun onMoreOptionsClicked() {}

    fun onCloseClicked() {}

    fun onShareTripClicked(contentView: View, bound: Rect?, isShareIconClicked: Boolean, version: String) {}

    fun onNotifyMeClicked() {}

    fun onAirportMapClicked(supportedAirports: List<SupportedAirport>) {}

    fun onFollowMyBagClicked(index: Int) {}

    fun onGoShowClicked() {}

    fun onBagRecoveryClicked() {}

    fun onProductClassSelected(position: Int, productClass: ProductClass, selectedProductIndex: Int?, productEligibilityId: String?) {}

    fun onDestinationClicked(position: Int) {}

    /**
     * Same parameter shape as TripDetailNavigation.onBoardingPassClicked, so an implementation can
     * pass position and isTrainTicket straight through.
     */
    fun onBoardingPassRequested(position: Int, isTrainTicket: Boolean) {}

    fun onModifyBookingClicked() {}

    fun onSsreacClicked(
        bookingCode: String?,
        lastName: String?,
        linkHref: String?,
        linkRequestType: String?
    ) {}

    fun onUpgradeClicked(position: Int, upsellOnly: Boolean) {}

    /**
     * Every parameter is nullable, so an override must cope with any of them being null.
     */
    fun onSscopClicked(
        bookingCode: String?,
        sscopRebookLink: String?,
        confirmRebookingLink: String?,
        airlineCode: String?,
        operatingFlightNumber: String?,
        lastName: String?,
    ) {}

    fun onVoucherAlertClicked(bookingCode: String?) {}

    fun onAfPlayClicked() {}

    fun onShopSelected(shopId: String) {}

    fun onAddToCalendarClicked() {}

    fun onCheckInClicked(departureStationCode: String?) {}

    fun onRebookingClicked() {}

    fun onBackPressed() {}

    fun onTimeToThinkAlertClicked(isReschedule: Boolean) {}

    fun onLastMinuteUpgradeClicked(position: Int) {}

    fun onFlightStatusClicked(position: Int) {}

    fun onBundleClicked(position: Int, section: String) {}

    fun onEmailClicked(email: String) {}

    fun onCheckinSegmentChosen(position: Int) {}

    fun onShareBookingClicked() {}

    fun onRefundClicked() {}

    fun onDismissed() {}

    fun onContactUsSelected() {}

    fun onFeedbackSelected() {}

    /**
     * Takes no arguments, unlike TripDetailNavigation.onUpgradeInAdvanceClicked, which needs
     * segmentIndex and code, so an implementer must supply those from its own state.
     */
    fun onUpgradeInAdvanceClicked() {}

}
