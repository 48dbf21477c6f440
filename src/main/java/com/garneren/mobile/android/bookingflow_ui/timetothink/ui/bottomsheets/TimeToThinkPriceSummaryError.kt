/*
 * Renders a centered error block for the time-to-think flow: a headline from a fixed string
 * resource, a spacer, then one button whose label the caller can swap and whose click goes to the
 * caller's onClick. Both children get automation tags built from the caller-supplied prefix.
 */
package com.garneren.mobile.android.bookingflow_ui.timetothink.ui.bottomsheets

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The caller's modifier applies only to the outer column, ahead of the full-width and padding
 * modifiers; stringRes changes just the button label, never the headline.
 */
@Composable
fun TimeToThinkSummaryError(
    modifier: Modifier = Modifier,
    @StringRes stringRes: Int = R.string.G1,
    automationTagPrefix: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The headline text is fixed, and the tag appends a suffix to the prefix, so a prefix of
        // "ttt" gives "ttt_error_message".
        AppText(
            text = stringResource(id = R.string.k2),
            type = AeroTextType.Headline.MD,
            textAlign = TextAlign.Center,
            modifier = Modifier.automationTag("${automationTagPrefix}_error_message"),
        )
        Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
        // Tagged the same way as the headline, so the same prefix gives "ttt_search_again_button".
        AppButton(
            text = stringResource(id = stringRes),
            onClick = { onClick() },
            modifier = Modifier.automationTag("${automationTagPrefix}_search_again_button"),
        )
    }
}
