/*
 * Shows a bottom sheet where the user picks one flight list sorting type from a list of radio
 * buttons. The public composable passes landOnScreenCallback to ComposeAnalytics with the
 * ON_CREATE event. It then lays out a padded column that holds the private list view and a bottom
 * spacer. The list view draws one row per sorting type, marking as selected the one equal to
 * selectedItem. A tap only reports the type through onSelect, so the caller must pass the new
 * choice back as selectedItem for the selection to move.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.bottomsheets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle

import com.garneren.mobile.android.booking.feature.model.flightlist.FlightListSortingType
import com.garneren.mobile.android.bookingflow_ui.flightlist.extension.sortingLabelRes
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
internal fun FlightListSortingBottomSheet(
    automationTagPrefix: String,
    selectedItem: FlightListSortingType,
    landOnScreenCallback: () -> Unit,
    onSelect: (FlightListSortingType) -> Unit,
) {
    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16)
            .wrapContentHeight()
    ) {
        FlightListSortingTypeView(
            automationTagPrefix = automationTagPrefix,
            selectedItem = selectedItem,
            onSelect = onSelect,
        )

        // Bottom margin
        Spacer(Modifier.height(AeroPaddings.padding16))
    }
}

@Composable
private fun FlightListSortingTypeView(
    modifier: Modifier = Modifier,
    automationTagPrefix: String? = null,
    selectedItem: FlightListSortingType,
    onSelect: ((FlightListSortingType) -> Unit)? = null,
) {
    // Each label is looked up before sorting, so the order on screen follows sortOrder and not the
    // order the entries are declared in.
    val items = FlightListSortingType.entries
        .map { it to stringResource(it.sortingLabelRes()) }
        .sortedBy { it.first.sortOrder }

    items.forEach { (type, label) ->
        val key = "${automationTagPrefix}_${type.name.lowercase()}"

        // Every row gets a spacer above it, including the first, so the top gap matches the gaps
        // between rows.
        Spacer(modifier = Modifier.height(AeroPaddings.padding16))
        Row(
            modifier = modifier.automationTag("${key}_wrapper")
                .fillMaxWidth()
                .clickableDebounce(onClick = { onSelect?.invoke(type) }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The button has no click handler of its own, so taps are handled by the row.
            AppRadioButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("${key}_radio_button"),
                text = label,
                isSelected = (type == selectedItem),
                textType = AeroTextType.Body.MD.Medium,
                variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
            )
        }
    }
}
