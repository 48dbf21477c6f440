/*
 * Maps an EntryPoint to its analytics label: DESTINATION gets the travel-guide label and every
 * other entry point gets the deals label.
 */
@file:JvmName("InspireEcommerceUseCaseKt")

package com.tornetec.android.totoro.util.usecase

import com.garneren.mobile.android.bookingflow_ui.bookingdetails.model.EntryPoint

val EntryPoint.ctaLabel: String
    get() = when (this) {
        EntryPoint.DESTINATION -> InspireEcommerceValues.CtaLabel.DESTINATION
        else -> InspireEcommerceValues.CtaLabel.INSPIRING_OFFERS
    }
