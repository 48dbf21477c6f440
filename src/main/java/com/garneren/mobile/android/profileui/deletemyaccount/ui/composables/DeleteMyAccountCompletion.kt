/*
 * Lays out a full-screen result page with a surface background and 16-step padding. An inner
 * column centres an image, a headline and a body text, plus an error card when error is non-null.
 * A single AppButton below that column calls onDeletionComplete. All texts come from string
 * resources except the error message, which is taken from the FunctionalError when it has one.
 */
package com.garneren.mobile.android.profileui.deletemyaccount.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.deletemyaccount.model.DeleteMyAccountError
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun DeleteMyAccountCompletion(
    error: DeleteMyAccountError.FunctionalError? = null,
    onDeletionComplete: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(TrinityTheme.aeroColors.background.surface)
                .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) makes this column take all the outer column's height left over after the
        // button, so its content is centred in that space and the button sits at the bottom.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the image as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.a),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(250.dp)
                        .padding(bottom = AeroPaddings.padding16)
            )
            AppText(
                modifier = Modifier.padding(bottom = AeroPaddings.padding16),
                type = AeroTextType.Headline.SM,
                text = stringResource(R.string.g)
            )
            AppText(
                text = stringResource(R.string.f),
                textAlign = TextAlign.Center
            )
            // With the default null error, no notification is added and only the image, the two
            // texts and the button appear.
            error?.let {
                DeleteMyAccountErrorNotification(
                    modifier = Modifier.padding(top = AeroPaddings.padding16),
                    error = it.message.takeIf { message -> message.isNotNullOrEmpty() } ?: stringResource(
                        R.string.q
                    )
                )
            }
        }
        // Placed outside the weighted column, the button keeps its natural height at the foot of
        // the screen.
        AppButton(
            text = stringResource(R.string.e),
            onClick = onDeletionComplete
        )
    }
}
