package com.garneren.mobile.android.bookingflow_ui.search.extension

import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.PassengerCardContractOption
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.HeaderType

/**
 * Gets which [PassengerCardContractOption] to provide to the Passenger Card to view.
 * If no contracts, then we should show "No contract".
 *
 * e.g. If there's a [Contract.Card], and 0 [Contract.Corporate]s, then we will have to
 * add a [PassengerCardContractOption.AddDiscountCard] option.
 */
val List<Contract>.toPassengerCardContractOption: PassengerCardContractOption
    get() {
        // Branch order matters. For example, [] gives None, [Corporate] gives AddContract, [Card]
        // gives AddDiscountCard, and [Card, Corporate] gives AddContractAndDiscountCard.
        return when {
            this.isEmpty() -> PassengerCardContractOption.None
            this.filterIsInstance<Contract.Card>()
                .isEmpty() -> PassengerCardContractOption.AddContract

            this.filterIsInstance<Contract.Corporate>()
                .isEmpty() -> PassengerCardContractOption.AddDiscountCard

            else -> PassengerCardContractOption.AddContractAndDiscountCard
        }
    }

/**
 * Only Corporate and Card become headers, in list order. Any other contract kind is dropped.
 */
val List<Contract>.toHeaderTypes: List<HeaderType>
    get() = map {
        when (it) {
            is Contract.Corporate -> HeaderType.CORPORATE
            is Contract.Card -> HeaderType.SUBSCRIBER
            else -> null
        }
    }.filterNotNull()
