/*
 * Shows a booking code next to its label and lets the user copy it to the clipboard by tapping an
 * icon. A FlowRow holds the label and an inner row with the code and the copy icon. The copy runs
 * on a coroutine scope remembered by this composable, because writing a clip entry suspends.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

import android.content.ClipData
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import kotlinx.coroutines.launch

/**
 * Every automation tag is the caller's prefix plus a fixed suffix, so a prefix of "info" yields
 * "info_wrapper", "info_label", "info_value" and "info_copy_icon".
 */
@Composable
fun CheckoutConfirmationBookingCodeComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    bookingCode: String
){
    val clipboard = LocalClipboard.current
    // The scope is bound to this composition, so a copy still running when the composable leaves
    // the screen is cancelled with it.
    val scope = rememberCoroutineScope()

    // FlowRow moves the value row under the label when the width cannot hold both, and the inner
    // Row keeps the code and its copy icon on the same line.
    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .automationTag(tag = "${automationTagPrefix}_wrapper"),
        horizontalArrangement = Arrangement.Start,
        itemVerticalAlignment = Alignment.CenterVertically
    ) {
        AppText(
            modifier = Modifier.automationTag(tag = "${automationTagPrefix}_label"),
            type = AeroTextType.Body.SM.Bold,
            text = stringResource(R.string.checkout_confirmation_bookingcode_label)
        )
        Spacer(modifier = Modifier.width(AeroDimensions.dimension8))

        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                modifier = Modifier
                    .automationTag(tag = "${automationTagPrefix}_value"),
                text = bookingCode,
                type = AeroTextType.Body.MD.Medium,
                color = TrinityTheme.aeroColors.text.primary
            )

            AppIconSquare(
                resId = R.drawable.icon_copy,
                modifier = Modifier
                    .automationTag(tag  = "${automationTagPrefix}_copy_icon")
                    .padding(start = AeroPaddings.padding12)
                    .clickableDebounce(
                        onClick = {
                            scope.launch {
                                // The booking code is used both as the clip's label and as its
                                // plain-text content.
                                val clipData = ClipEntry(ClipData.newPlainText(bookingCode, bookingCode))
                                // setClipEntry is a suspend call, which is why it runs inside
                                // scope.launch rather than directly in the click handler.
                                clipboard.setClipEntry(clipData)
                            }
                        }
                    ),
                color = TrinityTheme.aeroColors.icon.primary
            )
        }


    }

}
