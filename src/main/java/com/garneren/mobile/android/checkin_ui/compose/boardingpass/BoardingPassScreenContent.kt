/*
 * Builds the body of the boarding pass screen inside a parent column. It shows a swipeable pager
 * of boarding pass images, and under each image a warning row when that page has a gate-closed
 * notice. Below the pager sits a row of wallet or email actions. Each page reads the image list
 * and the notice list by the same index, and the pager's current page is also what the wallet
 * callback receives, so the pass on screen is the one that gets added. Screen brightness is raised
 * while this content is in composition and restored when it leaves.
 */
package com.garneren.mobile.android.checkin_ui.compose.boardingpass

import android.app.Activity
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.pagerindicator.HorizontalPagerIndicator
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.visualtransformation.ScreenBrightness
import com.garneren.mobile.android.ui.base.compose.components.walletbuttons.WalletButtons
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * The caller owns both state objects. The number of pages comes from pagerState, not from the
 * image or notice lists, so those lists may be shorter or longer than the page count. addToWallet
 * receives the current page index and the Boolean value passed back by the wallet buttons.
 */
@Composable
internal fun ColumnScope.BoardingPassScreenContent(
    scrollState: ScrollState,
    pagerState: PagerState,
    boardingPassImageList: List<ByteArray>,
    gateClosedNotificationTextList: List<String>,
    documentType: ConfirmationDocumentType,
    addToWallet: (Int, Boolean) -> Unit,
    emailTrainBpClicked: () -> Unit,
    googleWallet: Boolean,
    samsungWallet: Boolean,
) {
    val localContext = LocalContext.current
    // The effect is keyed on Unit, so brightness is changed once when the content enters
    // composition and is not changed again on recomposition. onDispose is the only place where
    // brightness is set back.
    DisposableEffect(Unit) {
        // The safe cast yields null when the context is not an Activity, and that null is passed
        // straight to changeBrightness.
        val activity = localContext as? Activity
        ScreenBrightness().changeBrightness(activity, true, 800)
        onDispose { ScreenBrightness().changeBrightness(activity, false) }
    }

    // weight(1f) makes the pager area take the height left in the parent column, which keeps the
    // action row and the spacer pinned below it. The Box also lets the page indicator draw over
    // the bottom of the scrolling pager.
    Box(
        modifier = Modifier.weight(1f)
    ) {

        Column(
            modifier = Modifier.verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start
        ) {

            // Horizontal pager to display boarding pass images
            HorizontalPager(
                modifier = Modifier.automationTag("boarding_pass_screen_boardingpass_container"),
                state = pagerState,
                contentPadding = PaddingValues(AeroPaddings.padding16),
                pageSpacing = AeroPaddings.padding4
            ) { page ->

                // Boarding Pass image with gate closed notification
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // getOrNull means a page with no matching image draws nothing instead of
                    // throwing. The raw bytes are handed to Coil as request data and loaded
                    // asynchronously.
                    boardingPassImageList.getOrNull(page)?.let { boardingPassImageBytes ->
                        SubcomposeAsyncImage(
                            modifier = Modifier
                                .fillMaxWidth()
                                .automationTag("boarding_pass_screen_boarding_pass_image$page"),
                            contentScale = ContentScale.FillWidth,
                            contentDescription = null,
                            model = ImageRequest.Builder(localContext)
                                .data(boardingPassImageBytes)
                                .build()
                        )
                    }
                    // The notice row appears only when an entry exists at this index and is not
                    // empty. For example, with the list ["", "Gate closed"], page 0 shows no row
                    // and page 1 shows the warning.
                    gateClosedNotificationTextList.getOrNull(page)?.takeIf { it.isNotNullOrEmpty() }
                        ?.let { gateClosedNotificationText ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = AeroPaddings.padding12)
                                    .automationTag("boarding_pass_screen_gate_closed_row_$page"),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Top
                            ) {
                                AppIcon(
                                    modifier = Modifier.automationTag("boarding_pass_screen_notification_icon"),
                                    resId = R.drawable.ic_notification,
                                    color = TrinityTheme.aeroColors.text.warning
                                )
                                AppText(
                                    modifier = Modifier
                                        .padding(start = AeroPaddings.padding24)
                                        .automationTag("boarding_pass_screen_notification_text"),
                                    textType = AeroTextType.Body.SM.Regular,
                                    text = gateClosedNotificationText,
                                    color = TrinityTheme.aeroColors.text.warning
                                )
                            }
                        }
                }

            }
        }

        // The dot indicator is drawn only when the pager has more than one page. With a single
        // pass, no indicator appears.
        if (pagerState.pageCount > 1) {
            HorizontalPagerIndicator(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = AeroPaddings.padding24)
                    .automationTag("boarding_pass_screen_pager_indicator"),
                pagerState = pagerState,
                activeColor = TrinityTheme.aeroColors.background.accent,
                inactiveColor = TrinityTheme.aeroColors.background.accent.copy(alpha = 0.3f)
            )
        }
    }

    // Spacing is even only when both wallet flags are true. Otherwise the children are centred,
    // for example when only one wallet is available, or for a train document where the email
    // button is the action being offered.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AeroPaddings.padding16,
                vertical = AeroPaddings.padding8
            ),
        horizontalArrangement = if (googleWallet && samsungWallet) Arrangement.SpaceEvenly else Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Both wallet buttons are requested only for BOARDING_PASS documents. A tap reads
        // currentPage at the moment of the click, so swiping to page 2 and then tapping adds the
        // pass at index 2.
        WalletButtons(
            samsungBaseUrl = "",
            onAddToWalletClicked = { wType ->
                addToWallet(pagerState.currentPage, wType)
            },
            showGoogle = googleWallet && documentType == ConfirmationDocumentType.BOARDING_PASS,
            showSamsung = samsungWallet && documentType == ConfirmationDocumentType.BOARDING_PASS
        )

        // The email action is offered only for train boarding documents. For those documents
        // neither wallet button is requested, so the two kinds of action never appear together.
        if (documentType == ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT) {
            AppButton(
                modifier = Modifier.automationTag("boarding_pass_screen_receive_by_email_button"),
                text = stringResource(id = R.string.receive_by_email),
                onClick = {
                    emailTrainBpClicked()
                }
            )
        }
    }

    // A fixed gap is kept below the action row at the end of the parent column.
    Spacer(modifier = Modifier.height(AeroSpacings.spacing32))

}
