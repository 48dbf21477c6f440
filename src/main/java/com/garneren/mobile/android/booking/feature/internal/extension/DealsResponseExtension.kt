/*
 * Provides helpers shared by the all-deals and top-deals mappers: disclaimer conversion and
 * parsing of date strings into epoch milliseconds.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealDisclaimer
import com.garneren.mobile.android.booking.feature.entity.topdeals.common.DealDisclaimerRjf
import com.garneren.mobile.android.common.util.helper.MutableDateFormat
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDisclaimerResponse
import com.garneren.mobile.android.travelapi.offers.model.offers.top_deals.response.common.DealsDisclaimerRjfResponse

/**
 * Each rjfText entry maps in order to a DealDisclaimerRjf.
 */
internal fun DealsDisclaimerResponse.mapToTopDealDisclaimer(): DealDisclaimer =
    DealDisclaimer(
        priceText,
        rjfText.map { it.mapToTopDealDisclaimerRjf() }
    )

private fun DealsDisclaimerRjfResponse.mapToTopDealDisclaimerRjf(): DealDisclaimerRjf =
    DealDisclaimerRjf(text, depth, type)

// Parses a "yyyy-MM-dd" date into epoch milliseconds; null input gives null.
fun String?.toDateLong(): Long? =
    this?.let {
        // A new formatter is built on every call, so calls share no formatter state. A null parse
        // result also yields null.
        MutableDateFormat("yyyy-MM-dd").parse(it)?.time
    }
