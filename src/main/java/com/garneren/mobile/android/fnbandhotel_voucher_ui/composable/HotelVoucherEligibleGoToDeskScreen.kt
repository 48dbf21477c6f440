/*
 * Renders a fixed, scrollable information screen: a centred decorative image followed by an
 * information-severity notification card, with a spacer at the top and bottom. The card's title
 * and body come from string resources, and the screen takes no parameters and emits no callbacks,
 * so its content never varies.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.compensation_voucher_ui.R
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

@Composable
fun HotelVoucherEligibleGoToDeskScreen() {
    // The column fills its parent and scrolls vertically with remembered scroll state, so the card
    // can still be reached on short screens. spacedBy inserts spacing24 between every pair of
    // children, and that includes the spacers.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing24),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This 16-unit spacer plus the 24-unit gap from spacedBy puts 40 units above the image.
        Spacer(modifier = Modifier.height(AeroSpacings.spacing16))
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.b),
            contentDescription = null,
            modifier = Modifier
                .size(AeroDimensions.dimension160)
                .automationTag("hotel_voucher_error_screen" + "image"),
        )
        // Severity.Information selects the card's informational styling. Only horizontal padding
        // is applied, because the column's arrangement handles the vertical spacing.
        NotificationCard(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .automationTag("hotel_voucher_error_screen_" + "error_notification"),
            severity = Severity.Information,
            title = stringResource(id = R.string.n),
            text = stringResource(id = R.string.m),
        )
        // This spacer mirrors the top one, so the scrollable content ends 24 + 16 = 40 units below
        // the card.
        Spacer(modifier = Modifier.height(AeroSpacings.spacing16))
    }
}
