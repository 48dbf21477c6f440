/*
 * Pairs two checkout sub-pages with a support suffix and a TI suffix. These match for TRIP_DETAIL
 * but differ for ADD_VOUCHER, which has vouchers and voucher.
 */
package com.tornetec.android.totoro.checkout.analytics.enums

enum class CheckoutSubPageType(
    private val supportSuffix: String,
    private val tiSuffix: String,
) {
    TRIP_DETAIL(
        supportSuffix = "tripdetails",
        tiSuffix = "tripdetails"
    ),
    ADD_VOUCHER(
        supportSuffix = "vouchers",
        tiSuffix = "voucher",
    );

}
