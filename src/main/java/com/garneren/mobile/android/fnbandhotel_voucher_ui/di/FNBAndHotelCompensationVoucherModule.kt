/*
 * Wires the voucher screen into Koin by sharing one VoucherEventTracking and building a fresh
 * FNBAndHotelVoucherViewModel on each request, with its other dependencies resolved from the
 * graph.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.di

import com.garneren.mobile.android.fnbandhotel_voucher_ui.analytics.VoucherEventTracking
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.FNBAndHotelVoucherEntryScreenType
import com.garneren.mobile.android.fnbandhotel_voucher_ui.viewmodel.FNBAndHotelVoucherViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module for FNB and Hotel compensation voucher injection.
 */
private val voucherModule = module {
    // As a single, one tracker instance is shared by every view model built below.
    single {
        VoucherEventTracking(get())
    }

    // Callers must pass the booking code, then the entry screen type, because Koin destructures
    // parameters by position.
    factory { (
        bookingCode: String,
        entryScreenType: FNBAndHotelVoucherEntryScreenType
    ) ->

        FNBAndHotelVoucherViewModel(
            bookingCode = bookingCode,
            entryScreenType = entryScreenType,
            stringProvider = get(),
            voucherRepository = get(),
            reservationRepository = get(),
            checkinFeatureRepository = get(),
            contextRepository = get(),
            appDateFormatter = get(),
            voucherEventTracking = get(),
            dispatcher = get(),
        )
    }
}

/**
 * The module itself stays private, so this getter is how it is exposed for registration.
 */
fun getVoucherModule(): Module = voucherModule
