/*
 * Gives three checkout actions four fixed strings each: a support suffix, an event value, an event
 * type and a dl value.
 */
package com.tornetec.android.totoro.checkout.analytics.enums

enum class CheckoutActionType(
    private val supportSuffix: String,
    private val eventValue: String,
    private val eventType: String,
    private val dlValue: String,
) {
    /**
     * ADD_VOUCHER and ADD_DISCOUNT share the event type payment_option and the dl value card.
     * VIEW_BOOKING uses your_trip and link instead.
     */
    ADD_VOUCHER(
        supportSuffix = "add_voucher",
        eventValue = "voucher",
        eventType = "payment_option",
        dlValue = "card"
    ),
    ADD_DISCOUNT(
        supportSuffix = "add_discount",
        eventValue = "discount_code",
        eventType = "payment_option",
        dlValue = "card"
    ),
    VIEW_BOOKING(
        supportSuffix = "view_booking",
        eventValue = "view_booking",
        eventType = "your_trip",
        dlValue = "link"
    );

}
