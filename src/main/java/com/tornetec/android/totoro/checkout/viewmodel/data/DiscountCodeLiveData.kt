package com.tornetec.android.totoro.checkout.viewmodel.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.garneren.mobile.android.travelapi.order.model.response.PaymentOptionsV2Response
import com.tornetec.android.totoro.checkout.helper.toDiscountCodeDetails

class DiscountCodeLiveData(paymentOptionsLiveData: LiveData<PaymentOptionsV2Response>) :
    MediatorLiveData<DiscountCodeContainer>() {

    init {
        addSource(paymentOptionsLiveData) {
            // Each payment options update builds a fresh container, which clears any earlier
            // invalid flag and error message.
            value = DiscountCodeContainer(
                it.discountCode,
                codeValidator = it.discountCode?.toDiscountCodeDetails()?.validator
            )
        }
    }

    /**
     * Function used to set the discount code as invalid within the container
     *
     * @param message error message to be displayed to the user
     */
    fun setInvalid(message: String? = null) {
        // Does nothing before the first payment options arrive. The code and validator are kept.
        value = value?.copy(invalid = true, errorMessage = message)
    }
}
