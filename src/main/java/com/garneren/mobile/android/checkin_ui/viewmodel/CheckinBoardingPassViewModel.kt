/*
 * Loads a booking's boarding pass data, boarding pass images, train boarding pass images and the
 * customer's email when the ViewModel is built, then publishes them in one state update through
 * setState from AbstractBPViewModel. The three repository fetches and the email lookup run
 * concurrently under a supervisor scope. A failed fetch surfaces at its await and turns the state
 * into an error instead of cancelling the coroutine tree. The remaining public methods only
 * forward user actions to CheckinEventTracking, most of them passing the boardingPassFlow given at
 * construction, which may be null.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.analytics.CheckinEventTracking
import com.garneren.mobile.android.checkin_ui.analytics.CheckinGTMEventTracking
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.BuildConfigFieldsProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.airportmaps.IAirportMapsRepository
import com.garneren.mobile.android.cul.analytics.utils.BoardingPassFlow
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.newcheckin.ICheckinFeatureRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * ViewModel responsible for managing boarding passes (mobile, boarding pass and airport map)
 * regarding a flight or an entire booking
 *
 * @param lastName user last name
 * @param firstName user first name
 * @param checkinFeatureRepository check-in feature repository
 * @param bookingCode booking code
 */
class CheckinBoardingPassViewModel(
    private val bookingCode: String,
    private val lastName: String?,
    private val firstName: String?,
    private val boardingPassFlow: BoardingPassFlow?,
    private val checkinFeatureRepository: ICheckinFeatureRepository,
    private val customerComponent: CustomerComponent,
    private val dispatcher: DispatcherProvider,
    private val checkinEventTracking: CheckinEventTracking,
    private val checkinGTMEventTracking: CheckinGTMEventTracking,
    stringProvider: StringProvider,
    reservationRepository: IReservationRepository,
    airportMapsRepository: IAirportMapsRepository,
    featureRepository: IFeatureRepository,
    buildConfigProvider: BuildConfigFieldsProvider,
    configProvider: IApplicationConfigRepository
) : AbstractBPViewModel(
    bookingCode,
    checkinFeatureRepository,
    reservationRepository,
    airportMapsRepository,
    featureRepository,
    dispatcher,
    buildConfigProvider,
    configProvider,
    stringProvider
) {
    /**
     * Both loads start from init, so loading begins during construction and the screen does not
     * need to trigger it.
     */
    init {
        getBoardingPassImageData()
        populateAirportMapsList()
    }

    /**
     * Fetches the list of all boarding pass image data
     *
     * If failed, the confirmationState property is set to error (CheckinDataState.Error(CheckinException))
     * Otherwise set to success (CheckinDataState.Success)
     */
    private fun getBoardingPassImageData() {
        // Because the load runs in viewModelScope, it is cancelled when the ViewModel is cleared.
        // The immediate main dispatcher lets setState run without an extra dispatch when the
        // caller is already on the main thread.
        viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
            // supervisorScope stops a failing async child from cancelling its siblings and the
            // scope. The failure is rethrown only by that child's await, which is why the catch
            // below can still await the email.
            supervisorScope {
                setState(state.copy(checkinConfirmationDataState = CheckinDataState.Loading))

                // Any Exception from the profile lookup becomes null, so awaiting the email in
                // either branch does not throw, and a failed lookup leaves userEmail null.
                val email = async {
                    try {
                        customerComponent.getCurrentPersonalInformation(false)?.personalEmailAccount
                    } catch (error: Exception) {
                        null
                    }
                }

                try {
                    // Per-flight lookup when both names are known, otherwise the whole booking
                    val boardingPassImageList = async {
                        // The elvis fallback fires whenever the let chain yields null. For
                        // example, with lastName "Smith" and firstName null,
                        // getBoardingPassImages(bookingCode) is called instead.
                        lastName?.let { last ->
                            firstName?.let { first ->
                                checkinFeatureRepository.getBoardingPassImagesByFlight(
                                    bookingCode,
                                    last,
                                    first
                                )
                            }
                        } ?: checkinFeatureRepository.getBoardingPassImages(bookingCode)
                    }
                    // This uses the same name rule as the image list, so the pass data and the
                    // images cover the same scope.
                    val boardingPassDataList = async {
                        lastName?.let { last ->
                            firstName?.let { first ->
                                checkinFeatureRepository.getBoardingPassesByFlight(bookingCode, last, first)
                            }
                        } ?: checkinFeatureRepository.getBoardingPasses(bookingCode)
                    }
                    // Train images are always fetched for the whole booking, whatever names were
                    // given.
                    val trainBoardingPassImageList = async {
                        checkinFeatureRepository.fetchBoardingPassImages(bookingCode)
                    }

                    // This is awaited first because the gate notice list below is derived from it.
                    // An exception from this await, from a later await or from decoding jumps to
                    // the catch.
                    val listBoardingPassData = boardingPassDataList.await()

                    // A single copy replaces Loading with Success and sets every list together, so
                    // observers never see a partly filled result.
                    setState(state.copy(
                        checkinConfirmationDataState = CheckinDataState.Success,
                        boardingPassDataList = listBoardingPassData,
                        gateClosedNotificationTextList = listBoardingPassData.mapNotNull {
                            // mapNotNull drops passes that have no notice text, so three passes
                            // where only one has text give a one-element list.
                            it.gateClosedNotificationText
                        },
                        boardingPassImageList = CheckinHelper.decodeBoardingPasses(boardingPassImageList.await()),
                        trainBoardingPassImageList = CheckinHelper.decodeBoardingPasses(trainBoardingPassImageList.await()),
                        userEmail = email.await(),
                    ))
                } catch (error: Exception) {
                    // The caught exception is not kept, and a new CheckinException is stored
                    // instead. Lists from the previous state stay unchanged, because copy only
                    // sets these two fields.
                    setState(state.copy(
                        checkinConfirmationDataState = CheckinDataState.Error(CheckinException()),
                        userEmail = email.await(),
                    ))
                }
            }
        }
    }

    /**
     * This only forwards the flag and the flow to trackBoardingPassError and changes no state.
     */
    override fun setTrainDocument(checkerboardPrinting: Boolean) {
        checkinEventTracking.trackBoardingPassError(boardingPassFlow, checkerboardPrinting)
    }

    /**
     * Unlike most methods here, this sends trackAirportMaps without the flow.
     */
    fun trackPageView() {
        checkinEventTracking.trackAirportMaps()
    }

    /**
     * The consent flag goes unchanged to trackAddBoardingPassToWallet together with the flow.
     */
    fun trackConsent(consent: Boolean) {
        checkinEventTracking.trackAddBoardingPassToWallet(boardingPassFlow, consent)
    }

    fun trackDocumentSelection(addToWallet: Boolean, documentType: ConfirmationDocumentType) {
        checkinEventTracking.trackSendConfirmationEmail(boardingPassFlow, addToWallet, documentType)
    }

    fun trackOption(checkerboardPrinting: Boolean) {
        checkinEventTracking.trackShareBoardingPass(boardingPassFlow, checkerboardPrinting)
    }

    fun trackTrainTicketReceiveByMail() {
        checkinEventTracking.trackTrainTicketReceiveByMail(boardingPassFlow)
    }

    fun trackDocumentType(documentType: ConfirmationDocumentType) {
        checkinEventTracking.trackDocumentScreenView(boardingPassFlow, documentType)
    }

    /**
     * Like trackPageView, this sends its event without the boarding pass flow.
     */
    fun trackSummary() {
        checkinEventTracking.trackHubEmailScreenView()
    }
}
