/*
 * Shows waitlist information and, on one screen type, lets the user confirm or cancel. The main
 * function is an extension on ColumnScope, so it must be called inside a Column, and it adds its
 * children to the caller's column. A scrollable inner column shows two bulleted paragraphs through
 * the private helper and a third, unbulleted paragraph. The confirm and cancel buttons are added
 * only when the screen type is ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN, and they forward clicks to
 * the caller's callbacks. Every element gets a test tag, and each bullet icon's tag is built from
 * its text's tag.
 */
package com.garneren.mobile.android.goshow_ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.goshow_ui.R
import com.garneren.mobile.android.goshow_ui.enums.AlternativeFlightListScreenType
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.withTag
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Both callbacks default to no-ops, so callers that pass a screen type without buttons can leave
 * them out.
 */
@Composable
internal fun ColumnScope.AlternativeFlightWaitingListScreen(
    alternativeFlightListScreenType: AlternativeFlightListScreenType,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // weight(1f, fill = false) lets the text take at most the height left over without forcing it
    // to fill that height. Short text stays compact, and long text scrolls while the buttons stay
    // visible below it. The padding comes after verticalScroll, so it scrolls along with the text.
    Column(
        verticalArrangement = Arrangement.spacedBy(Dimens.contentSpacing),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .weight(1f, fill = false)
            .verticalScroll(rememberScrollState())
            .padding(
                start = Dimens.contentPadding,
                end = Dimens.contentPadding,
                top = Dimens.contentSpacing,
                bottom = Dimens.contentPadding
            )
    ) {
        // The helper appends "_icon" to this tag for the bullet, giving
        // "alternative_flight_list_screen_waitlist__information_text_1_icon".
        WaitingListBulletedAppText(
            text = stringResource(R.string.waitlist_information_text_1),
            testTag = "alternative_flight_list_screen_waitlist__information_text_1",
        )
        WaitingListBulletedAppText(
            text = stringResource(R.string.waitlist_information_text_2),
            testTag = "alternative_flight_list_screen_waitlist__information_text_2",
        )
        // This paragraph has no bullet and uses the Body1Medium style instead of the helper's
        // default text.
        AppText(
            text = stringResource(R.string.waitlist_information_text_3),
            textType = TextType.Body.Body1Medium,
            modifier = Modifier.withTag(
                tag = "alternative_flight_list_screen_waitlist__information_text_3",
            )
        )
    }

    // For any other screen type, only the information text is shown, and neither callback can
    // fire.
    if (alternativeFlightListScreenType == AlternativeFlightListScreenType.ALTERNATIVE_FLIGHT_DISPLAY_LIST_SCREEN) {

        // The small itemSpacing bottom padding keeps the confirm button close to the cancel button
        // below it.
        AppButton(
            modifier = Modifier
                .padding(
                    start = Dimens.contentPadding,
                    end = Dimens.contentPadding,
                    bottom = Dimens.itemSpacing
                )
                .withTag(
                    tag = "alternative_flight_list_screen_waitlist_confirm_text",
                ),
            label = stringResource(R.string.waitlist_confirm),
            onClick = { onConfirm() }
        )

        // As the last element, this button carries the bottomSpacing gap to the bottom of the
        // sheet.
        AppButton(
            modifier = Modifier
                .padding(
                    start = Dimens.contentPadding,
                    end = Dimens.contentPadding,
                    bottom = Dimens.bottomSpacing
                )
                .withTag(
                    tag = "alternative_flight_list_screen_waitlist_cancel_text",
                ),
            label = stringResource(R.string.waitlist_cancel),
            style = AppButtonStyle.TEXT_ONLY,
            onClick = { onCancel() }
        )
    }

}

/**
 * Draws one bulleted paragraph. The icon's tag is the given testTag plus "_icon", and the text's
 * tag is the testTag unchanged.
 */
@Composable
private fun WaitingListBulletedAppText(
    text: String,
    testTag: String
) {
    // Bullet icon followed by the text
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The icon is aligned to the top, so when the text wraps, the bullet stays next to the
        // first line and does not center across all lines.
        AppIcon(
            drawableId = R.drawable.ic_bullet,
            contentDescription = null,
            contentModifier = Modifier
                .size(Dimens.iconSize)
                .align(Alignment.Top)
                .withTag(
                    tag = "$testTag${"_icon"}",
                ),
            tint = TrinityTheme.colors.iconTint
        )
        Spacer(modifier = Modifier.width(Dimens.itemSpacing))
        // The text aligns by its baseline while the icon keeps its top alignment.
        AppText(
            text = text,
            modifier = Modifier
                .alignByBaseline()
                .withTag(
                    tag = testTag,
                ),
        )
    }
}
