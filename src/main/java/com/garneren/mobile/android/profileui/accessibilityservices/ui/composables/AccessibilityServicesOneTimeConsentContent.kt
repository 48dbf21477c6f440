/*
 * Renders a scrollable consent screen: a subtitle, then a card holding a headline, three
 * description paragraphs, a bordered row with a labelled checkbox, and a full-width primary
 * button. A single local boolean, written only by the checkbox, drives both the row's border
 * colour and whether the button is enabled. The landing callback is handed to the analytics
 * helper, and the continue callback goes straight to the button's click handler. Every text
 * element carries an automation tag built from the caller's prefix plus a fixed suffix, so tests
 * can find each element.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.checkbox.appCheckBox
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * One-time consent screen content for Accessibility Services.
 *
 * @param automationPrefix Prefix used for automation tags
 * @param onLandsOnScreen Callback invoked when user lands on screen
 * @param onContinueClicked Callback invoked when user confirms consent
 */
@Composable
fun AccessibilityServicesOneTimeConsentContent(
    automationPrefix: String,
    onLandsOnScreen: () -> Unit,
    onContinueClicked: () -> Unit
) {
    // Consent state is kept only for this composition with remember, so it starts unticked each
    // time the content enters composition. Any change to it recomposes both the checkbox row and
    // the button below.
    var isChecked by remember { mutableStateOf(false) }

    // The landing callback is wrapped in a lambda and passed to the analytics helper on every
    // composition. When and how often it actually fires is up to that helper.
    ComposeAnalytics.userLandsOnScreen { onLandsOnScreen() }

    // Scroll comes before padding in the modifier chain, so the padding belongs to the scrolled
    // content and moves with it instead of framing the viewport.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(AeroPaddings.padding16)
    ) {
        // Subtitle
        AppText(
            modifier = Modifier
                .automationTag(automationPrefix + "subtitle")
                .padding(bottom = AeroPaddings.padding16),
            text = stringResource(id = R.string.V1)
        )

        // Main consent card
        AppCard(
            elevationDp = AeroElevations.elevation0,
            content = {
                Column(
                    modifier = Modifier.padding(AeroPaddings.padding16),
                    verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title
                    AppText(
                        modifier = Modifier.automationTag(automationPrefix + "consent_title"),
                        type = AeroTextType.Headline.MD,
                        text = stringResource(id = com.garneren.mobile.android.ui.base.compose.R.string.M3)
                    )

                    // Description paragraphs
                    AppText(
                        modifier = Modifier.automationTag(automationPrefix + "consent_description1"),
                        text = stringResource(id = com.garneren.mobile.android.ui.base.compose.R.string.I3)
                    )

                    // Each paragraph is spaced from its neighbours by the column's spacedBy
                    // arrangement rather than its own padding.
                    AppText(
                        modifier = Modifier.automationTag(automationPrefix + "consent_description2"),
                        text = stringResource(id = com.garneren.mobile.android.ui.base.compose.R.string.J3)
                    )

                    // The extra bottom padding here adds to the column spacing, which gives a
                    // larger gap above the checkbox row than between the paragraphs.
                    AppText(
                        modifier = Modifier
                            .padding(bottom = AeroPaddings.padding8)
                            .automationTag(automationPrefix + "consent_description3"),
                        text = stringResource(id = com.garneren.mobile.android.ui.base.compose.R.string.K3)
                    )

                    // Checkbox container, border color follows the checked state
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                width = AeroBorders.borderThin,
                                color = if (isChecked) {
                                    // The selected border colour is read while isChecked is true.
                                    // Ticking the box flips the state, the row recomposes, and the
                                    // outline switches to this colour.
                                    TrinityTheme.aeroColors.border.selected
                                } else {
                                    // This is the unticked default, which is also what the user
                                    // sees on first display, since isChecked starts false.
                                    TrinityTheme.aeroColors.border.borderDefault
                                },
                                shape = RoundedCornerShape(AeroRadius.radius4)
                            )
                            .background(
                                color = TrinityTheme.aeroColors.background.surface,
                                shape = RoundedCornerShape(AeroRadius.radius4)
                            )
                            .padding(AeroPaddings.padding16),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The label takes the remaining width through weight(1f), so long text
                        // wraps and keeps the checkbox pinned to the row's end. The end padding
                        // keeps the text off the checkbox.
                        AppText(
                            modifier = Modifier
                                .weight(1f)
                                .padding(end = AeroPaddings.padding12)
                                .automationTag(automationPrefix + "consent_checkbox_label"),
                            text = stringResource(id = com.garneren.mobile.android.ui.base.compose.R.string.L3)
                        )

                        // The checkbox writes its new value straight into isChecked, and this is
                        // the only place the state changes. That one write updates the border
                        // colour above and the button's enabled flag below.
                        appCheckBox(
                            modifier = Modifier.automationTag(automationPrefix + "consent_checkbox"),
                            checked = isChecked,
                            onCheckedChange = { isChecked = it }
                        )
                    }

                    // Submit button
                    AppButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = AeroPaddings.padding16)
                            .automationTag(automationPrefix + "consent_given_button"),
                        text = stringResource(id = com.garneren.mobile.android.ui.base.compose.R.string.N3),
                        style = AppButtonStyle.PRIMARY,
                        enabled = isChecked,
                        onClick = onContinueClicked
                    )
                }
            }
        )
    }
}
