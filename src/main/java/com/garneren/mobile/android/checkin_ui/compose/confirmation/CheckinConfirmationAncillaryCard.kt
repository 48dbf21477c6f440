/*
 * Shows a heading and, below it, a clickable card holding a title and body text; tapping anywhere
 * on the card calls the caller's onCardClick. All three texts come from string resources. The
 * heading and the card carry automation tags so UI tests can locate them.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun CheckinConfirmationAncillaryCard(
    modifier: Modifier = Modifier,
    onCardClick: () -> Unit
) {
    // The two chained padding calls give the column a 16 inset on the left, right and bottom but
    // none on top. The caller's modifier is applied before these insets.
    Column(
        modifier = modifier
            .padding(horizontal = AeroPaddings.padding16)
            .padding(bottom = AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding16)
                .automationTag("checkin_confirmation_ancillary_card_heading"),
            text = stringResource(R.string.K),
            type = AeroTextType.Headline.MD
        )

        // Only the card reacts to clicks; the heading above it does not. Each click calls
        // onCardClick once.
        AppCard(
            modifier = Modifier.automationTag("checkin_confirmation_ancillary_card_card"),
            onClick = { onCardClick() }
        ) {
            // The smaller headline style and the 12 bottom gap set the card title apart from the
            // larger section heading and the body text.
            AppText(
                modifier = Modifier.padding(bottom = AeroPaddings.padding12),
                text = stringResource(R.string.L),
                type = AeroTextType.Headline.SM
            )
            // No type is passed, so AppText's default style applies to this body text, unlike the
            // two headlines.
            AppText(
                modifier = Modifier.padding(bottom = AeroPaddings.padding16),
                text = stringResource(R.string.J)
            )
        }
    }
}
