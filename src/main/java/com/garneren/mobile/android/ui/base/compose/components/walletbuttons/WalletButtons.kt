/*
 * Shows Google Wallet and Samsung Wallet "add to wallet" buttons side by side in a row, each drawn
 * only when its flag is set. WalletButtons picks the buttons and builds a locale tag for Samsung.
 * The Google button and the Samsung fallback draw bundled drawables, while the Samsung button
 * loads an image from a base URL. When both buttons show, each uses its compact image and padding
 * on the side facing the other; when only one shows, it fills the width. Every click goes to one
 * callback whose flag is true only for Samsung.
 */
package com.garneren.mobile.android.ui.base.compose.components.walletbuttons

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.intl.Locale

import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest

import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Draws the bundled Google image, using the compact drawable when the Samsung button shares the
 * row, and reports a click as false.
 */
@Composable
private fun GoogleWalletButton(
    isLoading: Boolean,
    showSamsung: Boolean,
    googleDescription: String?,
    googleContentDescription: String?,
    onAddToWalletClicked: (isSamsungWallet: Boolean) -> Unit
) {
    Image(
        modifier = Modifier
            .height(walletButtonHeight)
            .then(
                if (showSamsung) {
                    // The Google button pads its end and the Samsung button pads its start, so the
                    // gap between them is twice padding2.
                    Modifier.padding(end = AeroPaddings.padding2)
                } else {
                    Modifier.fillMaxWidth()
                }
            )
            .shimmer(isLoading)
            .clickableDebounce {
                onAddToWalletClicked(false)
            }
            .semantics {
                // Sets the semantics description only when it is non-null, so a null value adds no
                // semantics override here.
                googleContentDescription?.let { contentDescription = it}
            }
            .automationTag("wallet_button_gpay_button"),
        painter = painterResource(if (showSamsung) R.drawable.google_wallet_button_compact else R.drawable.google_wallet_button),
        contentDescription = googleDescription
    )
}

@Composable
private fun SamsungWalletButton(isLoading: Boolean,
                                baseUrl: String,
                                locale: String?,
                                showGoogle: Boolean,
                                samsungDescription: String?,
                                samsungContentDescription: String?,
                                onAddToWalletClicked: (isSamsungWallet: Boolean) -> Unit) {
    // With base B, locale "ko-kr" and showGoogle true, this requests
    // B/add-to-samsung-wallet_ver_ko-kr.png. Without Google the "_ver" part is dropped, and a null
    // locale becomes "en-us".
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(if (showGoogle) "${baseUrl}/add-to-samsung-wallet_ver_${locale ?: "en-us"}.png" else "${baseUrl}/add-to-samsung-wallet_${locale ?: "en-us"}.png")
            .build(),
        contentDescription = samsungDescription,
        modifier = Modifier
            .height(walletButtonHeight)
            .then(
                if (showGoogle) {
                    Modifier.padding(start = AeroPaddings.padding2)
                } else {
                    Modifier.fillMaxWidth()
                }
            )
            .shimmer(isLoading)
            .clickableDebounce {
                onAddToWalletClicked(true)
            }
            .semantics(mergeDescendants = true) {
                samsungContentDescription?.let { contentDescription = it}
            }
            .automationTag("wallet_button_samsung_wallet_button"),
        error = {
            // Retry with the default locale first, then fall back to the bundled image
            if (locale != null) {
                // The retry passes a null locale, so it requests the "en-us" image. If that load
                // fails, locale is null and the bundled fallback is shown, so there is at most one
                // network retry.
                SamsungWalletButton(isLoading, baseUrl, null, showGoogle, samsungDescription, samsungContentDescription, onAddToWalletClicked)
            } else {
                SamsungWalletFallbackButton(isLoading, showGoogle, samsungDescription, samsungContentDescription, onAddToWalletClicked)
            }
        }
    )
}

/**
 * Matches SamsungWalletButton's height, padding, click flag, semantics and automation tag, so
 * tests and callers see the same button when the remote image cannot load.
 */
@Composable
private fun SamsungWalletFallbackButton(
    isLoading: Boolean,
    showGoogle: Boolean,
    samsungDescription: String?,
    samsungContentDescription: String?,
    onAddToWalletClicked: (isSamsungWallet: Boolean) -> Unit
) {
    Image(modifier = Modifier
        .height(walletButtonHeight)
        .then(
            if (showGoogle) {
                Modifier.padding(start = AeroPaddings.padding2)
            } else {
                Modifier.fillMaxWidth()
            }
        )
        .shimmer(isLoading)
        .clickableDebounce {
            onAddToWalletClicked(true)
        }
        .semantics(mergeDescendants = true) {
            samsungContentDescription?.let { contentDescription = it}
        }
        .automationTag("wallet_button_samsung_wallet_button"),
        painter = painterResource(if (showGoogle) R.drawable.samsung_wallet_button_compact else R.drawable.samsung_wallet_button),
        contentDescription = samsungDescription)
}

/**
 * Needs a RowScope receiver, so it must be called inside a Row. The Google button always comes
 * before the Samsung button, and if both flags are false nothing is drawn.
 */
@Composable
fun RowScope.WalletButtons(
    samsungBaseUrl: String,
    isLoading: Boolean = false,
    showGoogle: Boolean,
    showSamsung: Boolean,
    googleDescription: String? = null,
    googleContentDescription: String? = null,
    samsungDescription: String? = null,
    samsungContentDescription: String? = null,
    onAddToWalletClicked: (isSamsungWallet: Boolean) -> Unit
) {
    if (showGoogle) {
        GoogleWalletButton(isLoading, showSamsung, googleDescription, googleContentDescription, onAddToWalletClicked)
    }
    if (showSamsung) {
        // Maps the device language to a region tag: "en" becomes "en-us", "ko" becomes "ko-kr",
        // and any other language is doubled, so "de" becomes "de-de".
        val locale = when (Locale.current.language) {
            "en" -> {
                "en-us"
            }
            "ko" -> {
                "ko-kr"
            }
            else -> {
                Locale.current.language + "-" + Locale.current.language
            }
        }

        SamsungWalletButton(isLoading, samsungBaseUrl, locale, showGoogle,samsungDescription, samsungContentDescription, onAddToWalletClicked)
    }
}

/**
 * One height shared by all three buttons keeps them level in the row.
 */
private val walletButtonHeight = AeroDimensions.dimension48
