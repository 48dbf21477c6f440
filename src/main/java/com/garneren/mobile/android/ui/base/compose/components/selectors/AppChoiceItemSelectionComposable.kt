/*
 * Shows a list of choice items as radio-button rows, each optionally led by a cropped image, and
 * reports which one the user taps. The public composable holds the current selection in state tied
 * to the list and hands each private row a selected flag and a click lambda. The row sends
 * debounced taps back up, where the selection is updated before the caller's onItemSelected runs.
 * Automation tags are built from the caller's prefix and each item's code, with suffixes for the
 * wrapper, image and radio button.
 */
package com.garneren.mobile.android.ui.base.compose.components.selectors

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.Lifecycle

import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Width of a row image; its height is set to dimension80 where the image is drawn.
 */
private val imageSize = AeroDimensions.dimension160

@Composable
fun AppChoiceItemSelectionComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    onClick: () -> Unit = {},
    itemsList: List<AppChoiceItem>,
    isEnabled: Boolean = true,
    onItemSelected: (item: AppChoiceItem) -> Unit
) {
    // The onClick parameter is passed to the analytics hook as its landing callback for the
    // ON_RESUME event; row taps never call it.
    ComposeAnalytics.UserLandsOnScreen(event = Lifecycle.Event.ON_RESUME, landOnScreenCallback = onClick)

    // Initially selected item, reset whenever the list changes
    var selectedItem by remember(itemsList) {
        // find returns the first item flagged isSelected, so if several are flagged only the first
        // shows as chosen, and if none are, no row does.
        mutableStateOf(itemsList.find { it.isSelected })
    }

    // An empty list renders nothing at all, not even the tagged, padded wrapper.
    if (itemsList.isNotEmpty()) {
        LazyColumn(
            modifier = modifier
                .automationTag("${automationTagPrefix}_wrapper")
                .padding(all = AeroPaddings.padding16)
        ) {
            // Each row is selected when its item equals selectedItem, so a tap updates the state
            // and the rows recompose with the new selection; the non-null assertion reads the item
            // assigned just before it.
            items(itemsList) { item ->
                ChoiceItemView(
                    automationTag = "${automationTagPrefix}_code_${item.code}",
                    item = item,
                    isChoiceSelected = selectedItem == item,
                    isEnabled = isEnabled,
                    onClick = {
                        selectedItem = item
                        onItemSelected(selectedItem!!)
                    }
                )
            }
        }
    }
}

@Composable
private fun ChoiceItemView(
    modifier: Modifier = Modifier,
    automationTag: String,
    item: AppChoiceItem,
    isChoiceSelected: Boolean,
    isEnabled: Boolean,
    onClick: () -> Unit
) {
    // The whole row takes the tap through a debounced clickable that is off when isEnabled is
    // false; the radio button gets no click handler of its own.
    Row(
        modifier = modifier
            .automationTag("${automationTag}_wrapper")
            .fillMaxWidth()
            .clickableDebounce(enabled = isEnabled) {
                onClick()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items without an image resource get neither image nor spacer, so the radio button starts
        // at the row's leading edge.
        item.imageResource?.let { imageResource ->
            Image(
                modifier = Modifier
                    .automationTag("${automationTag}_image")
                    .padding(bottom = AeroPaddings.padding16)
                    .clip(shape = RoundedCornerShape(AeroRadius.radius8))
                    .size(imageSize, AeroDimensions.dimension80),
                painter = painterResource(id = imageResource),
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )
            // Keeps a fixed gap between the image and the radio button only when an image is
            // present.
            Spacer(modifier = Modifier.width(AeroPaddings.padding16))
        }
        // The vertical padding sets the row height for rows without an image.
        AppRadioButton(
            modifier = Modifier
                .automationTag("${automationTag}_radio_button")
                .padding(vertical = AeroPaddings.padding12),
            text = item.label,
            isSelected = isChoiceSelected,
            isEnabled = isEnabled,
            textType = AeroTextType.Body.MD.Medium,
            variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD
        )

    }
}
