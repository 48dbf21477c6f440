package com.tornetec.android.totoro.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.checkout.ICheckoutInitializationRepository
import com.garneren.mobile.android.cul.mmb.IManageMyBookingRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.travelapi.order.model.response.OrderApiException
import com.tornetec.android.totoro.checkout.ICheckoutDetailsFeatureRepository
import com.tornetec.android.totoro.checkout.data.dcp.DCPCardDetails
import com.tornetec.android.totoro.checkout.data.dcp.DCPSelectedCardInfo
import com.tornetec.android.totoro.checkout.extension.filterByCardInfo
import com.tornetec.android.totoro.checkout.extension.findCePaymentMethod
import com.tornetec.android.totoro.checkout.extension.isOnlyCeSelected
import com.tornetec.android.totoro.checkout.extension.toCheckoutProcessException
import com.tornetec.android.totoro.checkout.models.CheckoutDetailsDataState
import com.tornetec.android.totoro.checkout.models.CheckoutDialogType
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.SliderOption
import com.tornetec.android.totoro.checkout.state.CheckoutOrderDetailsUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.checkout.viewmodel.domain.CancelOrderUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

internal class CheckoutViewModel(
    private val checkoutInitializationRepository: ICheckoutInitializationRepository,
    private val checkoutDetailsFeatureRepository: ICheckoutDetailsFeatureRepository,
    private val referenceDataRepository: IReferenceDataRepository,
    private val manageMyBookingRepository: IManageMyBookingRepository,
    private val sessionRepository: ISessionRepository,
    private val cancelOrderUseCase: CancelOrderUseCase,
    private val ancillariesPurchaseRepository: IAncillariesPurchaseRepository,
    private val cartIdentifier: String,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel(), KoinComponent {

    /**
     * The order details start as Loading.
     */
    private val orderDetailsState: MutableStateFlow<CheckoutOrderDetailsUiState> = MutableStateFlow(
        CheckoutOrderDetailsUiState.Loading
    )
    /**
     * The enabled flag starts false.
     */
    private val _isEnabledState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isEnabledState = _isEnabledState.asStateFlow()
    val detailsDataState: StateFlow<CheckoutDetailsDataState> =
        checkoutDetailsFeatureRepository.detailsDataState
    private val isM097Available: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    /**
     * This has no replay or buffer, so emit suspends until current collectors take the error, and
     * it is lost when none are collecting.
     */
    private val paymentErrorEvents = MutableSharedFlow<Pair<CheckoutProcessException, Boolean>>()

    fun selectMilesSliderOption(selectedSliderOption: SliderOption) =
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            // Nothing happens when there is no miles data or the option is already selected, so
            // repeated taps make no call.
            detailsDataState.value.milesPaymentOptionData?.let { milesOptionData ->
                if (milesOptionData.mainSliderOption.selectedOption != selectedSliderOption) {
                    // The repository is updated before the call, and the pre-change data is passed
                    // along with it.
                    checkoutDetailsFeatureRepository.updateMilesPaymentOptionData(
                        milesOptionData.copy(
                            mainSliderOption = milesOptionData.mainSliderOption.copy(
                                selectedOption = selectedSliderOption,
                            ),
                        ),
                    )
                    makePutMilesPaymentCall(previousState = milesOptionData)
                }
            }
        }

    fun setLoadingState(flag: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            isLoading.emit(flag)
        }
    }

    fun handleDialogState(dialogType: CheckoutDialogType) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            dialogEvents.emit(dialogType)
        }
    }

    fun setRemainingAndFeesAmount(remaining: CheckoutPrice?, fees: CheckoutPrice?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            checkoutDetailsFeatureRepository.updateRemainingAndFeesAmount(remaining, fees)
        }
    }

    fun setRestartCheckoutFlow(shouldRestart: Boolean) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            isOrderLoading.emit(shouldRestart)
        }
    }

    fun shouldDisplayPixQRView(shouldDisplay: Boolean) {
        viewModelScope.launch {
            isBookingLoading.emit(shouldDisplay)
        }
    }

    fun updateDCPBillingInputState(field: PaymentMethodInputField, text: String?) {
        viewModelScope.launch(dispatcherProvider.mainImmediateDispatcher) {
            checkoutDetailsFeatureRepository.updateDcpPaymentInputField(field, text)
        }
    }

    private suspend fun handleOrderApiException(orderException: OrderApiException) {
        // A no-inventory error ends handling here, with no payment links stored and a false links
        // flag.
        if (orderException.errorInfo?.errorList?.any {
                it.code == "UNABLE_TO_PAY_ORDER_NO_INVENTORY"
            } == true) {
            paymentErrorEvents.emit(
                Pair(
                    CheckoutProcessException.LmpuOversellingError(),
                    false,
                ),
            )
            return
        }
        val hasPaymentLinks = orderException.errorInfo?.links?.values.isNotEmptyCollection()
        // The links are stored before the error is emitted, so a collector reacting to a true flag
        // already finds them in the repository.
        if (hasPaymentLinks) {
            checkoutDetailsFeatureRepository.updatePaymentLinks(
                orderException.errorInfo?.links ?: emptyMap(),
            )
        }
        paymentErrorEvents.emit(
            Pair(
                orderException.toCheckoutProcessException(),
                hasPaymentLinks,
            ),
        )
    }

    fun updateDcpCardDetails(
        cardDetails: DCPCardDetails?,
        amadeusId: String?,
        selectedPaymentMethod: PaymentMethodData?,
    ) {
        // Only the first payment method's card bin is read, and a null cardDetails yields a null
        // bin and invalid input.
        val cardBin = cardDetails?.paymentMethods?.firstOrNull()?.cardBin
        val isCardInputValid = cardDetails?.isValid == true
        val dcpPaymentState = detailsDataState.value.dcpPaymentMethodState
        val selectedCardInfo = DCPSelectedCardInfo(
            cardBin?.vendorCode,
            cardBin?.details?.cardType,
            cardBin?.details?.coBadgesCodes ?: emptyList(),
        )
        if (amadeusId.isNotNullOrEmpty()) {
            val detailsData = detailsDataState.value.selectedPaymentMethod?.takeIf {
                it.amadeusId == amadeusId
            }
            // The payment methods list and the European card flag keep their default values here
            detailsData?.takeIf {
                // With an Amadeus id, the card is emitted again only when no DCP state exists yet
                // or the card's validity has flipped.
                dcpPaymentState == null || isCardInputValid != dcpPaymentState.isCardInputValid
            }?.let {
                emitCardData(
                    data = it,
                    cardBin = cardBin,
                    isCardInputValid = isCardInputValid,
                )
            }
        } else {
            val paymentGroup = detailsDataState.value.selectedPaymentGroup
            // The selected group's methods are narrowed to those matching the vendor, card type
            // and co-badges of the entered card.
            val filteredPaymentList = paymentGroup?.paymentMethods.filterByCardInfo(selectedCardInfo)
            val selectedPaymentMethodData =
                selectedPaymentMethod ?: filteredPaymentList.findCePaymentMethod()
            if (selectedPaymentMethodData != null) {
                // The vendor code is compared only when the codes match, so a callback for the
                // card already selected emits nothing.
                if (selectedPaymentMethodData.code != dcpPaymentState?.selectedPaymentMethod?.code ||
                    selectedPaymentMethodData.vendorCode != dcpPaymentState.selectedPaymentMethod.vendorCode
                ) {
                    emitCardData(
                        data = selectedPaymentMethodData,
                        paymentMethodsList = filteredPaymentList,
                        isEuropeanCard = selectedCardInfo.isOnlyCeSelected(),
                        cardBin = cardBin,
                        isCardInputValid = isCardInputValid,
                    )
                }
            } else {
                // This branch is reached only when selectedPaymentMethod was null and the filtered
                // list has no CE method, so the data passed here is null.
                emitCardData(
                    data = selectedPaymentMethod,
                    paymentMethodsList = filteredPaymentList,
                    isEuropeanCard = selectedCardInfo.isOnlyCeSelected(),
                    cardBin = cardBin,
                    isCardInputValid = isCardInputValid,
                )
            }
        }
        // The pair is stored on every call, including when nothing was emitted above.
        checkoutDetailsFeatureRepository.saveDcpCardDetailsFromAmadeus(amadeusId to cardDetails)
    }

}
