/*
 * Lists the bottom sheets the checkout flow can open. Each sheet carries an optional title string
 * resource, a destination string and a prefix for automation tags. Fixed sheets are singleton data
 * objects. The change-currency sheet is a data class because it carries per-opening arguments: the
 * payment method, the current currency code and whether it was opened from the DCP screen. Because
 * the class is sealed, a when-expression over it can be exhaustive.
 */
package com.tornetec.android.totoro.checkout.composable.bottomsheets

import androidx.annotation.StringRes
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

/**
 * titleRes defaults to null so untitled sheets can leave it out. Each of the six subtypes uses a
 * distinct destination string.
 */
sealed class CheckoutBottomSheetScreen(
    @StringRes open val titleRes: Int? = null,
    val destination: String,
    val automationTagPrefix: String,
) {

    data object CheckoutFareConditionsBottomSheet : CheckoutBottomSheetScreen(
        titleRes = R.string.checkout_ticket_condition_title,
        destination = "CHECKOUT_FARE_CONDITIONS_BOTTOM_SHEET",
        automationTagPrefix = "checkout_fare_conditions_bottom_sheet",
    )

    data object CheckoutPaymentFeesBottomSheet : CheckoutBottomSheetScreen(
        titleRes = R.string.checkout_cc_payment_fees_screen_title,
        destination = "CHECKOUT_PAYMENT_FEES_INFORMATION_BOTTOM_SHEET",
        automationTagPrefix = "checkout_payment_fees_information_bottom_sheet",
    )

    data object CheckoutPriceSummaryBottomSheet : CheckoutBottomSheetScreen(
        titleRes = R.string.bf_tax_breakdown_title_new,
        destination = "CHECKOUT_PRICE_SUMMARY_BOTTOM_SHEET",
        automationTagPrefix = "checkout_show_price_summary_bottom_sheet",
    )

    data object CheckoutViewBookingSummaryBottomSheet : CheckoutBottomSheetScreen(
        titleRes = R.string.bf_trip_details_connection_title,
        destination = "CHECKOUT_VIEW_BOOKING_SUMMARY_BOTTOM_SHEET",
        automationTagPrefix = "checkout_booking_summary_bottom_sheet",
    )

    /**
     * No titleRes is given, so this sheet's title stays null.
     */
    data object CheckoutPIXPaymentQRViewBottomSheet : CheckoutBottomSheetScreen(
        destination = "CHECKOUT_PIX_PAYMENT_QR_BOTTOM_SHEET",
        automationTagPrefix = "checkout_pix_payment_qr_bottom_sheet",
    )

    /**
     * Its generated equality and hashing cover only these three properties, so two openings with
     * the same payment method, currency code and flag compare equal. Like the PIX sheet, it has no
     * title.
     */
    data class ChangeCurrencyBottomSheetData(
        val paymentMethod: PaymentMethodData,
        val currentCurrencyCode: String,
        val isFromDCPScreen: Boolean,
    ) : CheckoutBottomSheetScreen(
        destination = "CHECKOUT_CHANGE_CURRENCY_BOTTOM_SHEET",
        automationTagPrefix = "checkout_change_currency_bottom_sheet",
    )
}
