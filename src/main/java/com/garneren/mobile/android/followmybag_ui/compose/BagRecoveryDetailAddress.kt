/*
 * Shows an address as up to three stacked text lines: an optional address line, then postal code
 * with city, then state with country. Each line gets an automation tag built from the caller's
 * prefix plus a fixed suffix.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding

import com.garneren.mobile.android.followmybag_ui.model.RecoveryBagUiAddress
import com.garneren.mobile.android.followmybag_ui.util.joinNonBlank
import com.garneren.mobile.android.followmybag_ui.util.joinWithSpace
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Generic composable to display a bag address.
 *
 * @param address The address data to display
 * @param automationTagPrefix The prefix for automation tags
 */
@Composable
fun BagRecoveryDetailAddress(
    address: RecoveryBagUiAddress,
    automationTagPrefix: String
) {
    // When addressLine is null, this line and its bottom padding are left out entirely.
    address.addressLine?.let {
        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding4)
                .automationTag("${automationTagPrefix}_address"),
            text = it,
            type = AeroTextType.Body.SM.Medium
        )
    }

    // This line and the next are always emitted, whatever the address values are. For example, the
    // prefix "delivery" gives the tag "delivery_postal_code_city".
    AppText(
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding4)
            .automationTag("${automationTagPrefix}_postal_code_city"),
        text = joinWithSpace(address.postalCode, address.city),
        type = AeroTextType.Body.SM.Medium
    )

    // The last line has no bottom padding, so spacing after the block is left to the caller.
    AppText(
        modifier = Modifier
            .automationTag("${automationTagPrefix}_state_country"),
        text = joinNonBlank(address.state, address.country),
        type = AeroTextType.Body.SM.Medium
    )
}
