/*
 * Builds the baggage support screen in Jetpack Compose: an app bar with back navigation over a
 * padded, scrollable column holding an intro text and three sections. Each section is a bold
 * header, a small spacer and a card whose rows are separated by dividers. Every clickable row
 * sends a fixed BaggageActionEvent to the one onActionClicked callback given to the screen, so the
 * caller decides what each action does. Test tags are set on texts and icons for UI automation.
 */
package com.tornetec.android.totoro.mytrips.baggageissues

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.testTag as tag
import com.garneren.mobile.android.followmybag_ui.enums.BaggageActionEvent
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableWithRipple
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

import com.garneren.mobile.android.gomobile.klm.R

/**
 * Presents the baggage assistance screen, including missing, damaged, and support sections.
 */
@Composable
fun BaggageIssuesScreen(onActionClicked: (BaggageActionEvent) -> Unit, onBackPressed: () -> Unit) {
    // The back arrow calls onBackPressed directly, and the screen holds no state of its own.
    AppScaffold(topBar = {
        TrinityAppBar(
            modifier = Modifier.tag("baggage_issues_screen_toolbar"),
            title = stringResource(id = R.string.baggage_support_title),
            navigationIcon = TopNavigationEnum.BACK,
            onNavigationClick = onBackPressed
        )
    }) {
        // Padding comes before verticalScroll, so the inset sits outside the scroll container.
        // rememberScrollState keeps the scroll position across recompositions.
        Column(
            modifier = Modifier
                .padding(Dimens.m)
                .verticalScroll(rememberScrollState())
        ) {
            // Column stacks its children in call order, so the order of these four calls is the
            // on-screen order from top to bottom.
            BaggageIssuesBody()
            // The same callback goes to every section, and the sections tell actions apart only by
            // the event value they pass.
            MissingBaggageSection(onActionClicked = onActionClicked)
            DamagedItemSection(onActionClicked = onActionClicked)
            ContactUsSection(onActionClicked = onActionClicked)
        }
    }
}

/**
 * Displays the baggage support introductory text shown above all action sections.
 */
@Composable
internal fun BaggageIssuesBody() {
    AppText(
        modifier = Modifier.tag("baggage_issues_screen_top_section"),
        text = stringResource(id = R.string.baggage_support_body),
    )
    // BaggageIssuesBody emits its text and this spacer straight into the caller's layout with no
    // wrapper, so it depends on being called inside a Column.
    Spacer(modifier = Modifier.height(Dimens.l))
}

/**
 * Wraps baggage action content in the shared card style used on this screen.
 */
@Composable
fun BaggageIssuesCard(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The caller's modifier comes first in the chain, so fillMaxWidth and the vertical Dimens.s
    // padding are always applied after it. That padding adds space above and below each card, on
    // top of the section spacers.
    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = Dimens.s),
        type = AppCardType.DEFAULT,
        content = { content() }
    )
}

/**
 * Displays the "missing baggage" section with declare and track actions.
 */
@Composable
internal fun MissingBaggageSection(onActionClicked: (BaggageActionEvent) -> Unit) {
    // Like the other sections, this emits a header, spacer, card and spacer directly into the
    // parent Column.
    AppText(
        modifier = Modifier.tag("baggage_issues_screen_missing_baggage_section"),
        text = stringResource(id = R.string.baggage_support_missing_section_title),
        type = TextType.Header.Title3Bold,
    )

    Spacer(modifier = Modifier.height(Dimens.s))

    // The inner Column stacks the two rows and the divider vertically inside the card.
    BaggageIssuesCard {
        Column {

            MissingBaggageView(
                textRes = R.string.baggage_support_missing_section_declare_button,
                tag = "baggage_issues_screen_declare_missing_baggage",
                onClick = { onActionClicked(BaggageActionEvent.DECLARE) }
            )
            // The divider goes only between the rows, never after the last one.
            AppDivider(modifier = Modifier.fillMaxWidth())
            MissingBaggageView(
                textRes = R.string.baggage_support_missing_section_track_button,
                tag = "baggage_issues_screen_track_missing_baggage",
                onClick = { onActionClicked(BaggageActionEvent.TRACK) }
            )
        }
    }

    // This trailing spacer separates the section from the next section's header.
    Spacer(modifier = Modifier.height(Dimens.l))
}

/**
 * Displays the "damaged or lost item" section with damaged and lost actions.
 */
