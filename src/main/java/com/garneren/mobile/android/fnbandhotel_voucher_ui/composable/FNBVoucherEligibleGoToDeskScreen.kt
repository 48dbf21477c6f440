/*
 * Draws a centered message screen with no parameters or state: a column stacks a fixed image, a
 * headline and a body text, all read from resources. Each child carries its own fixed automation
 * tag string.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The [androidx.compose.runtime.Composable] screen displaying the go to desk.
 */
@Composable
fun FNBVoucherEligibleGoToDeskScreen() {
    // The column spans the full width and is padded 16 on every side. No height modifier is set,
    // so vertical centering only shows when the parent gives it more height than its children
    // need.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description marks the image as decorative, so accessibility services skip
        // it. The size modifier fixes both width and height at dimension160.
        Image(
            painter = painterResource(R.drawable.a),
            contentDescription = null,
            modifier = Modifier
                .size(AeroDimensions.dimension160)
                .automationTag("fnb_voucher_error_screenimage")
        )
        // A top padding of 24 separates the headline from the image, and centered alignment keeps
        // wrapped lines under the centered image.
        AppText(
            modifier = Modifier
                .automationTag("fnb_voucher_error_screentitle")
                .padding(
                    top = AeroPaddings.padding24
                ),
            text = stringResource(R.string.i),
            textAlign = TextAlign.Center,
            type = AeroTextType.Headline.XS
        )
        // The body uses a smaller top gap of 8, so it sits closer to the headline than the
        // headline sits to the image.
        AppText(
            modifier = Modifier
                .automationTag("fnb_voucher_error_screenbody")
                .padding(
                    top = AeroPaddings.padding8
                ),
            text = stringResource(R.string.h),
            textAlign = TextAlign.Center,
            type = AeroTextType.Body.SM.Regular
        )
    }
}
