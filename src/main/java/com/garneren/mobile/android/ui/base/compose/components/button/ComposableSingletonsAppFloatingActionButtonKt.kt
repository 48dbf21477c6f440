/*
 * Holds two composable lambdas in private fields of a singleton object. One lays out two
 * AppFloatingActionButton instances in a padded Column. The other is a standalone Row that pairs a
 * text label with a trailing icon. Both build the same Row: padding16 all round, an AppText padded
 * at its end, then an AppIconSquare tinted with TrinityTheme's primary content colour, so a change
 * to one layout needs the matching change in the other to keep them alike. Every Modifier chain
 * first attaches a DTFunctionNameModifier with a fixed function name and only then adds padding,
 * so the padding wraps a node that already carries that name.
 */
package com.garneren.mobile.android.ui.base.compose.components.button

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

/**
 * A Kotlin object, so both lambda fields are created once, when the object is first initialised,
 * and are then shared by every caller.
 */
object ComposableSingletonsAppFloatingActionButtonKt {
    // A text-and-icon button above an icon-only button
    private var floatingActionButtonsPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .then(
                    other = DTFunctionNameModifier(
                        functionName = "lambda_638613624\$lambda\$0"
                    )
                )
                .padding(all = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
        ) {
            // The first button has an empty onClick, so taps do nothing. Its content is a Row that
            // puts the label to the left of the trailing icon, centred vertically and packed
            // toward the start.
            AppFloatingActionButton(
                onClick = { },
                content = {
                    Row(
                        modifier = Modifier
                            .then(
                                other = DTFunctionNameModifier(
                                    functionName = "lambda__632779986\$lambda\$0"
                                )
                            )
                            .padding(all = AeroPaddings.padding16),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // This end padding of padding16 is the only gap between label and icon,
                        // because the Row uses Arrangement.Start with no spacing of its own.
                        AppText(
                            modifier = Modifier
                                .then(
                                    other = DTFunctionNameModifier(
                                        functionName = "lambda__632779986\$lambda\$0"
                                    )
                                )
                                .padding(end = AeroPaddings.padding16),
                            text = "text",
                            color = TrinityTheme.aeroColors.content
                                .primary,
                            type = AeroTextType.Body.MD.Medium
                        )
                        // The icon reuses the same primary content colour as the label, so both
                        // follow the theme together.
                        AppIconSquare(
                            resId = R.drawable.fab_trailing_icon,
                            color = TrinityTheme.aeroColors.content
                                .primary
                        )
                    }
                }
            )
            // The second button shows only the fab_icon drawable, with no Row or padding of its
            // own around it, unlike the first button's padded Row.
            AppFloatingActionButton(
                onClick = { },
                content = {
                    AppIconSquare(
                        resId = R.drawable.fab_icon,
                        color = TrinityTheme.aeroColors.content
                            .primary
                    )
                }
            )
        }
    }

    /**
     * This is the same Row as the first button's content above, down to the modifier strings on
     * both the Row and its inner AppText, kept here as its own lambda.
     */
    private var textWithIconContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .then(
                    other = DTFunctionNameModifier(
                        functionName = "lambda__632779986\$lambda\$0"
                    )
                )
                .padding(all = AeroPaddings.padding16),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Order inside the Row sets the visual order, so swapping this call with the icon
            // below moves the label after the icon.
            AppText(
                modifier = Modifier
                    .then(
                        other = DTFunctionNameModifier(
                            functionName = "lambda__632779986\$lambda\$0"
                        )
                    )
                    .padding(end = AeroPaddings.padding16),
                text = "text",
                color = TrinityTheme.aeroColors.content
                    .primary,
                type = AeroTextType.Body.MD.Medium
            )
            AppIconSquare(
                resId = R.drawable.fab_trailing_icon,
                color = TrinityTheme.aeroColors.content
                    .primary
            )
        }
    }
}
