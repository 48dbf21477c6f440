/*
 * Shows a full-width card holding a message, a "learn more" link under it at the end side, and a
 * close icon in the top end corner. The card keeps no state of its own. Taps go straight to the
 * two callbacks, so any dismissal or navigation is up to the caller.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun PesaMessageView(
    message: String,
    onLearnMoreClick: () -> Unit,
    onCrossClick: () -> Unit
) {
    AppCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(all = AeroPaddings.padding16)
    ) {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The three references tie each child to its constraints below. The text is placed
            // relative to the link and the icon, so all three must exist in one layout.
            val (
                text, learnMore, cross
            ) = createRefs()

            AppText(
                modifier = Modifier
                    .constrainAs(text) {
                        top.linkTo(parent.top, AeroPaddings.padding12)
                        start.linkTo(parent.start, AeroPaddings.padding12)
                        bottom.linkTo(learnMore.top)
                        // Ending the text at the icon's start, plus a 12 gap, keeps long messages
                        // from running under the close icon.
                        end.linkTo(cross.start, AeroPaddings.padding12)
                        // The width fills the space between the start edge and the icon, so the
                        // text wraps inside it. The height wraps that content.
                        width = Dimension.fillToConstraints
                        height = Dimension.preferredWrapContent
                    },
                type = AeroTextType.Body.MD.Medium,
                text = message,
            )

            AppText(
                modifier = Modifier
                    .constrainAs(learnMore) {
                        end.linkTo(parent.end, AeroPaddings.padding12)
                        // The link's top hangs from the text's bottom and its bottom from the
                        // parent's, so a longer message pushes the link down and makes the card
                        // taller.
                        top.linkTo(text.bottom, AeroPaddings.padding12)
                        bottom.linkTo(parent.bottom, AeroPaddings.padding12)
                    }
                    .clickable {
                        onLearnMoreClick()
                    },
                type = AeroTextType.Body.MD.Medium,
                text = stringResource(R.string.learn_more),
                color = TrinityTheme.aeroColors.content.link
            )

            AppIconSquare(
                resId = R.drawable.ic_cross,
                modifier = Modifier
                    .constrainAs(cross) {
                        top.linkTo(parent.top, AeroPaddings.padding12)
                        // This end margin is 16, while the other edges use 12.
                        end.linkTo(parent.end, AeroPaddings.padding16)
                    }
                    .clickable {
                        onCrossClick()
                    },
                color = TrinityTheme.aeroColors.content.iconColor
            )
        }
    }
}