@Composable
internal fun DamagedItemSection(onActionClicked: (BaggageActionEvent) -> Unit) {
    AppText(
        modifier = Modifier.tag("baggage_issues_screen_damaged_baggage_section"),
        text = stringResource(id = R.string.baggage_support_damaged_lost_section_title),
        type = TextType.Header.Title3Bold,
    )

    Spacer(modifier = Modifier.height(Dimens.s))

    BaggageIssuesCard {
        Column {
            // The same private row composable serves this section, so only the text, the tag and
            // the event differ from the missing-baggage rows.
            MissingBaggageView(
                textRes = R.string.baggage_support_damaged_lost_section_damaged_button,
                tag = "baggage_issues_screen_damaged_baggage",
                onClick = { onActionClicked(BaggageActionEvent.DAMAGE) }
            )
            AppDivider(modifier = Modifier.fillMaxWidth())
            MissingBaggageView(
                textRes = R.string.baggage_support_damaged_lost_section_lost_button,
                tag = "baggage_issues_screen_missing_baggage",
                onClick = { onActionClicked(BaggageActionEvent.MISSING) }
            )
        }
    }

    // The same trailing gap as in the missing-baggage section keeps the spacing between sections
    // uniform.
    Spacer(modifier = Modifier.height(Dimens.l))
}

/**
 * Displays the "contact us" section with airport help details and a CTA row.
 */
@Composable
internal fun ContactUsSection(onActionClicked: (BaggageActionEvent) -> Unit) {
    AppText(
        modifier = Modifier.tag("baggage_issues_screen_contact_us_section"),
        text = stringResource(id = R.string.baggage_support_contact_section_title),
        type = TextType.Header.Title3Bold,
    )

    Spacer(modifier = Modifier.height(Dimens.s))

    BaggageIssuesCard {
        Column {
            // The airport block is informational and not clickable, so only the row below emits
            // CONTACT_US. As the last section, it has no trailing spacer.
            ContactUsAtAirportView(automationTagPrefix = "baggage_issues_screen_contact_at_airport")
            AppDivider(modifier = Modifier.fillMaxWidth())
            MissingBaggageView(
                textRes = R.string.baggage_support_contact_section_contact_button,
                tag = "baggage_issues_screen_contact_us",
                onClick = { onActionClicked(BaggageActionEvent.CONTACT_US) }
            )
        }
    }
}

/**
 * Displays a reusable airport contact block containing a title and explanatory text.
 * `automationTagPrefix` is suffixed with `_title` and `_body` to build the automation tags.
 */
@Composable
fun ContactUsAtAirportView(automationTagPrefix: String) {
    // Dimens.m padding matches the padding of the action rows, so this text lines up with them
    // inside the shared card.
    Column(
        modifier = Modifier.padding(Dimens.m)
    ) {
        // With the prefix used on this screen, the tags become
        // "baggage_issues_screen_contact_at_airport_title" and
        // "baggage_issues_screen_contact_at_airport_body".
        AppText(
            modifier = Modifier.tag("${automationTagPrefix}_title"),
            text = stringResource(id = R.string.baggage_support_contact_section_at_airport_title),
            type = TextType.Body.Body2Medium
        )
        // Top padding is applied before the tag and separates the body from the title.
        AppText(
            modifier = Modifier.padding(top = Dimens.m)
                .tag("${automationTagPrefix}_body"),
            text = stringResource(id = R.string.baggage_support_contact_section_at_airport_body),
            type = TextType.Body.Body2
        )
    }
}

/**
 * Builds a clickable row for a baggage action with title text and a trailing chevron icon.
 * `onClick` is invoked when the row is pressed and `tag` is used for automation selectors.
 */
@Composable
private fun MissingBaggageView(@StringRes textRes: Int, tag: String, onClick: () -> Unit) {
    // clickableWithRipple comes before padding, so the touch target and ripple cover the whole
    // padded row and not just the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableWithRipple(onClick = { onClick() })
            .padding(Dimens.m),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // SpaceBetween pushes the chevron to the trailing edge. The end padding on the text keeps
        // a long label from running into the icon.
        AppText(
            modifier = Modifier
                .tag(tag)
                .padding(end = Dimens.m),
            text = stringResource(id = textRes),
            type = TextType.Body.Body2Medium,
        )
        // A null contentDescription marks the chevron as decorative for accessibility, leaving the
        // row text to carry the meaning. Every row gives its icon the same tag, so a test
        // selecting that tag finds one node per row.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right),
            contentDescription = null,
            modifier = Modifier.tag("baggage_issues_screen_right_arrow_icon"),
            tint = TrinityTheme.aeroColors.content.primary
        )
    }
}
