/*
 * Runs the actions behind a check-in confirmation screen: emailing confirmation documents, adding
 * a boarding pass to Google or Samsung Wallet, sharing a pass image, and loading airport maps for
 * the booking. Screen data lives in a Compose-backed CheckinConfirmationUiState. Each action
 * follows the same pattern: it copies the current state into a new one and writes it back through
 * setState, usually Loading first and then Success or Error. Every action launches on the
 * main-immediate dispatcher inside viewModelScope, so its work stops when the ViewModel is
 * cleared. Airport maps and the loading flag use separate StateFlows, so they change independently
 * of the UI state.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrHandlingFormUiState
import com.garneren.mobile.android.checkin_ui.state.CheckinConfirmationUiState
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.ShareActionHelper
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Subclasses must supply setTrainDocument, which the email flow calls only when sending fails; all
 * repository calls use the bookingCode passed in here.
 */
abstract class AbstractBPViewModel(
    private val bookingCode: String,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val reservationRepository: IReservationRepository,
    private val airportMapsRepository: IAirportMapsRepository,
    private val featureRepository: IFeatureRepository,
    private val dispatcher: DispatcherProvider,
    private val buildConfigProvider: BuildConfigFieldsProvider,
    private val configProvider: IApplicationConfigRepository,
    private val stringProvider: StringProvider,
) : ViewModel() {

    // region Properties
    private val mutableLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Only populateAirportMapsList writes this flag, through its finally block.
     */
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    // Airport Maps
    private val mutableAirportMaps: MutableStateFlow<List<SupportedAirport>> = MutableStateFlow(emptyList())
    val airportMaps: StateFlow<List<SupportedAirport>> = mutableAirportMaps.asStateFlow()

    // State properties
    private val mutableState: MutableState<CheckinConfirmationUiState> =
        mutableStateOf(CheckinConfirmationUiState())
    /**
     * A read-only view of the Compose state, so reading it during composition tracks changes; each
     * write goes through setState.
     */
    internal val state: CheckinConfirmationUiState
        get() = mutableState.value

    /**
     * Kept apart from the confirmation state, so the unaccompanied-minor form can be updated
     * without copying CheckinConfirmationUiState.
     */
    private val umnrState: MutableState<UmnrHandlingFormUiState> = mutableStateOf(UmnrHandlingFormUiState())
    internal val umnrFormState: UmnrHandlingFormUiState
        get() = umnrState.value

    // endregion

    internal abstract fun setTrainDocument(isTrainDocument: Boolean)

    /**
     * Checks if the current device is a Samsung device and if the feature is enabled.
     * This function utilizes the BuildConfigFieldsProvider to fetch the manufacturer information
     * of the device and compares it with the string "Samsung" while considering case-insensitivity.
     * The feature enablement is validated through the featureRepository.
     *
     * @return Boolean indicating whether the feature is enabled and the device is a Samsung device.
     */
    fun isSamsungDevice(): Boolean {
        // Because && short-circuits, the manufacturer is not read when the feature flag is off.
        return featureRepository.isSamsungFbWalletEnabled &&
            buildConfigProvider.get().manufacturer.equals("Samsung", ignoreCase = true)
    }

    /**
     * Replaces the whole state object, so callers build newState with copy() from the current
     * state to keep the fields they do not change.
     */
    internal fun setState(newState: CheckinConfirmationUiState) {
        mutableState.value = newState
    }

    internal fun setUmnrState(newState: UmnrHandlingFormUiState) {
        umnrState.value = newState
    }

    /**
     * Populates the list of airport maps for the given booking code.
     * Falls back to an empty list on failure.
     */
    fun populateAirportMapsList() = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
        try {
            val reservation = reservationRepository.getReservation(bookingCode)
            // The reservation is fetched first because the airport lookup takes it as input; an
            // exception from either call leads to the empty-list fallback.
            mutableAirportMaps.value = airportMapsRepository.getAirportsForReservation(reservation, false)
        } catch (exception: Exception) {
            mutableAirportMaps.value = emptyList()
        } finally {
            // Runs on success and on failure, so the flag ends up true only when at least one
            // airport was stored; the empty list left by a failure makes it false.
            mutableLoading.value = mutableAirportMaps.value.isNotEmpty()
        }
    }

    val isFeatureEnabled: Boolean
        get() = featureRepository.isSaveBpToGPayEnabled

    /**
     * Sends the confirmation email for the given document type.
     */
    fun onEmailButtonClick(emailAddress: String, documentType: ConfirmationDocumentType) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            try {
                // Loading is set before any network call, so the UI shows progress for the whole
                // request.
                setState(state.copy(checkinConfirmationDataState = CheckinDataState.Loading))

                val deliveryOptions =
                    checkinFeatureRepository.getDeliveryOptions(bookingCode = bookingCode)
                // When no delivery options are returned, the update is skipped but the state still
                // becomes Success below.
                deliveryOptions?.let {
                    val updateDeliveryOptionsResponse =
                        checkinFeatureRepository.updateDeliveryOptions(
                            emailAddress,
                            it,
                            documentType
                        )

                    updateDeliveryOptionsResponse
                }

                // shouldNavigate stays true until clearConfirmation resets it.
                setState(
                    state.copy(
                        checkinConfirmationDataState = CheckinDataState.Success,
                        shouldNavigate = true
                    )
                )
            } catch (exception: Exception) {
                // The subclass hears whether the failed document was a train boarding document
                // before the Error state is published.
                setTrainDocument(documentType == ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT)

                // The extension toCheckinException comes from CheckinHelper, so it is called
                // inside with(CheckinHelper).
                val error = with(CheckinHelper) { exception.toCheckinException() }

                setState(
                    state.copy(
                        checkinConfirmationDataState = CheckinDataState.Error(exception = error, 1)
                    )
                )
            }
        }
    }

    /**
     * Clears the confirmation state.
     */
    fun clearConfirmation() {
        // Resets only the navigation flag that a successful email send set, and leaves the data
        // state as it is.
        setState(state.copy(shouldNavigate = false))
    }

    /**
     * Adds the boarding pass to the wallet.
     * Samsung Wallet is used when [isSamsungWallet] is set, Google Wallet otherwise.
     */
    fun addToGoogleOrSamsungWallet(pageIndex: Int, saveToWallet: (String) -> Unit, isSamsungWallet : Boolean) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            setState(state.copy(checkinConfirmationDataState = CheckinDataState.Loading))

            try {
                // getOrNull turns an index outside the list into null instead of an exception,
                // which ends in a null walletUrl.
                val data = state.boardingPassDataList.getOrNull(pageIndex)
                val walletUrl  = data?.let {
                    // The Samsung path asks for a PDF URL and also passes a page label; the Google
                    // path asks for a wallet URL with only booking, pass data and brand code.
                    if(isSamsungWallet) checkinFeatureRepository.getBoardingPassPdfUrl(
                        bookingCode,
                        data,
                        configProvider.brandCode,
                        resolvePageLabel(pageIndex)
                    ) else  checkinFeatureRepository.getBoardingPassWalletUrl(
                        bookingCode,
                        data,
                        configProvider.brandCode
                    )
                    }

                walletUrl?.let {
                    saveToWallet.invoke(it)
                }
                // Success is written even when walletUrl is null. The throw after it then makes
                // the catch replace it with Error; for example, pageIndex 3 with two passes gives
                // null, then Success, then Error.
                setState(
                    state.copy(
                        checkinConfirmationDataState = CheckinDataState.Success
                    )
                )
                if(walletUrl == null) throw Exception()
            } catch (exception: Exception) {
                setState(
                    state.copy(
                        checkinConfirmationDataState = CheckinDataState.Error(
                            exception = with(CheckinHelper) { exception.toCheckinException() }
                        )
                    )
                )
            }
        }
    }



    /**
     * Picks the label from the page type: a page whose aircraftType is "TRN" gets
     * R.string.train_ticket, and any other page gets R.string.boarding_pass.
     */
    private fun resolvePageLabel(pageIndex: Int): String {
        return stringProvider.getString(
            if (isTrainPage(pageIndex)) {
                R.string.train_ticket
            } else {
                R.string.boarding_pass
            }
        )
    }

    /**
     * Shares the boarding pass image.
     * The image bytes of the given page are handed to the share helper and the resulting intent
     * is passed to the given share dialog callback.
     */
    fun shareBoardingPass(
        context: Context,
        pageIndex: Int,
        documentType: ConfirmationDocumentType,
        showShareDialog: (Intent) -> Unit
    ) {
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            setState(
                state.copy(
                    checkinConfirmationDataState = CheckinDataState.Loading
                )
            )

            // The try expression itself gives the new state, so success and failure each produce
            // exactly one copy for setState.
            setState(
                try {
                    val boardingPassImage =
                        when (documentType) {
                            // Only BOARDING_PASS reads the boarding pass images; any other
                            // document type reads the train image list, and an index outside the
                            // list passes a null byteArray to the helper.
                            ConfirmationDocumentType.BOARDING_PASS -> state.boardingPassImageList.getOrNull(pageIndex)
                            else -> state.trainBoardingPassImageList.getOrNull(pageIndex)
                        }

                    val packageName =
                        buildConfigProvider.get().applicationId

                    val intent = ShareActionHelper.shareBoardingPass(
                        context = context,
                        byteArray = boardingPassImage,
                        applicationId = packageName
                    )

                    // A null intent shows no dialog, but the state below still becomes Success.
                    intent?.let { showShareDialog(it) }

                    state.copy(checkinConfirmationDataState = CheckinDataState.Success)
                } catch (exception: Exception) {
                    state.copy(
                        checkinConfirmationDataState = CheckinDataState.Error(
                            exception = with(CheckinHelper) { exception.toCheckinException() },
                            1
                        )
                    )
                }
            )
        }
    }

    /**
     * Checks if the current page is a train page
     */
    fun isTrainPage(pageIndex: Int): Boolean {
        // An index outside the list gives null, and Kotlin's nullable String.equals returns false
        // for a non-null "TRN", so such pages count as not train pages.
        return state.boardingPassDataList.getOrNull(pageIndex)?.aircraftType.equals(
            "TRN",
            ignoreCase = true
        )
    }

    /**
     * Sets Success without running any request, and copy() keeps every other field of the current
     * state.
     */
    fun markSuccess() {
        setState(
            state.copy(
                checkinConfirmationDataState = CheckinDataState.Success
            )
        )
    }
}
