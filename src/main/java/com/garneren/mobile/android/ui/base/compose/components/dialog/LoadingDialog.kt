/*
 * Shows a modal loading dialog whose presence follows a caller-supplied flag. LoadingDialog puts a
 * Compose Dialog inside AnimatedVisibility, and DialogContent draws a fixed-width rounded card.
 * The card holds a tinted drawable centred over a spinning progress ring, with the loading text
 * below. The dialog never hides itself: dismiss gestures only call the optional callback.
 */
package com.garneren.mobile.android.ui.base.compose.components.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A dialog with a circular loading indicator shown above [loadingText]
 *
 * The dialog is displayed while [visible] is true
 *
 */
@Composable
fun LoadingDialog(
    visible: Boolean,
    loadingText: String,
    dismissOnBackPress:Boolean = false,
    dismissOnClickOutside: Boolean = false,
    onDismiss: (() -> Unit)? = null
) {
    // When visible turns false, the content and its Dialog window leave composition once the exit
    // transition ends.
    AnimatedVisibility(
        visible = visible
    ) {
        // With both flags at their false defaults, back presses and outside taps send no dismiss
        // request. Even when sent, the request only invokes onDismiss, so the caller must set
        // visible to false itself.
        Dialog(
            properties = DialogProperties(
                dismissOnBackPress = dismissOnBackPress,
                dismissOnClickOutside = dismissOnClickOutside,
            ),
            onDismissRequest = { onDismiss?.invoke() }
        ) {
            DialogContent(loadingText)
        }
    }
}

/**
 * Card body is internal to this module so other dialogs here can reuse it.
 */
@Composable
internal fun DialogContent(loadingText: String) {
    // Background is applied before padding, so the colour fills the whole 160-unit width and the
    // padding insets only the content.
    Box(
        modifier = Modifier
            .width(AeroDimensions.dimension160)
            .background(
                color = TrinityTheme.aeroColors.surface.background,
                shape = RoundedCornerShape(AeroRadius.radius8Alt)
            )
            .padding(
                horizontal = AeroPaddings.padding8,
                vertical = AeroPaddings.padding24
            )
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center)
        ) {
            // Full width lets both children centre on the card's axis rather than on the narrower
            // child.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(AeroDimensions.dimension80),
                    color = TrinityTheme.aeroColors.surface.primary
                )
                // Drawn after the indicator, so it sits on top in the ring's centre at its
                // intrinsic size. A null description marks it as decorative for accessibility.
                Image(
                    painter = painterResource(id = R.drawable.w0),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(color = TrinityTheme.aeroColors.text.primary)
                )
            }
            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
            Row(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                // Centre alignment matters when long text wraps onto several lines.
                AppText(
                    text = loadingText,
                    type = AeroTextType.Headline.MD,
                    color = TrinityTheme.aeroColors.text.primary,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
