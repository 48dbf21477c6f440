/*
 * Holds composable lambdas for a ticket detail bottom sheet: a title block with a trailing gap, an
 * information notification card, and a padded surface box holding a bold condition section. The
 * two public lambdas take a LazyItemScope receiver, so they are called as lazy list item content.
 * The private one takes no receiver. None of them take parameters or read state. Their text comes
 * from string resources or from literals.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

internal object TicketDetailBottomSheetComposables {

    /**
     * Typed as a LazyItemScope extension so a lazy list can hand it straight to an item. The
     * Column stacks the title and a fixed gap top to bottom, aligned to the start edge.
     */
    val ticketNumberLambda: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The automation tag attaches a fixed string to the title, so the title can be found
            // by that tag whatever the resolved text is.
            AppText(
                modifier = Modifier.automationTag("TICKET_DETAIL_title"),
                text = stringResource(R.string.ticket_condition_ticket_number_title),
                textType = AeroTextType.Headline.MD
            )
            // The trailing 16-step gap separates the title from whatever the list shows next.
            // Removing it closes that space.
            Spacer(
                modifier = Modifier
                    .height(AeroDimensions.dimension16)
            )
        }
    }

    /**
     * Top padding separates the card from the item above it. Severity.Information chooses the
     * card's information variant.
     */
    val moreInfoLambda: @Composable LazyItemScope.() -> Unit = {
        notificationCard(
            message = stringResource(R.string.ticket_condition_travel_more_info),
            severity = Severity.Information,
            modifier = Modifier
                .padding(top = AeroPaddings.padding16)
        )
    }

    /**
     * The background is applied before the padding, so the surface colour also fills the padded
     * area around the centred content.
     */
    private val feesLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.surface)
                .padding(AeroPaddings.padding16),
            contentAlignment = Alignment.Center
        ) {
            // The title and body are passed as literal strings, not string resources.
            // ConditionTitleType.BOLD chooses the bold title style of ConditionContent.
            ConditionContent(
                text = "Please note that booking fees are only refundable if your original flight was cancelled by Northwind Airlines or delayed more than 5 hours, and if you  declined to be rebooked.",
                title = "Fees and surcharges",
                type = ConditionTitleType.BOLD
            )
        }
    }
}
