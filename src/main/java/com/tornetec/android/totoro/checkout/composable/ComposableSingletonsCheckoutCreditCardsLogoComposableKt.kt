/*
 * Builds fixed composable lambdas for credit card logos. One lays out six logo tiles in a wrapping
 * row, and the other two fill the loading and error slots of an asynchronous image load. The row
 * lambda builds CheckoutLink values and passes their href strings as image URLs, with fixed
 * availability and selection flags. The two slot lambdas take Coil's SubcomposeAsyncImageScope as
 * receiver, along with the matching painter state, which they do not read.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImageScope
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.checkout.models.CheckoutLink

internal object ComposableSingletonsCheckoutCreditCardsLogoComposableKt  {
    /**
     * The six tiles cover three states. One is available and selected, one is available and
     * unselected, and four are unavailable and unselected. logo1 and logo3 each appear twice.
     * Every onLogoSelected callback is empty, so tapping a tile never changes these flags.
     */
    internal val creditCardsLogosLambda: @Composable () -> Unit = {
        val logo1 = CheckoutLink(href = "https://img.static-kl.com/transform/923138fb-8a0f-4a39-87c1-bbaa5ba0d92b/")
        val logo2 = CheckoutLink(href = "https://img.static-kl.com/transform/406ed182-b816-4fa2-8bff-5abe6b46ef37/")
        val logo3 = CheckoutLink(href = "https://img.static-kl.com/transform/e76d87d0-4c5f-427a-837e-ba130f23c74e/")
        val logo4 = CheckoutLink(href = "https://img.static-kl.com/transform/07576576-cc64-4826-9746-c89603bc7451/")
        FlowRow(
            modifier = Modifier
                .padding(AeroPaddings.padding16),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Only this tile passes isSelected = true, so the row shows exactly one selected logo.
            CheckoutCreditCardsLogoComposable(
                automationTagPrefix = "",
                imageUrl = logo1.href,
                isAvailable = true,
                isSelected = true,
                onLogoSelected = {  }
            )
            CheckoutCreditCardsLogoComposable(
                automationTagPrefix = "",
                imageUrl = logo2.href,
                isAvailable = true,
                isSelected = false,
                onLogoSelected = {  }
            )
            CheckoutCreditCardsLogoComposable(
                automationTagPrefix = "",
                imageUrl = logo3.href,
                isAvailable = false,
                isSelected = false,
                onLogoSelected = {  }
            )
            // This reuses logo1's URL with isAvailable false, so the same image appears here
            // unavailable and in the first tile available and selected.
            CheckoutCreditCardsLogoComposable(
                automationTagPrefix = "",
                imageUrl = logo1.href,
                isAvailable = false,
                isSelected = false,
                onLogoSelected = {  }
            )
            CheckoutCreditCardsLogoComposable(
                automationTagPrefix = "",
                imageUrl = logo4.href,
                isAvailable = false,
                isSelected = false,
                onLogoSelected = {  }
            )
            CheckoutCreditCardsLogoComposable(
                automationTagPrefix = "",
                imageUrl = logo3.href,
                isAvailable = false,
                isSelected = false,
                onLogoSelected = {  }
            )
        }
    }

    /**
     * SubcomposeAsyncImageScope is a BoxScope, which is what makes matchParentSize callable. It
     * stretches this empty Box to the image area so the shimmer fills it instead of collapsing to
     * zero size.
     */
    internal val loadingImageLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        Box(
            modifier = Modifier
                .shimmer(true)
                .matchParentSize()
        )
    }

    /**
     * When loading fails, a centred dash takes the image's place. The error state is never read,
     * so every failure cause looks the same.
     */
    internal val errorImageLambda: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        AppText(
            text = "-",
            textAlign = TextAlign.Center
        )
    }
}
