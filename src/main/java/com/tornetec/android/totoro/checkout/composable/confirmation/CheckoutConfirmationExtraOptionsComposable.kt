/*
 * Shows a collapsible "extra options" section on the checkout confirmation screen. A header row
 * holds a title, a subtitle shown only while collapsed, and a chevron. Tapping the header flips
 * one local expansion flag, which drives the subtitle, the chevron direction and an animated
 * panel. The panel passes the segment list to CheckoutExtraOptionExpandedComposable. Every
 * automation tag is built from the caller's prefix.
 */
package com.tornetec.android.totoro.checkout.composable.confirmation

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
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.checkout.composable.components.CheckoutExtraOptionExpandedComposable
import com.tornetec.android.totoro.checkout.models.CheckoutSegmentOptionsDetails

/**
 * Each automation tag appends a fixed suffix to automationTagPrefix, so a prefix of "opt" gives
 * tags such as "opt_title_label" and "opt_icon".
 */
@Composable
fun CheckoutConfirmationExtraOptionsComposable(
    modifier: Modifier = Modifier,
    segmentsAncillariesList: List<CheckoutSegmentOptionsDetails>,
    automationTagPrefix : String
) {
    // The section starts collapsed on every new composition; plain remember keeps the flag across
    // recompositions but not when the activity is recreated.
    var isExpanded by remember {mutableStateOf(false)}


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // Header row: tapping it toggles the expanded content
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16)
                .clickableDebounce(showIndication = false) {
                    // Flipping this single flag recomposes the subtitle, the chevron and the
                    // animated panel together, so they always agree.
                    isExpanded = !isExpanded
                },
        ) {
            // weight(1f) gives the text column all width left over by the chevron, which stays
            // pinned at the end, while the end padding keeps long text off the icon.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = AeroPaddings.padding12),
            ) {
                AppText(
                    modifier = Modifier
                        .automationTag("${automationTagPrefix}_title_label"),
                    text = stringResource(id = R.string.bf_checkout_extraoption_label),
                    type = AeroTextType.Body.SM.Bold
                )

                // The subtitle appears and disappears without animation, unlike the expanded panel
                // below.
                if (!isExpanded){
                    AppText(
                        modifier = Modifier
                            .automationTag("${automationTagPrefix}_sub_title_label"),
                        text = stringResource(id = R.string.bf_checklout_extraoption_sub_text),
                        type = AeroTextType.Body.SM.Regular
                    )
                }
            }


            // The chevron points up while expanded and down while collapsed.
            AppIconSquare(
                resId =  if (isExpanded) R.drawable.icon_chevron_up else R.drawable.icon_chevron_down,
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_icon"),
                color = TrinityTheme.aeroColors.icon.primary,
            )
        }

        // The panel's content is composed only while isExpanded is true, and showing or hiding it
        // uses the default enter and exit transitions.
        AnimatedVisibility(isExpanded) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = AeroPaddings.padding12)
                    .automationTag("${automationTagPrefix}_content_wrapper"),
            ) {
                    // The nested prefix becomes, for example, "opt_expanded_content", and the
                    // segment list is handed over unchanged.
                    CheckoutExtraOptionExpandedComposable(
                        automationTagPrefix = "${automationTagPrefix}_expanded_content",
                        segmentsAncillariesList = segmentsAncillariesList
                    )
            }
        }

    }
}
