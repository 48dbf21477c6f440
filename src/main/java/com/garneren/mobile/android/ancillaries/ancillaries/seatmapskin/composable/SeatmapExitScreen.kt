/*
 * Draws a scrollable exit screen with a top image, an HTML description and a continue button,
 * keeping no state of its own so the caller supplies the text and decides what continuing does.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AppHTMLText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun SeatmapExitScreen(
    descriptionState: String,
    onContinueClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        Image(
            painterResource(R.drawable.s),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    start = AeroPaddings.padding16,
                    top = AeroPaddings.padding32,
                    end = AeroPaddings.padding16,
                    bottom = AeroPaddings.padding24
                )
                .fillMaxWidth()
        )
        AppHTMLText(
            modifier = Modifier.padding(
                start = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding32
            ),
            style = R.style.b,
            html = descriptionState
        )
        Spacer(modifier = Modifier.weight(1f))
        AppButton(
            modifier = Modifier.padding(
                start = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding16
            ),
            text = stringResource(R.string.I),
            onClick = onContinueClicked
        )
    }
}
