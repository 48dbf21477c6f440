/*
 * Fills the available space with a centred empty state: an image, a message, and a button that
 * appears only when both the button text and its handler are given. The image and message are
 * always shown. Test tags come from automationPrefix; for example, "orders_" gives
 * "orders_empty_image", "orders_empty_text" and "orders_empty_button".
 */
package com.garneren.mobile.android.profileui.common.composables

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * imageRes and textRes are looked up during composition through painterResource and
 * stringResource, so both must name resources that exist. The image has a null contentDescription,
 * so accessibility services treat it as decorative.
 */
@Composable
fun EmptyScreen(
    automationPrefix: String,
    @DrawableRes imageRes: Int,
    @StringRes textRes: Int,
    @StringRes buttonTextRes: Int? = null,
    onButtonClick: (() -> Unit)? = null
) {
    // fillMaxSize together with Arrangement.Center places the whole group in the vertical middle
    // of the parent, inside 24 padding. The image is fixed at 128 high, so its width follows from
    // the drawable.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AeroPaddings.padding24),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Image
        Image(
            painter = painterResource(imageRes),
            contentDescription = null,
            modifier = Modifier
                .height(128.dp)
                .automationTag("${automationPrefix}empty_image")
        )

        // Text
        AppText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AeroPaddings.padding16)
                .automationTag("${automationPrefix}empty_text"),
            text = stringResource(textRes),
            type = AeroTextType.Headline.MD,
            textAlign = TextAlign.Center
        )

        // Button (optional)
        if (buttonTextRes != null && onButtonClick != null) {
            // This runs only when both buttonTextRes and onButtonClick are non-null, and Kotlin
            // smart-casts them here. Passing only one of the pair leaves the button out with no
            // warning.
            AppButton(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding16)
                    .automationTag("${automationPrefix}empty_button"),
                text = stringResource(buttonTextRes),
                onClick = onButtonClick
            )
        }
    }
}
