/*
 * Renders a full-size column, padded on all sides, that stacks an image, a centered headline, a
 * centered body text and an optional button from the top down. It holds no state of its own. The
 * caller's two parameters alone decide whether the button appears and what a tap on it does.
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
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * showRefreshButton defaults to true, so a caller passing only onRefreshClick gets the button.
 * onRefreshClick has no default and must be supplied even when the button is hidden, in which case
 * it is never invoked.
 */
@Composable
fun VoucherFallbackScreen(
    showRefreshButton: Boolean = true,
    onRefreshClick: () -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription leaves the image without an accessibility label. The size and
        // automation tag give UI tests a fixed target.
        Image(
            painter = painterResource(R.drawable.a),
            contentDescription = null,
            modifier = Modifier
                .size(AeroDimensions.dimension160)
                .automationTag("fnb_hotel_voucher_fallback_screenimage")
        )
        // The headline and body strings are read from resources on each composition, so they
        // follow the current locale. TextAlign.Center keeps wrapped lines centered under the
        // image.
        AppText(
            modifier = Modifier
                .automationTag("fnb_hotel_voucher_fallback_screentitle")
                .padding(top = AeroPaddings.padding24),
            text = stringResource(R.string.g),
            type = AeroTextType.Headline.XS,
            textAlign = TextAlign.Center
        )
        AppText(
            modifier = Modifier
                .automationTag("fnb_hotel_voucher_fallback_screenbody")
                .padding(top = AeroPaddings.padding8),
            text = stringResource(R.string.e),
            type = AeroTextType.Body.SM.Regular,
            textAlign = TextAlign.Center
        )
        // When the flag is false the button is not composed at all, so its top padding is dropped
        // too and nothing follows the body text.
        if (showRefreshButton) {
            AppButton(
                icon = R.drawable.i,
                modifier = Modifier
                    .automationTag("fnb_hotel_voucher_fallback_screenbutton")
                    .padding(top = AeroPaddings.padding24),
                text = stringResource(R.string.f),
                onClick = onRefreshClick
            )
        }
    }
}
