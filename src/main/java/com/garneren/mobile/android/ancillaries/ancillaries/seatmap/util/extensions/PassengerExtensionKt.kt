package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers.highlight
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.ui.base.R
import java.text.DecimalFormat

/**
 * Shared by every call with the default locale's grouping; DecimalFormat is not thread-safe, so
 * keep calls on one thread.
 */
private val decimalFormat = DecimalFormat()

/**
 * Bind passenger - ui, modify UI to display passenger information
 *
 * @receiver passenger
 * @param nameView name view
 * @param seatView seat view
 * @param seatTypeView seat type view
 * @param priceView price view
 * @param initialPriceView initial price view
 * @param tierLevelView tier level view
 * @param preferMiles
 * @param context values
 */
internal fun SeatmapPassenger.bindPassenger(
    nameView: TextView,
    seatView: TextView,
    seatTypeView: TextView,
    priceView: TextView,
    initialPriceView: TextView,
    tierLevelView: ImageView,
    preferMiles: Boolean,
    context: Context,
) {
    nameView.text = getPassengerDisplayName(highlighted = true, context = context)
    seatView.text = seat?.seatNumber ?: "---"
    // With no seat, the type and price views keep their previous text; updateSeatPriceVisibility
    // hides them instead.
    seat?.let {
        seatTypeView.text = it.type
        // Miles win only when preferred and present; a zero cash price shows the free label, and a
        // seat with no price shows blank.
        val seatPriceText = when {
            preferMiles && it.miles != null -> "${decimalFormat.format(it.miles)} ${context.getString(R.string.y2)}"
            it.price == 0.0 -> context.getString(R.string.n2)
            it.price != null -> RoundedPriceFormatter().formatPrice(it.price!!, it.currency ?: "")
            else -> ""
        }
        priceView.text = seatPriceText

        val initialPriceValue = it.initialPrice
        // The initial cash price is cleared whenever miles are shown, so cash and miles never sit
        // side by side.
        if (initialPriceValue != null && (!preferMiles || it.miles == null)) {
            initialPriceView.text = RoundedPriceFormatter().formatPrice(initialPriceValue, it.currency ?: "")
        } else {
            initialPriceView.text = ""
        }
    }
    (tierLevels?.getFlyingBlueTierDrawable())?.let {
        // The tier image shows only when the tier levels resolve to a drawable; otherwise the view
        // leaves the layout.
        tierLevelView.visibility = View.VISIBLE
        tierLevelView.setImageResource(it)
    } ?: run { tierLevelView.visibility = View.GONE }
}

/**
 * Get baby initials
 *
 * @return baby initials or null if baby is missing or unnamed
 */
internal fun SeatmapPassenger.getBabyInitials() = if (baby != null && baby?.firstName?.isNotEmpty() == true) {
    "${baby?.firstName?.first()}${if (baby?.lastName?.isNotEmpty() == true) baby?.lastName?.first() else ""}"
} else {
    null
}

/**
 * Get passenger initials
 *
 * @return passenger initials
 */
internal fun SeatmapPassenger.getPassengerInitials(): String = if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
    "${firstName.first()}${lastName.first()}"
} else {
    ""
}

/**
 * Helper method to get passenger display name (including baby name is present)
 *
 * @return String
 */
internal fun SeatmapPassenger.getPassengerDisplayName(highlighted: Boolean = false, context: Context): String {
    // With a baby, both full names go into the N2 format string; otherwise first and last name
    // joined by one space.
    var displayName = baby?.let { baby ->
        context.getString(
            R.string.N2,
            "$firstName $lastName",
            "${baby?.firstName} ${baby?.lastName}"
        )
    } ?: "$firstName $lastName"
    return if (highlighted) {
        displayName.highlight()
    } else {
        displayName
    }
}

internal fun SeatmapPassenger.updateSeatPriceVisibility(
    seatTypeView: TextView,
    priceView: TextView,
    initialPriceView: TextView,
    preferMiles: Boolean
) {
    seatTypeView.visibility = if (seat == null) View.GONE else View.VISIBLE
    // Price views hide whenever miles are preferred, whatever text bindPassenger wrote into them.
    priceView.visibility = if (seat == null || preferMiles) View.GONE else View.VISIBLE
    initialPriceView.visibility = if (seat == null || preferMiles) View.GONE else View.VISIBLE
}
