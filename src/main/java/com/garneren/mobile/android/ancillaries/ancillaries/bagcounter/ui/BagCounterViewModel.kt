package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.ui

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.logging.BaggageCountRequestDto
import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.logging.send
import com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.model.BagCountPassenger
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryViewModel
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.EncryptionHelper
import com.garneren.mobile.android.common.util.optimizely.IOptimizelyRepository
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.ancillaries.IAncillariesPurchaseRepository
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.config.IApplicationConfigRepository
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Responsible for:
 *
 * Exposes UI-ready state for the content of the Bag Counter Bottomsheet
 *
 * - load passengers (flights.cabin) from Repository,
 * - easy access to the passenger selection function
 */
class BagCounterViewModel(
    input: AncillariesInput,
    ancillariesActionCallback: IAncillariesActionCallback,
    private val ancillaryPurchaseRepository: IAncillariesPurchaseRepository,
    private val configRepository: IApplicationConfigRepository,
    private val reservationRepository: IReservationRepository,
    optimizelyRepository: IOptimizelyRepository,
    ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    firebaseRepository: IFirebaseRepository,
    private val dispatcher: DispatcherProvider
) : AncillaryViewModel(
    input,
    ancillariesActionCallback,
    ancillaryPurchaseRepository,
    optimizelyRepository,
    ancillariesCommonEventParamUseCase,
    firebaseRepository
) {

    /**
     * State representing the list of passengers
     *
     * - Built once at initialization from the repository data
     */
    private val mutablePassengers = MutableStateFlow<List<BagCountPassenger>>(emptyList())
    val passengers: StateFlow<List<BagCountPassenger>> = mutablePassengers.asStateFlow()

    init {
        // Initialize the passengers from the repository on startup
        viewModelScope.launch(dispatcher.defaultDispatcher) {
            val passengers = ancillaryPurchaseRepository
                .getPassengers(input.shopId) // Get Passengers
                .map { passenger ->
                    //Get passenger included bags
                    //List of 1 or more baggage conditions that the passenger has on each segment he travel.
                    //Only the first one is used
                    val includedBags = passenger.baggageConditions.firstOrNull()?.baggageProperties
                        ?.firstOrNull { it.totalHandBaggageAllowance != null }
                        ?.totalHandBaggageAllowance ?: 0

                    // includedBags comes from the first baggage condition only, taking its first
                    // property with a non-null totalHandBaggageAllowance. When there is none it is
                    // 0, which also marks the passenger as a zero-bag passenger.
                    BagCountPassenger(
                        passengerId = passenger.id,
                        name = passenger.fullName,
                        tierLevel = passenger.tierLevel,
                        cabin = passenger.cabinClassList,
                        includedBags = includedBags,
                        isZeroBagPassenger = includedBags == 0
                    )
                }
            // This replaces the initial empty list, so collectors see an empty list until the
            // repository call returns.
            mutablePassengers.emit(passengers)
        }
    }

    /**
     * Update the bag count the user selected for the passenger passed in param
     *
     * @param passengerId the id of the passenger the bag count is updated for
     * @param selection the bag count the passenger has selected
     */
    fun selectPassengerOption(passengerId: String, selection: Int) {
        viewModelScope.launch(dispatcher.defaultDispatcher){
            // Only the passenger with a matching id gets the new selection. If no id matches, the
            // mapped list equals the current one and the StateFlow emits nothing new.
            mutablePassengers.update { current ->
                current.map {
                    if (it.passengerId == passengerId) {
                        it.copy(selection = selection)
                    } else {
                        it
                    }
                }
            }
        }
    }


    /**
     * Builds and sends the baggage count log using cached reservation data.
     *
     * This method:
     * - Fetches the cached AncillariesReservation for the current selected itinerary.
     * - Fetches the corresponding Reservation (used to know if the reservation was synced).
     * - Extracts the minimal data required for analytics (booking code hashed, sync status, flight number, departure date, timestamp).
     * - Converts the UI model [passengers] into a list of BaggageCountRequestDto.PassengerDto.
     * - Builds a BaggageCountRequestDto payload and triggers sending it via [send].
     */
    private fun sendBaggageCount(context: Context) {
        val reservation = ancillaryPurchaseRepository.getReservation(input.shopId)
        // cachedReservation is null when there is no reservation or no booking code, and pnrSync
        // is then false.
        val cachedReservation = reservation?.bookingCode?.let {
            reservationRepository.getCachedReservation(it)
        }

        val connection = reservation?.connections?.firstOrNull()
        // Only the first connection and the first segment are used, for departureDate and flight.
        val segment = reservation?.segments?.firstOrNull()

        // This reads the passengers as they stand when validate runs. A passenger with no
        // selection is sent as 0.
        val passengerList = passengers.value.map {
            BaggageCountRequestDto.PassengerDto(
                passengerId = it.passengerId,
                tierLevel = it.tierLevel?.name.orEmpty(),
                cabin = it.cabin.firstOrNull()?.cabin?.name.orEmpty(),
                handbagsAllowance = it.includedBags,
                handbagsDeclared = it.selection ?: 0
            )
        }


        /**
         * Format the current date with the "yyyy-MM-dd HH:mm:ss'Z'" format
         * and not truncate the final Z letter.
         */
        val timestamp = Instant.ofEpochMilli(System.currentTimeMillis())
        // 'Z' is a quoted literal, not a zone pattern, so the UTC zone must be set here. Without a
        // zone, formatting an Instant with date fields throws.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss'Z'")
            .withZone(ZoneOffset.UTC)

        // The booking code is sent only as its SHA-256 hex digest. departureDate keeps the first
        // 10 characters, so an ISO date-time becomes its yyyy-MM-dd part.
        val baggageCount = BaggageCountRequestDto.BaggageCountDto(
            encryptedPnr = EncryptionHelper.sha256Hex(reservation?.bookingCode ?: "").orEmpty(),
            // Neither reservation holds a group flag, so none is claimed.
            isGroupBooking = false,
            flightNumber = segment?.flightNumber.orEmpty(),
            flightDate = connection?.departureDate?.take(10).orEmpty(), //Format the departure date to yyyy-MM-dd
            declarationDateUTC = formatter.format(timestamp),
            passengers = passengerList,
        )


        val payload = BaggageCountRequestDto(
            applicationId = context.packageName,
            scope = "BW",
            bamInfo = BaggageCountRequestDto.BamInfoDto(baggageCount),
            correlationId = configRepository.apiVersion,
            url = "pharos",
            activity = "baggageCount",
            userAgent = configRepository.userAgent
        )

        send(payload, configRepository.authInterceptor)
    }

    /**
     * Validates the current bag counter selection and triggers the logging process.
     *
     * This function:
     * - Switches the execution to the IO dispatcher.
     * - Acquires the waiting flow to prevent multiple executions at the same time.
     * - Calls `sendBaggageCount` inside a try-catch block to send analytics data.
     * - Releases the waiting flow once the operation is completed or if an error occurs.
     * - Exits the ancillary flow when the logging process is finished.
     * @param context The Android Context used to resolve resources and networking dependencies.
     */
    fun validate(context: Context) {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // The waiting state is held while the log is built and sent, and is released before
            // exitAncillary, so leaving the flow only happens once the send attempt has ended.
            waitingState.acquire()
            try {
                // Any Exception from building or sending the log is caught below, so the waiting
                // state is still released and the ancillary is still exited.
                sendBaggageCount(context)
            } catch (e: Exception) {
            }
            waitingState.release()
            exitAncillary(context)
        }
    }


}
