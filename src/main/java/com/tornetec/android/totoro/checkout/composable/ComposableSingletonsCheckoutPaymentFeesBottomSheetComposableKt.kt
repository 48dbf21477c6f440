/*
 * Provides one fixed composable lambda that renders a single PaymentFeesItemComposable. Its
 * DCPFeesItem is built inline with a label, vendor code, image link and fees value. The fee is
 * passed as the string "33", and the image URL is wrapped in a CheckoutLink.
 */
package com.tornetec.android.totoro.checkout.composable

import androidx.compose.runtime.Composable
import com.tornetec.android.totoro.checkout.composable.dcpform.model.DCPFeesItem
import com.tornetec.android.totoro.checkout.models.CheckoutLink

@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsCheckoutPaymentFeesBottomSheetComposableKt {

    /**
     * [Composable] that displays a sample PaymentFees row.
     */
    internal val paymentFeesBottomSheetLambda: @Composable () -> Unit = {
        PaymentFeesItemComposable(
            automationTagPrefix = "",
            item = DCPFeesItem(
                label = "label",
                vendorCode = "XX",
                imageReference = CheckoutLink(href = "https://img.static-kl.com/transform/923138fb-8a0f-4a39-87c1-bbaa5ba0d92b/"),
                fees = "33"
            )
        )
    }
}
