/*
 * Holds composable lambdas for an ancillary card. The internal ColumnScope body stacks a cropped,
 * full-width image over a padded column that holds a title and a description. The private wrapper
 * places CheckinConfirmationAncillaryCard in a padded column with an empty click handler. Each
 * body element carries an automation tag so UI tests can find it.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

// Card body: full-width image followed by a title and a description.
internal val ancillaryCardBody: @Composable ColumnScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.e),
        contentDescription = null,
        modifier = Modifier.fillMaxWidth().automationTag(
            "checkin_confirmation_ancillary_card_card_icon"
        ),
        contentScale = ContentScale.Crop
    )
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16)
    ) {
        // AeroTextType.Body.MD.Bold sets the title apart. The description below passes no
        // textType, so it uses AppText's default.
        AppText(
            modifier = Modifier.automationTag("checkin_confirmation_ancillary_card_card_title"),
            textType = AeroTextType.Body.MD.Bold,
            text = stringResource(R.string.J)
        )
        // The top padding of padding16 separates the description from the title above it.
        AppText(
            modifier = Modifier.padding(top = AeroPaddings.padding16).automationTag(
                "checkin_confirmation_ancillary_card_card_description"
            ),
            text = stringResource(R.string.I)
        )
    }
}

// Card shown with a no-op click action.
private val ancillaryCardPreviewContent: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16)
    ) {
        // The empty onCardClick lets the card render with no click action wired up.
        CheckinConfirmationAncillaryCard(
            onCardClick = {}
        )
    }
}
