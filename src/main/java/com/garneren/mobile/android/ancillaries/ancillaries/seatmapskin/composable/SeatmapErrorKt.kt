/*
 * Renders an error panel with a centered title and message, plus either a decorative illustration
 * or a retry button, chosen by the retry flag. A ConstraintLayout places the text block between
 * the illustration above and the button below, and whichever of the two is hidden is marked Gone.
 * Tapping the button calls retryCallback when one is given.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import com.garneren.mobile.android.ui.base.R as ancillariesR
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun ErrorContent(
    title: String,
    message: String,
    retry: Boolean,
    modifier: Modifier = Modifier,
    retryCallback: (() -> Unit)? = null
) {
    // Background comes before padding in the modifier chain, so the color also fills the 16-unit
    // padded border.
    ConstraintLayout(
        modifier = modifier
            .background(TrinityTheme.aeroColors.background.primary)
            .padding(AeroPaddings.padding16)
    ) {
        // Retrieve reference for Composable
        val (
            imageRef,
            titleRef,
            buttonRef
        ) = createRefs()

        // The illustration and the retry button are shown alternately
        Image(
            painter = painterResource(id = ancillariesR.drawable.error_illustration),
            modifier = Modifier .constrainAs(imageRef) {
                // Linking all four sides to the parent centers the illustration in the available
                // area.
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                visibility  = if (retry) Visibility.Gone else Visibility.Visible
            },
            contentDescription = null
        )
        Column(
            modifier = Modifier
                .constrainAs(titleRef) {
                    // The text column sits below the illustration and above the button, with
                    // 16-unit gaps on each side, so it stays between them whichever one is
                    // visible.
                    top.linkTo(imageRef.bottom, margin = AeroPaddings.padding16)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(buttonRef.top, margin = AeroPaddings.padding16)
                    // The column wraps its text but cannot grow past the parent's start and end,
                    // so long messages wrap instead of overflowing.
                    width = Dimension.preferredWrapContent
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppText(
                type = AeroTextType.Headline.MD,
                text = title,
                textAlign = TextAlign.Center
            )
            Spacer(
                modifier = Modifier
                    .height(Dimens.textSpacing)
            )
            AppText(
                text = message,
                textAlign = TextAlign.Center
            )
        }
        AppButton(
            modifier = Modifier
                .constrainAs(buttonRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The button is pinned to the bottom edge with a 16-unit margin on top of the
                    // container padding.
                    bottom.linkTo(parent.bottom, margin = AeroPaddings.padding16)
                    // This is the inverse of the illustration's rule, so with retry true only the
                    // button shows. If retryCallback is null, the button still shows but a tap
                    // does nothing.
                    visibility  = if (retry) Visibility.Visible else Visibility.Gone
                },
            text = stringResource(id = ancillariesR.string.retry_button),
            onClick = {
                retryCallback?.invoke()
            }
        )
    }
}
