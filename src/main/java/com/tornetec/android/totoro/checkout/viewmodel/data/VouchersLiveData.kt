package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.garneren.mobile.android.cul.order.extensions.getValid
import com.garneren.mobile.android.cul.order.extensions.getVoucherCodeValidator
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.garneren.mobile.android.travelapi.order.model.response.Voucher

/**
 * Contains the live data of the vouchers and their code validator, built from the payment options
 */
class VouchersLiveData(
    paymentOptionsLiveData: LiveData<PaymentOptionsV2Response>,
) :
    MediatorLiveData<VouchersContainer>() {

    /**
     * Each emission of payment options rebuilds the whole list, merging it with the vouchers
     * already held.
     */
    init {
        addSource(paymentOptionsLiveData) { paymentOptionsResponse ->
            // vouchers previously added are kept, with their sixth field cleared
            val previousvouchers = value?.vouchers?.map { it.copy(amountToUse = null) } ?: emptyList()
            // Order matters: distinctBy keeps the first entry per number, so valid response
            // vouchers win over available ones, which win over previous ones.
            val updatedVouchers = paymentOptionsResponse.vouchers.getValid() + paymentOptionsResponse.vouchers.flatMap { it.availableVouchers } + previousvouchers
            // Entries lacking a number or value are dropped, then duplicates by number removed and
            // the rest sorted by number.
            val vouchers = updatedVouchers.filter { it.number != null && it.value != null }.distinctBy {
                it.number
            }.sortedBy { it.number }
            value = VouchersContainer(vouchers, paymentOptionsResponse.getVoucherCodeValidator())
        }
    }
}
