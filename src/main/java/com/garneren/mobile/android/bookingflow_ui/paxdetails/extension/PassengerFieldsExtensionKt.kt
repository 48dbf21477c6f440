/*
 * Derives display data from passenger field models: it gathers remark texts for display and maps a
 * checkbox field's code to its label string resource.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import androidx.annotation.StringRes
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.FormFieldState
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.order.model.response.PassengerFields

/**
 * Location-specific texts come first, then each remark text that passes isNotNullOrEmpty; other
 * remarks are dropped.
 */
internal fun PassengerFields.getAllRemarks(): List<String> =
    locationSpecificTexts + locationSpecificRemarks.mapNotNull { it.remarkText.takeIf { remark -> remark.isNotNullOrEmpty() } }

/**
 * Only two field codes have a label, and any other code yields null.
 */
@StringRes
internal fun FormFieldState.CheckBox.getCheckBoxLabelRes(): Int? =
    when (fieldCode) {
        "umGeneralDisclaimer" -> R.string.um_general_disclaimer_label
        "umNameDifference" -> R.string.um_name_difference_label
        else -> null
    }
