package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/***
 * Composable that displays a CTA for filtering and sorting.
 *
 * @param modifier The modifier to be applied to the component.
 * @param height The height of the CTA.
 * @param iconRes The resource ID of the icon to display.
 * @param title The title of the CTA.
 * @param textColor The color of the title text.
 * @param textType The type of the title text.
 * @param sortedBy The text to display for sorting. (e.g. "BdC > Sea > Air")
 * @param automationTagPrefix The prefix for the automation tag. (e.g. "trip_list")
 * @param contentDescription The content description for the title.
 * @param onClick The action to be performed when the CTA is clicked.
 *
 */
@Composable
fun AppListFilterSortCta(
    modifier: Modifier = Modifier,
    height: Dp = AeroDimensions.dimension40,
    iconRes: Int? = null,
    title: String? = null,
    textColor: Color = TrinityTheme.aeroColors.foreground.text,
    textType: AeroTextType? = AeroTextType.Body.SM.Medium,
    sortedBy: String? = null,
    automationTagPrefix: String,
    contentDescription: String? = null,
    onClick: () -> Unit
) {
    // Elevation is fixed at zero so the card draws flat. The height parameter is chained after the
    // caller's modifier.
    AppCard(
        modifier = modifier
            .then(DTFunctionNameModifier("AppListFilterSortCta-ZO57_FM"))
            .height(height),
        elevationDp = AeroElevations.elevation0,
        vertical = Arrangement.Center,
        horizontal = Alignment.CenterHorizontally,
        content = {
            Box(
                modifier = Modifier
                    .then(DTFunctionNameModifier("AppListFilterSortCta_ZO57_FM\$lambda\$0"))
                    .fillMaxWidth()
                    .automationTag("${automationTagPrefix}_parent_container")
                    .clickableDebounce(onClick = onClick),
                contentAlignment = Alignment.Center
            ) {
                // The Row only wraps its children and is centred by the Box above. The tap target
                // is that full-width Box, with debounced clicks, not just the icon and text.
                Row(
                    modifier = Modifier
                        .then(DTFunctionNameModifier("AppListFilterSortCta_ZO57_FM\$lambda\$0")),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // If is not null, an Icon is applied to the parent container
                    iconRes?.let {
                        // The icon always uses the accent tint, not textColor, so it keeps its
                        // colour when the title colour changes.
                        AppIconSquare(
                            resId = it,
                            color = TrinityTheme.aeroColors.foreground.accent,
                            size = AeroDimensions.dimension16,
                            modifier = Modifier
                                .then(DTFunctionNameModifier("AppListFilterSortCta_ZO57_FM\$lambda\$0"))
                                .align(Alignment.CenterVertically)
                                .automationTag("${automationTagPrefix}_icon")
                        )

                        // This gap is emitted only together with the icon, so a null iconRes
                        // leaves no leading space before the title.
                        Spacer(
                            modifier = Modifier
                                .then(DTFunctionNameModifier("AppListFilterSortCta_ZO57_FM\$lambda\$0"))
                                .width(AeroPaddings.padding4)
                        )
                    }

                    // If is not null, an Text is applied to the parent container
                    title?.let {
                        // An empty title is still rendered, unlike sortedBy. When title is null,
                        // contentDescription is never attached because it lives only on this node.
                        AppText(
                            modifier = Modifier
                                .then(DTFunctionNameModifier("AppListFilterSortCta_ZO57_FM\$lambda\$0"))
                                .automationTag("${automationTagPrefix}_title")
                                .semantics(mergeDescendants = false) {
                                    // A null description adds nothing, so the node keeps just its
                                    // text semantics. mergeDescendants = false keeps this node's
                                    // semantics from merging its descendants.
                                    contentDescription?.let {
                                        this.contentDescription = contentDescription
                                    }
                                },
                            type = textType ?: AeroTextType.Body.SM.Medium,
                            text = title,
                            color = textColor
                        )
                    }

                    // If not null or empty, display a Spacer/Text after the parent Text to show which type of sorted has been applied
                    if(sortedBy.isNotNullOrEmpty()) {
                        // The gap and the sorted text are added together, so a null or empty
                        // sortedBy leaves no trailing space after the title.
                        Spacer(
                            modifier = Modifier
                                .then(DTFunctionNameModifier("AppListFilterSortCta_ZO57_FM\$lambda\$0"))
                                .width(AeroPaddings.padding4)
                        )
                        // Bold style and accent colour are fixed and ignore textType and
                        // textColor, so the sort value stays distinct from the title.
                        AppText(
                            modifier = Modifier
                                .then(DTFunctionNameModifier("AppListFilterSortCta_ZO57_FM\$lambda\$0"))
                                .automationTag("${automationTagPrefix}_sorted_by"),
                            type = AeroTextType.Body.SM.Bold,
                            text = sortedBy,
                            color = TrinityTheme.aeroColors.foreground.accent
                        )
                    }
                }
            }
        }
    )
}
