/*
 * Shows an empty-result message: a headline, a centered description, then filter buttons, stacked
 * from the top of a column that fills its parent. The composable holds no state. Texts come from
 * the caller, and each button only forwards its click to the matching lambda. The change-filter
 * button and its trailing spacer appear only when changeFilterLabel passes isNotNullOrEmpty, while
 * the remove-filter button is always drawn.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.dealsdestinationCard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * tagPrefix defaults to an empty string, which yields bare tags such as "title".
 * onRemoveFilterClicked defaults to a no-op lambda, so the always-visible secondary button does
 * nothing unless the caller passes a handler.
 */
@Composable
fun InspirationNoSearchResult(
    errorTitle: String,
    errorDescription:String,
    changeFilterLabel: String?,
    removeFilterButtonLabel: String,
    tagPrefix: String? = "",
    onChangeFilterClicked: () -> Unit,
    onRemoveFilterClicked: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Tags join tagPrefix with no separator. A prefix of "deal_" gives "deal_title" and
        // "deal_sub_title", while the buttons get "deal__try_different_Search" and
        // "deal__remove_filter". A null prefix becomes "null" through Kotlin string concatenation.
        AppText(
            modifier = Modifier
                .automationTag(tagPrefix + "title"),
            text = errorTitle,
            type = AeroTextType.Headline.XS,
        )
        // The description fills the full width so TextAlign.Center can center each wrapped line.
        // The title has no width modifier and is centered as a whole by the column's horizontal
        // alignment.
        AppText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AeroPaddings.padding8)
                .automationTag(tagPrefix + "sub_title"),
            text = errorDescription,
            type = AeroTextType.Body.SM.Regular,
            textAlign = TextAlign.Center,
        )
        // This fixed gap separates the text block from the buttons whether or not the optional
        // button is shown.
        Spacer(modifier = Modifier.height(AeroPaddings.padding32))

        // When this check fails, the button and its 16-padding spacer are both skipped, so the
        // remove button sits directly under the 32-padding gap.
        if (changeFilterLabel.isNotNullOrEmpty()) {
            AppButton(
                modifier = Modifier.automationTag(tagPrefix + "_try_different_Search"),
                text = changeFilterLabel,
                onClick = {
                    onChangeFilterClicked()
                },
            )
            Spacer(modifier = Modifier.height(AeroPaddings.padding16))
        }

        // This button uses the secondary style and sits outside the condition, so the screen
        // always offers it.
        AppButton(modifier = Modifier.automationTag(tagPrefix + "_remove_filter"),
            text = removeFilterButtonLabel,
            style = AppButtonStyle.SECONDARY,
            onClick = {
                onRemoveFilterClicked()
            })
    }
}
