/*
 * Renders the waiting-list content of the alternative flight bottom sheet. It shows a scrollable
 * column with two bulleted information lines and one plain text line. Below that, it shows a
 * confirm button and an another-flight button, but only for the display list screen type.
 * AlternativeFlightWaitingListScreen extends ColumnScope so that its text column can take a weight
 * inside the caller's column. WaitingListBulletedAppText draws each bulleted line and builds the
 * bullet icon's automation tag from the text's tag. Button clicks and the landing analytics go
 * straight to lambdas supplied by the caller.
 */
package com.garneren.mobile.android.checkin_ui.compose.goshow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.enums.goshow.AlternativeFlightListScreenType
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Must be called inside a Column, because it uses ColumnScope's weight. The screen type decides
 * whether the two buttons are drawn, and the three lambdas are only ever forwarded, never wrapped.
 */
@Composable
internal fun ColumnScope.AlternativeFlightWaitingListScreen(
    alternativeFlightListScreenType: AlternativeFlightListScreenType,
    onClickConfirmFlightButton: () -> Unit,
    onClickAnotherFlightButton: () -> Unit,
    sendUserLandsOnScreenTag: () -> Unit,
) {
    // Send analytics
    ComposeAnalytics.userLandsOnScreen {
        // The tag lambda is handed to userLandsOnScreen instead of being called directly, so when
        // it runs is left to that helper.
        sendUserLandsOnScreenTag()
    }
    // weight(1f, fill = false) lets the text column use at most the space left after the buttons
    // are measured, without stretching to fill it. verticalScroll lets long text scroll inside
    // that space, so the buttons below keep their room.
    Column(
        modifier =
            Modifier
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(
                    start = AeroPaddings.padding16,
                    top = AeroPaddings.padding24,
                    end = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding16,
                ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding24),
    ) {
        // The two bulleted lines get distinct tags ending in _1 and _2. The helper adds "_icon"
        // for the bullet, giving for example "..._information_text_1_icon".
        WaitingListBulletedAppText(
            text = stringResource(id = R.string.K0),
            automationTag = "go_show_alternative_flight_list_screen_waitlist__information_text_1",
        )

        WaitingListBulletedAppText(
            text = stringResource(id = R.string.L0),
            automationTag = "go_show_alternative_flight_list_screen_waitlist__information_text_2",
        )

        // The third line has no bullet and uses a medium body style, so it is drawn directly
        // rather than through the helper.
        AppText(
            text = stringResource(id = R.string.M0),
            textType = AeroTextType.Body.MD.Medium,
            modifier =
                Modifier
                    .automationTag("go_show_alternative_flight_list_screen_waitlist__information_text_3"),
        )
    }

    // Buttons are only shown on the alternative flight display list screen
    if (alternativeFlightListScreenType ==
        AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN
    ) {
        // The confirm button uses the default style. Its 8 bottom padding sets the gap to the
        // tertiary button below.
        AppButton(
            text = stringResource(id = R.string.O0),
            modifier =
                Modifier
                    .padding(
                        start = AeroPaddings.padding16,
                        end = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding8,
                    ).automationTag("go_show_alternative_flight_list_screen_waitlist_confirm_text"),
            onClick = onClickConfirmFlightButton,
        )
        // The 32 bottom padding on this last button sets the gap between the buttons and the
        // bottom of the sheet.
        AppButton(
            text = stringResource(id = R.string.N0),
            style = AppButtonStyle.TERTIARY,
            modifier =
                Modifier
                    .padding(
                        start = AeroPaddings.padding16,
                        end = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding32,
                    ).automationTag("go_show_alternative_flight_list_screen_waitlist_cancel_text"),
            onClick = onClickAnotherFlightButton,
        )
    }
}

/**
 * Lays out a bullet icon, an 8-dimension spacer and the text in one row. Both the icon tag and the
 * text tag come from the single automationTag argument.
 */
@Composable
private fun WaitingListBulletedAppText(
    text: String,
    automationTag: String,
) {
    // The icon is aligned to the top of the row, so when the text wraps onto several lines the
    // bullet stays level with its start instead of being centred on the whole block.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Displays a bullet icon before the text
        AppIconSquare(
            resId = R.drawable.c,
            modifier =
                Modifier
                    .align(Alignment.Top)
                    .automationTag(tag = "${automationTag}_icon"),
            color = TrinityTheme.aeroColors.icon.primary,
        )

        // Add space between icon and text
        Spacer(modifier = Modifier.width(AeroDimensions.dimension8))

        // Displays app text
        AppText(
            text = text,
            modifier =
                Modifier
                    .alignByBaseline()
                    .automationTag(tag = automationTag),
        )
    }
}
