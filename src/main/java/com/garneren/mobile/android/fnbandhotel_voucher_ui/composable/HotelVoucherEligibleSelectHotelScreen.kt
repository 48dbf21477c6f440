/*
 * Shows a hotel-selection landing screen: a decorative image, a centred headline, a description
 * and a button, stacked from the top. All outward communication goes through the single callback
 * parameter. That callback receives a landing analytics event through ComposeAnalytics and a
 * SelectHotel action when the button is tapped, and it is left to the caller to act on either.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.fnbandhotel_voucher_ui.interfaces.FNBAndHotelVoucherCallback
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun HotelVoucherEligibleSelectHotelScreen(callback: (FNBAndHotelVoucherCallback) -> Unit) {
    // The lambda passed to userLandsOnScreen is where the landing event for the hotel list screen
    // is raised. Recording it is left to whoever handles the callback.
    ComposeAnalytics.userLandsOnScreen{
        callback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherLandingAnalytics.HotelVoucherListScreenLanded)
    }
    // The column uses padding16 on every side and Arrangement.Top with no spacing. The vertical
    // gaps between children therefore come only from each child's own top padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // This uses the same drawable as the go-to-desk screen. A null contentDescription keeps it
        // out of accessibility output.
        Image(
            painter = painterResource(R.drawable.b),
            contentDescription = null,
            modifier = Modifier
                .size(AeroDimensions.dimension160)
                .automationTag("hotel_voucher_list_screen" + "image"),
        )

        // The 24-unit top padding separates the headline from the image.
        AppText(
            modifier = Modifier
                .automationTag("hotel_voucher_list_screen" + "text")
                .padding(top = AeroPaddings.padding24),
            text = stringResource(id = R.string.p),
            type = AeroTextType.Headline.MD,
            textAlign = TextAlign.Center,
        )

        // The 8-unit top padding keeps the description close under the headline.
        AppText(
            modifier = Modifier
                .automationTag("hotel_voucher_list_screen" + "description")
                .padding(top = AeroPaddings.padding8),
            text = stringResource(id = R.string.j),
            type = AeroTextType.Body.SM.Regular,
            textAlign = TextAlign.Center,
        )

        // The button sits 24 units below the description. Tapping it only forwards SelectHotel
        // through the callback, and navigation is left to the caller.
        AppButton(
            modifier = Modifier
                .automationTag("hotel_voucher_list_screen" + "select_hotel" + "button")
                .padding(top = AeroPaddings.padding24),
            text = stringResource(id = R.string.k),
            onClick = {
                callback(FNBAndHotelVoucherCallback.FNBAndHotelVoucherAction.SelectHotel)
            }
        )
    }
}
