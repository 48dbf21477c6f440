/*
 * Builds the baggage-issues screen in Compose: an app bar over a padded, scrollable column with an
 * intro text and then three sections for missing baggage, damaged or missing items, and contact.
 * Every tappable card reports its choice through the one onActionClicked callback as a
 * BaggageActionEvent, so the caller decides what each tap does. The app bar and the column share a
 * single scroll state. Each section draws its own heading, cards and trailing spacer, so the call
 * order in the column alone sets the layout.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The count is used only by the track card in the missing-baggage section, and onBackPressed is
 * wired only to the app bar's navigation click.
 */
@Composable
fun BaggageIssuesScreen(
    count: Int,
    onActionClicked: (BaggageActionEvent) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The app bar and the column get the same remembered state, so the app bar can follow how far
    // the column has scrolled, and the position survives recomposition.
    val scrollState = rememberScrollState()

    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag("baggage_issues_screen_toolbar"),
                title = stringResource(R.string.fmb_ui_issue_title),
                onNavigationClick = onBackPressed,
                scrollState = scrollState,
            )
        },
    ) {
        // Padding is applied before verticalScroll, so the 16 padding stays outside the scrolling
        // area and the content scrolls inside the padded bounds.
        Column(
            Modifier
                .padding(AeroPaddings.padding16)
                .verticalScroll(scrollState),
        ) {
            // The sections appear in call order, and each one adds its own bottom spacer, so
            // moving a call moves the section together with the gap below it.
            BaggageIssuesBody()
            MissingBaggageSection(count, onActionClicked)
            DamagedItemSection(onActionClicked)
            ContactUsSection(onActionClicked)
        }
    }
}

@Composable
private fun BaggageIssuesBody() {
    AppText(
        modifier = Modifier.automationTag("baggage_issues_screen_top_section"),
        text = stringResource(R.string.fmb_ui_issue_top_txt),
    )
    // This spacer puts a 32 gap between the intro text and the first section heading.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension32))
}

@Composable
private fun MissingBaggageSection(count: Int, onActionClicked: (BaggageActionEvent) -> Unit) {
    AppText(
        modifier = Modifier.automationTag("baggage_issues_screen_missing_baggage_section"),
        text = stringResource(R.string.fmb_ui_issue_missing_baggage_sub_title),
        type = AeroTextType.Headline.MD,
    )
    Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
    // Both cards send an event to the same callback, but only the second one gets count, and it
    // uses a different trailing icon from the first.
    GroupedCardList(
        data = listOf(
            GroupedCardData(
                titleText = stringResource(R.string.fmb_ui_issue_missing_baggage_declare_txt),
                leadingIconResource = R.drawable.fmb_photo_lost_24,
                trailingIconResource = R.drawable.fmb_chevron_right_24,
                automationTag = "baggage_issues_screen_declare_missing_baggage",
                clickCallback = { onActionClicked(BaggageActionEvent.DECLARE) },
            ),

            GroupedCardData(
                titleText = stringResource(R.string.fmb_ui_issue_missing_baggage_track_title),
                leadingIconResource = R.drawable.fmb_notification_24,
                trailingIconResource = R.drawable.fmb_chevron_right_notification_24,
                automationTag = "baggage_issues_screen_track_missing_baggage",
                clickCallback = { onActionClicked(BaggageActionEvent.TRACK) },
                count = count,
            ),
        ),
    )
    Spacer(modifier = Modifier.height(AeroDimensions.dimension32))
}

@Composable
private fun DamagedItemSection(onActionClicked: (BaggageActionEvent) -> Unit) {
    AppText(
        modifier = Modifier.automationTag("baggage_issues_screen_damaged_baggage_section"),
        text = stringResource(R.string.fmb_ui_issue_damage_sub_title),
        type = AeroTextType.Headline.MD,
    )
    Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
    // This list sends DAMAGE and MISSING events; the MISSING card is separate from the DECLARE and
    // TRACK cards above, and its automation tag differs from theirs.
    GroupedCardList(
        data = listOf(
            GroupedCardData(
                titleText = stringResource(R.string.fmb_ui_issue_damage_title),
                leadingIconResource = R.drawable.fmb_cart_benefits_24,
                trailingIconResource = R.drawable.fmb_chevron_right_24,
                automationTag = "baggage_issues_screen_damaged_baggage",
                clickCallback = { onActionClicked(BaggageActionEvent.DAMAGE) },
            ),
            GroupedCardData(
                titleText = stringResource(R.string.fmb_ui_issue_missing_item_title),
                leadingIconResource = R.drawable.fmb_cart_detail_24,
                trailingIconResource = R.drawable.fmb_chevron_right_24,
                automationTag = "baggage_issues_screen_missing_baggage",
                clickCallback = { onActionClicked(BaggageActionEvent.MISSING) },
            ),
        ),
    )
    Spacer(modifier = Modifier.height(AeroDimensions.dimension32))
}

@Composable
private fun ContactUsSection(onActionClicked: (BaggageActionEvent) -> Unit) {
    AppText(
        modifier = Modifier.automationTag("baggage_issues_screen_contact_us_section"),
        text = stringResource(R.string.fmb_ui_contact_us),
        type = AeroTextType.Headline.MD,
    )
    // The gap under this heading is 8 rather than the 20 used in the other sections.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
    GroupedCardList(
        data = listOf(
            GroupedCardData(
                titleText = stringResource(R.string.fmb_ui_contact_us_desc),
                subtitleText = stringResource(R.string.fmb_ui_contact_us_at_this_airport),
                allowLongSubtitle = true,
                automationTag = "baggage_issues_screen_contact_at_airport",
            ),
            GroupedCardData(
                titleText = stringResource(R.string.fmb_ui_contact_us_title),
                leadingIconResource = R.drawable.fmb_chat_24,
                trailingIconResource = R.drawable.fmb_chevron_right_24,
                automationTag = "baggage_issues_screen_contact_us",
                clickCallback = { onActionClicked(BaggageActionEvent.CONTACT_US) },
            ),
        ),
    )
    // As the last section, it ends with a 16 gap instead of the 32 used after the earlier
    // sections.
    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
}
