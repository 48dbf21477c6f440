/*
 * Renders the summary page's footer and header. Footer hands the total price to the shared
 * AncillaryFooter under the summary_page_ tag prefix and relays its button clicks to the caller's
 * callback. Header stacks a headline built from the destination over a padded description line.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun Footer(
    totalPrice: TotalPriceData,
    actionButtonCallback: () -> Unit
) {
    AncillaryFooter(
        tagPrefix = "summary_page_",
        totalPrice = totalPrice,
        onButtonClick = { actionButtonCallback() }
    )
}

@Composable
internal fun Header(destination: String) {
    AppText(
        modifier = Modifier.automationTag("summary_page_subtitle"),
        type = AeroTextType.Headline.MD,
        text = stringResource(R.string.v0, destination)
    )
    AppText(
        modifier = Modifier
            .padding(top = AeroPaddings.padding8)
            .automationTag("summary_page_description"),
        text = stringResource(R.string.r0)
    )
}
