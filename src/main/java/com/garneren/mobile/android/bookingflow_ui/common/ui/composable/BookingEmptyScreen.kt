/*
 * Shows a fixed empty-result layout: an image, a centered headline and a body text, stacked from
 * the top in a full-width column with horizontal padding. Only the caller's modifier and tag
 * prefix vary, and every text and the image come from fixed resources. Each child's automation tag
 * is built from one shared prefix.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun BookingEmptyScreen(
    modifier: Modifier = Modifier,
    automationTagPrefix: String
) {
    // For example, the prefix "search" gives "search_empty_screen", so the headline is tagged
    // "search_empty_screen_error_message".
    val tagPrefix = "${automationTagPrefix}_empty_screen"

    // The caller's modifier comes first in the chain, so padding added here adds to any padding
    // the caller already set.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = AeroPaddings.padding16,
                vertical = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription makes accessibility services treat the image as decorative.
        Image(
            painter = painterResource(R.drawable.c),
            contentDescription = null,
            modifier = Modifier.automationTag("${tagPrefix}_image")
        )

        Spacer(modifier = Modifier.height(height = AeroDimensions.dimension20))

        AppText(
            modifier = Modifier.automationTag("${tagPrefix}_error_message"),
            text = stringResource(id = R.string.N),
            type = AeroTextType.Headline.MD,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(height = AeroDimensions.dimension8))

        // Unlike the headline, no textAlign is passed, so this text uses AppText's default
        // alignment.
        AppText(
            modifier = Modifier.automationTag("${tagPrefix}_error_disclaimer"),
            text = stringResource(id = R.string.H),
            type = AeroTextType.Body.SM.Regular
        )
    }
}
