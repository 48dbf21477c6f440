package com.garneren.mobile.android.ui.base.compose.components.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Represents an expandable item card UI component.
 *
 * This card can display a title and, when expanded, a subtitle. Clicking the header toggles
 * the expanded state (unless loading) and invokes the click action. It supports a loading
 * state and customization via `AeroTextType`.
 *
 * @param modifier Optional [Modifier] for customizing the card's layout or behavior.
 * @param title The main text displayed on the card.
 * @param type The text style for the title. Defaults to `AeroTextType.Body.SM.Medium`.
 * @param subtitle Optional additional text displayed when expanded.
 * @param subtitleType The text style for the subtitle. Defaults to `AeroTextType.Body.SM.Regular`.
 * @param isLoading showing placeholder when content is loading
 * @param initiallyExpanded Initial expanded state of the card.
 * @param automationTagPrefix Prefix for the automation tags of the card's elements.
 * @param onClick Optional callback invoked when the card is clicked.
 */
@Composable
fun ExpandableItemCardComponent(
    // region parameters
    modifier: Modifier = Modifier,
    title: String,
    type: AeroTextType = AeroTextType.Body.SM.Medium,
    subtitle: String? = null,
    subtitleType: AeroTextType = AeroTextType.Body.SM.Regular,
    isLoading: Boolean = false,
    initiallyExpanded: Boolean = false,
    // testtag prefix parameter
    automationTagPrefix: String,
    onClick: () -> Unit = {},
) {
    // endregion
    // region variables
    // state information
    var isExpanded by remember(initiallyExpanded) { mutableStateOf(initiallyExpanded) }
    // endregion
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .automationTag(tag = automationTagPrefix + "_card_wrapper"),
        elevationDp = AeroElevations.elevation0,
    ) {
        // Padding 16 sits inside the card, and spacing 12 separates the header from the expanded
        // subtitle.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
            horizontalAlignment = Alignment.Start,
        ) {
            // Header (Title.IconSquare)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .shimmer(isLoading ?: false)
                    .clickableDebounce { if (isLoading != true) isExpanded = !isExpanded; onClick() },
                horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f lets the title take all width left over after the icon, so the icon
                // stays at the end and a long title wraps instead of pushing it out.
                AppText(
                    modifier = Modifier
                        .weight(1f)
                        .automationTag(automationTagPrefix + "_title_label"),
                    text = title,
                    type = type,
                )
                // The icon follows isExpanded, which the header flips on click even when there is
                // no subtitle. While loading, a click only calls onClick and leaves the state
                // unchanged. Because initiallyExpanded keys the remember, a new value for it
                // resets isExpanded.
                AppIconSquare(
                    resId = if (isExpanded) R.drawable.G else R.drawable.D,
                    modifier = Modifier.automationTag(automationTagPrefix + "_icon"),
                )
            }
            // Expanded content
            AnimatedVisibility(isExpanded && subtitle.isNotNullOrEmpty()) {
                // AnimatedVisibility keeps its content composed during the exit animation, and its
                // condition does not narrow the nullable subtitle inside this lambda, so the null
                // check is repeated here before the text is drawn.
                subtitle?.let {
                    AppText(
                        modifier = Modifier
                            .automationTag(automationTagPrefix + "_sub_title_label"),
                        text = subtitle,
                        type = subtitleType,
                    )
                }
            }
        }
    }
}
