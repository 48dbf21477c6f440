/*
 * Provides one fixed composable lambda that draws the DCP main screen label. The text is read from
 * a string resource and shown in the medium body style, padded by padding16 on both sides and
 * given a fixed automation tag. Its receiver is AnimatedVisibilityScope, so it can be passed where
 * AnimatedVisibility content is expected, though the body uses nothing from that scope.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsDCPMainScreenKt  {

    /**
     * [Composable] for the DCPMainScreen label.
     */
    internal val dcpLabelLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        AppText(
            text = stringResource(R.string.checkout_dcp_label_text),
            type = AeroTextType.Body.MD.Medium,
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
                .automationTag(
                    tag = "dcp_checkout_page_fill_card_details_label",
                )
        )
    }
}
