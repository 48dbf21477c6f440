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
    fun onUrlClicked(url: String) {}

    fun onNbaClicked(nbaData: ConnectionItem.Nba) {}

    fun onSeeAllClicked() {}

    fun onHelpClicked() {}

    fun onPartnerClicked(urlPartner: String, name: String?, type: PartnerType?) {}

    /**
     * quantity and code may be null; handlers must cope with either being absent.
     */
    fun onTimelineAncillaryClicked(position: Int, type: TimelineAncillary, quantity: Int?, code: String?) {}

    fun onButtonClicked() {}
    fun onEditClicked() {}

    fun onRetry() {}

    fun onDismiss() {}

    fun onMoreOptionsClicked() {}

    fun onCloseClicked() {}

    fun onTooltipRequested(contentView: View, bound: Rect?, isRTL: Boolean, version: String) {}

    fun onMapOpened() {}

    fun onAirportsLoaded(supportedAirports: List<SupportedAirport>) {}

    fun onIndexChanged(index: Int) {}

    fun onCheckInClicked() {}

    fun onMapClicked() {}

    /**
     * selectedProductIndex and productEligibilityId are nullable, so selecting a class need not
     * come with a chosen product.
     */
    fun onProductClassSelected(position: Int, productClass: ProductClass, selectedProductIndex: Int?, productEligibilityId: String?) {}

    fun onProductSelected(position: Int) {}

    fun onSelectionChanged(position: Int, isChecked: Boolean) {}

    fun onFaqClicked() {}

    fun onContactDetailsUpdated(
        firstname: String?,
        lastname: String?,
        email: String?,
        phone: String?
    ) {}

    fun onOptionToggled(position: Int, isChecked: Boolean) {}

    fun onPassengerDetailsSaved(
        firstname: String?,
        lastname: String?,
        title: String?,
        birth: String?,
        frequentFlyerCard: String?,
        frequentFlyerOperator: String?,
    ) {}

    fun onNoteChanged(note: String?) {}

    fun onCalendarAdded() {}

    fun onShopSelected(shopId: String) {}

    fun onDetailsExpanded() {}

    fun onLinkClicked(urlString: String?) {}

    fun onRefresh() {}

    fun onBackPressed() {}

    fun onFlagChanged(isForcedDownloader: Boolean) {}

    fun onPositionFocused(position: Int) {}

    fun onSectionExpanded(position: Int) {}

    fun onSectionSelected(position: Int, section: String) {}

    fun onEmailClicked(email: String) {}

    fun onItemRemoved(position: Int) {}

    fun onTravelDocumentsClicked() {}

    fun onRefundClicked() {}

    fun onDismissed() {}

    fun onContactUsSelected() {}

    fun onFeedbackSelected() {}

    fun onUpgradeInAdvanceClicked() {}

}
