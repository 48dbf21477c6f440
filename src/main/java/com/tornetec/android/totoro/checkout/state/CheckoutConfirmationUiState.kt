package com.tornetec.android.totoro.checkout.state

import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentStatusData
import com.tornetec.android.totoro.partners.model.PartnerItem

/**
 * Represents the confirmation state
 */
sealed class CheckoutConfirmationUiState {

    /**
     * Loading state
     */
    data object Loading : CheckoutConfirmationUiState()

    /**
     * Nominal state with all the data needed
     */
    data class Success(
        val bookingCode: String?,
        val orderDetails: CheckoutOrderDetailsData?,
        val paymentStatus: PaymentStatusData?,
        val thirdPartyPartnersAncillaries: List<PartnerItem> = emptyList(),
        val isFromFallback: Boolean = false,
    ) : CheckoutConfirmationUiState()
}
