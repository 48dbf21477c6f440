/*
 * Builds the accessibility-services section of a passenger form: a bold title, a subtitle and a
 * secondary add button, then one HandicapCategoryCard per category. When at least one category is
 * present, a single information notification appears above the first card. Adding and removing are
 * handed to the caller through the two callbacks, and the composable keeps no state of its own.
 * Every automation tag starts with automationTagPrefix, so tags stay distinct only when each
 * caller passes a distinct prefix.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.profileui.accessibilityservices.ui.composables.HandicapCategoryCard
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings

/**
 * categories defaults to empty. With no categories, only the title, subtitle and add button are
 * drawn, and no notification appears.
 */
@Composable
fun PassengerAddAccessibilityServicesCard(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    stringProvider: StringProvider,
    isMandatory: Boolean,
    categories: List<HandicapCategory> = emptyList(),
    onAddAccessibilityClicked: () -> Unit,
    onRemoveAccessibilityClicked: (String) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().automationTag("${automationTagPrefix}_wrapper"),
    ) {
        AppText(
            modifier = Modifier.automationTag("${automationTagPrefix}_title_label"),
            type = AeroTextType.Body.MD.Bold,
            text = stringResource(R.string.n0),
        )

        AppText(
            modifier = Modifier.automationTag("${automationTagPrefix}_subtitle_label"),
            text = stringResource(R.string.o0),
        )

        Spacer(Modifier.height(AeroSpacings.spacing8))

        AppButton(
            modifier = Modifier.automationTag("${automationTagPrefix}_add_button"),
            text = stringResource(R.string.m0),
            style = AppButtonStyle.SECONDARY,
            onClick = onAddAccessibilityClicked,
        )

        // forEachIndexed supplies the index needed both to put the notification before the first
        // card and to leave out the spacer after the last card.
        categories.forEachIndexed { index, category ->
            // Show The notification once only for the first element
            if (index == 0) {
                // The notification's automation tag embeds the first category's code, so the tag
                // changes whenever a different category comes first.
                notificationCard(
                    severity = Severity.Information,
                    modifier =
                        Modifier.padding(top = AeroPaddings.padding12, bottom = AeroPaddings.padding16)
                            .automationTag("${automationTagPrefix}_category_${category.code}_notification"),
                    title =
                        stringResource(
                            if (isMandatory) {
                                // isMandatory switches only the notification title; the
                                // description string is the same either way.
                                R.string.u0
                            } else {
                                R.string.t0
                            },
                        ),
                    description = stringResource(R.string.v0),
                )
            }

            // remember is keyed on both category and the callback, so a new remove lambda is made
            // only when one of them changes. A null category code reaches
            // onRemoveAccessibilityClicked as an empty string, but the interpolated automation
            // prefix shows it as null.
            HandicapCategoryCard(
                automationPrefix = "${automationTagPrefix}_category_${category.code}",
                stringProvider = stringProvider,
                category = category,
                onRemove = remember(category, onRemoveAccessibilityClicked) { { onRemoveAccessibilityClicked(category.code ?: "") } },
            )

            // Spacers go only between cards. For three categories, indices 0 and 1 get one, and
            // index 2, the lastIndex, does not.
            if (index < categories.lastIndex) {
                Spacer(Modifier.height(AeroSpacings.spacing8))
            }
        }
    }
}
