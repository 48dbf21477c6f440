/*
 * Builds two EditCard instances stacked with AeroPaddings.padding16 spacing between them. Each
 * card gets the same title, a trailing "The boss" text badge and a body of two small
 * secondary-coloured text lines. The private composables are wrapped in top-level lambda values so
 * they can be passed as EditCard's trailingContent and content slot arguments. Edit clicks are
 * ignored.
 */
package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Suppress("ktlint:standard:property-naming")
internal val firstTitleBadge: @Composable () -> Unit =
    @Composable { previewBossText() }

/**
 * This is a separate value from firstTitleBadge even though both render the same text, so each
 * card receives its own lambda.
 */
internal val secondTitleBadge: @Composable () -> Unit =
    @Composable { previewBossText() }

internal val firstCardContent: @Composable () -> Unit =
    @Composable { previewCardContent() }

internal val secondCardContent: @Composable () -> Unit =
    @Composable { previewCardContent() }

internal val editCardsPreview: @Composable () -> Unit =
    @Composable { previewEditCards() }

@Composable
private fun previewBossText() {
    // The start padding keeps the badge text from sitting flush against whatever precedes it in
    // the trailing slot.
    AppText(
        text = "The boss",
        modifier = Modifier.padding(start = AeroPaddings.padding16)
    )
}

@Composable
private fun previewCardContent() {
    // The two lines are stacked with no spacing, and both use the same small regular style and
    // secondary text colour.
    Column {
        AppText(
            text = "01 January 1990",
            textType = AeroTextType.Body.SM.Regular,
            color = TrinityTheme.aeroColors.text.secondary
        )
        AppText(
            text = "sam.taylor@mail.example",
            textType = AeroTextType.Body.SM.Regular,
            color = TrinityTheme.aeroColors.text.secondary
        )
    }
}

@Composable
private fun previewEditCards() {
    Column(verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)) {
        // onEditClick is a no-op, so tapping edit on either card has no effect.
        EditCard(
            title = "Mr. Sam Taylor",
            trailingContent = firstTitleBadge,
            automationPrefix = "",
            onEditClick = {},
            content = firstCardContent
        )
        EditCard(
            title = "Mr. Sam Taylor",
            trailingContent = secondTitleBadge,
            automationPrefix = "",
            onEditClick = {},
            content = secondCardContent
        )
    }
}
