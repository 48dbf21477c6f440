package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet

import androidx.compose.runtime.Composable

/**
 * Sample content of the [BookingReadMoreBottomSheet] composable.
 */
internal object ComposableSingletons {
    /**
     * Shows [BookingReadMoreBottomSheet] with sample texts and a no-op callback.
     */
    val lambda: @Composable () -> Unit = {
        BookingReadMoreBottomSheet(
            "Would you like to be the first to receive personalised e-mails ad",
            "When you opt-in to receive Contoso communications, we will keep you informed about special offers, in-flight services, travel inspiration, and more. <br>We will also send you e-mails with information we think you might be interested in, based on flights you have previously searched for, past and upcoming trips, or a special occasion such as your birthday. <br><br>Some e-mails may include information about package deals offered by our partners. Rest assured: these e-mails are sent by Contoso only. Your contact details will never be shared with third parties for this purpose. <br><br>You can unsubscribe from some or all of our communications at any time. Simply use the link at the bottom of each e-mail or update your communication preferences in your Contoso account.",
            "xxx",
            {}
        )
    }
}
