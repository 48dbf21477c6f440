/*
 * Shows a scrollable bottom sheet with the front and back images of a card, loaded asynchronously
 * by Coil, above a row of wallet buttons. The composable takes loading state, an accessibility
 * summary and button visibility from a nullable model, and missing fields become empty strings.
 * Each image has its semantics replaced by one description, so screen readers announce a single
 * summary for it. A wallet button click goes through notifyWalletToggle to the listener together
 * with the model's wallet URL.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription

import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.walletbuttons.WalletButtons
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.common.interfaces.IWalletListener
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel

/**
 * Both shimmer placeholders use this height, so the two image slots reserve the same space while
 * loading.
 */
private val shimmerBoxHeight = AeroDimensions.dimension240

@Composable
internal fun DashboardCardBottomSheet(
    model: FbCardModel?,
    walletListener: IWalletListener,
    isSamsungWalletAvailable: Boolean,
    isGoogleWalletAvailable: Boolean
) {
    // Only an explicit true counts as loading, so a null model or a null flag shows no shimmer.
    val isLoading = model?.isLoading == true
    // Puts a space between characters so a screen reader reads them one at a time, e.g. "1234"
    // becomes "1 2 3 4"; a null number becomes an empty string.
    val fbNumber = model?.fbNumber.orEmpty().toCharArray().joinToString(" ")
    val qrCodeBottomSheetDescription = stringResource(R.string.a11y_homepage_header_fb_bottom_sheet_fb_qr_code)
    // Status, user name and spaced number fill the string's format arguments in that order.
    val cardInformationDescription = stringResource(
        R.string.a11y_homepage_header_fb_bottom_sheet_fb_status,
        model?.fbStatus.orEmpty(),
        model?.fbUserName.orEmpty(),
        fbNumber
    )
    val localContext = LocalContext.current
    val spacerHeight = AeroDimensions.dimension16
    // Each button needs both platform availability and a non-empty wallet URL, because the click
    // handler forwards that URL.
    val isSamsungWalletButtonVisible = isSamsungWalletAvailable && model?.walletUrl.isNotNullOrEmpty()
    val isGoogleWalletButtonVisible = isGoogleWalletAvailable && model?.walletUrl.isNotNullOrEmpty()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Front image (recto); its semantics carry the card summary instead of an image
        // description, which is why contentDescription is null.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(localContext)
                .data(model?.recto)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .shimmer(visible = isLoading, height = shimmerBoxHeight)
                .fillMaxWidth()
                .clearAndSetStatusSemantics(cardInformationDescription)
                .automationTag("fb_card_user_info"),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.height(spacerHeight))

        // Back image (verso), announced with the QR code description.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(localContext)
                .data(model?.verso)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .shimmer(visible = isLoading, height = shimmerBoxHeight)
                .fillMaxWidth()
                .clearAndSetQrCodeSemantics(qrCodeBottomSheetDescription)
                .automationTag("fb_card_qr_image"),
            contentScale = ContentScale.Fit
        )

        Spacer(modifier = Modifier.height(spacerHeight))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center
        ) {
            // The click lambda receives whether the Samsung button was pressed and forwards it
            // with the current model.
            WalletButtons(
                samsungBaseUrl = stringResource(id = R.string.samsung_wallet_button),
                isLoading = isLoading,
                showGoogle = isGoogleWalletButtonVisible,
                showSamsung = isSamsungWalletButtonVisible,
                googleContentDescription = stringResource(id = R.string.passbook_flyingblue_pass_add_to_wallet_accesibility_label),
                samsungContentDescription = stringResource(id = R.string.passbook_flyingblue_pass_add_to_samsung_wallet_accesibility_label),
                onAddToWalletClicked = { isSamsungWallet -> notifyWalletToggle(model, walletListener, isSamsungWallet) }
            )
        }
    }
}

/**
 * clearAndSetSemantics removes any semantics from inside the image and exposes only this text as
 * the node's content description.
 */
private fun Modifier.clearAndSetStatusSemantics(statusDescription: String): Modifier = clearAndSetSemantics {
    contentDescription = statusDescription
}

private fun Modifier.clearAndSetQrCodeSemantics(description: String): Modifier = clearAndSetSemantics {
    contentDescription = description
}

private fun notifyWalletToggle(
    model: FbCardModel?,
    walletListener: IWalletListener,
    isSamsungWallet: Boolean
) {
    // If the wallet URL is null the click does nothing; otherwise the listener gets the URL and
    // the Samsung flag.
    model?.walletUrl?.let { walletUrl ->
        walletListener.onWalletStateChanged(walletUrl, isSamsungWallet)
    }
}
