/*
 * Shows a full-screen loading state for the check-in confirmation, with an app bar that has a
 * close icon, a centred image swept by a shimmer, and a centred headline below it. An infinite
 * transition moves a float from 0 to 1850 and back to 0, over and over; that value positions a
 * diagonal linear gradient. The gradient is drawn over the image with DstIn blending, so the
 * image's visibility follows the gradient's alpha. Both the system back press and the close icon
 * call onBackClicked.
 */
package com.garneren.mobile.android.checkin_ui.compose.confirmation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun CheckinConfirmationAncillariesLoading(
    onBackClicked: () -> Unit,
) {
    // With DstIn, the transparent ends of the gradient hide the image and the highlight colour's
    // alpha lets it show, so only a moving band of the image is visible.
    val shimmerColors = listOf(
        Color.Transparent,
        TrinityTheme.aeroColors.shimmer.highlight,
        Color.Transparent
    )
    val transition = rememberInfiniteTransition(
        label = ""
    )

    // The value rises linearly, about 1.09 px per ms (1850 / 1700), then jumps back to 0 because
    // of Restart and begins the next sweep.
    val translateAnimation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1_850f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1_700,
                easing = LinearEasing,
                delayMillis = 0
            ),
            repeatMode = RepeatMode.Restart,
            initialStartOffset = StartOffset(0)
        ),
        label = "Shimmer loading animation"
    )

    // This reads translateAnimation.value during composition, so the brush is rebuilt on every
    // animation frame; at value 1000 the gradient runs from (850, 0) to (1000, 270), a slanted
    // band 150 px wide along x.
    val progressGradient = Brush.linearGradient(
        colors = shimmerColors,
        start = Offset(
            x = translateAnimation.value - 150f,
            y = 0f
        ),
        end = Offset(
            x = translateAnimation.value,
            y = 270f
        )
    )

    // The system back gesture goes to the same callback as the app bar's close icon, so both exits
    // behave alike.
    BackHandler {
        onBackClicked.invoke()
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.checkin_confirmation_title),
                navigationIcon = TopNavigationEnum.CLOSE,
                onNavigationClick = onBackClicked
            )
        },
        content = {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(AeroPaddings.padding16)
                    .background(color = TrinityTheme.aeroColors.background.primary)
            ) {
                // markerCard constrains the image and illustration constrains the headline text.
                val (markerCard, illustration) = createRefs()

                Image(
                    painter = painterResource(
                        id = R.drawable.checkin_confirmation_loading_image
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(markerCard) {
                            // Linking all four sides to the parent centres the fixed 120 x 120
                            // image both vertically and horizontally.
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            height = Dimension.value(AeroDimensions.dimension120)
                            width = Dimension.value(AeroDimensions.dimension120)
                        }
                        .drawWithContent {
                            // The image must be drawn first, so that the following DstIn rectangle
                            // has content to mask; drawn the other way round, there would be
                            // nothing to keep.
                            drawContent()
                            // The mask covers the whole image bounds, starting at the origin; its
                            // 8-radius corners also clip the image's corners.
                            drawRoundRect(
                                brush = progressGradient,
                                cornerRadius = CornerRadius(
                                    x = AeroRadius.radius8.toPx(),
                                    y = AeroRadius.radius8.toPx()
                                ),
                                size = size,
                                topLeft = Offset.Zero,
                                blendMode = BlendMode.DstIn
                            )
                        }
                )

                AppText(
                    text = stringResource(R.string.checkin_confirmation_ancillaries_loading),
                    textType = AeroTextType.Headline.MD,
                    modifier = Modifier
                        .constrainAs(illustration) {
                            // The text hangs 32 padding below the image rather than being centred
                            // on its own, so it follows the image's position.
                            top.linkTo(markerCard.bottom, margin = AeroPaddings.padding32)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // fillToConstraints stretches the text between the parent's start and
                            // end, so TextAlign.Center centres it across the full width.
                            width = Dimension.fillToConstraints
                        },
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}
