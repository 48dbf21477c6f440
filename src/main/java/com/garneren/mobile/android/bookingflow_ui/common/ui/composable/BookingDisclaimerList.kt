/*
 * Renders a list of HTML disclaimer strings as clickable secondary-colour text inside a padded,
 * full-width column. Empty strings are skipped. Each text's automation tag uses its position in
 * the full input list, so tags can have gaps: for ["a", "", "b"], the tags end in _0 and _2.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppHtmlClickableText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun BookingDisclaimerList(
    modifier: Modifier = Modifier,
    disclaimerList: List<String>,
    automationTagPrefix: String
) {
    Column(
        modifier
            .padding(vertical = AeroPaddings.padding16)
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_disclaimers_wrapper"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // If the list is empty or every entry is empty, only the padded column is emitted.
        disclaimerList.forEachIndexed { index, disclaimer ->
            if (disclaimer.isNotNullOrEmpty()) {
                AppHtmlClickableText(
                    modifier = Modifier
                        .automationTag("${automationTagPrefix}_disclaimers_text_$index"),
                    type = AeroTextType.Label.MD.Regular,
                    color = TrinityTheme.aeroColors.content.secondary,
                    htmlText = disclaimer
                )
                // A spacer follows every non-empty entry except the last non-empty one. For ["a",
                // "", "b", ""], the last non-empty index is 2, so only "a" gets a spacer, and none
                // trails the final text. The lookup runs again for each rendered entry.
                if (index != disclaimerList.indexOfLast { it.isNotNullOrEmpty() }) {
                    Spacer(
                        modifier = Modifier
                            .height(AeroDimensions.dimension16)
                    )
                }
            }
        }
    }
}
