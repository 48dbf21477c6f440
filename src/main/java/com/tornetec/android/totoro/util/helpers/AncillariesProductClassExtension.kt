package com.tornetec.android.totoro.util.helpers

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary

/**
 * This function is used to get the icon resource ID for a given ProductClass.
 * It returns the appropriate drawable resource ID based on the ProductClass.
 */
@DrawableRes
fun getProductClassIcon(pc: ProductClass?): Int {
    // null is matched on its own branch, so it gets the upgrade icon rather than empty_image. Only
    // non-null classes without a branch fall through to empty_image.
    return when(pc) {
        ProductClass.SEAT -> R.drawable.ancillary_seat
        ProductClass.CHANGE_PASS -> R.drawable.ancillary_change_pass
        ProductClass.MEAL -> R.drawable.ancillary_meal
        ProductClass.CONCIERGERIE -> R.drawable.ancillary_concierge
        ProductClass.INSURANCE -> R.drawable.ancillary_insurance
        ProductClass.LUGGAGE -> R.drawable.ancillary_baggage
        ProductClass.ENVIRONMENTAL -> R.drawable.ancillary_environmental
        ProductClass.LOUNGE -> R.drawable.ancillary_lounge
        ProductClass.REFORESTATION -> R.drawable.ancillary_reforestation
        ProductClass.WIFI -> R.drawable.ancillary_wifi
        null -> R.drawable.ancillary_upgrade
        else -> R.drawable.empty_image
    }
}

/**
 * This function is used to convert a TimelineAncillary to a ProductClass.
 * It returns the corresponding ProductClass based on the TimelineAncillary type.
 */
fun TimelineAncillary.toProductClass(): ProductClass? {
    // Any TimelineAncillary without a branch returns null. Passed on to getProductClassIcon, that
    // null shows the upgrade icon, not the empty image.
    return when(this) {
        TimelineAncillary.SEAT -> ProductClass.SEAT
        TimelineAncillary.CHANGE_PASS -> ProductClass.CHANGE_PASS
        TimelineAncillary.LUGGAGE -> ProductClass.LUGGAGE
        TimelineAncillary.MEAL -> ProductClass.MEAL
        TimelineAncillary.CONCIERGERIE -> ProductClass.CONCIERGERIE
        TimelineAncillary.INSURANCE -> ProductClass.INSURANCE
        TimelineAncillary.LOUNGE -> ProductClass.LOUNGE
        TimelineAncillary.WIFI -> ProductClass.WIFI
        TimelineAncillary.REFORESTATION -> ProductClass.REFORESTATION
        TimelineAncillary.ENVIRONMENTAL -> ProductClass.ENVIRONMENTAL
        else -> null
    }
}
