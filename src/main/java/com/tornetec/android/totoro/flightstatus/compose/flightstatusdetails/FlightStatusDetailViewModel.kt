package com.tornetec.android.totoro.flightstatus.compose.flightstatusdetails

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.broker.IBrokerRepository
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusRepository
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.disruptioncertificate.model.DisruptionCertificate
import com.garneren.mobile.android.travelapi.flightstatus.entity.FSFavorite
import com.garneren.mobile.android.travelapi.flightstatus.entity.FlightStatus
import com.garneren.mobile.android.travelapi.flightstatus.extension.getArrivalInformation
import com.garneren.mobile.android.travelapi.flightstatus.extension.getDepartureInformation
import com.garneren.mobile.android.travelapi.flightstatus.extension.isArrivalDelayed
import com.garneren.mobile.android.travelapi.flightstatus.extension.isCancelled
import com.tornetec.android.totoro.flightstatus.analytics.FlightStatusEventTracking
import com.tornetec.android.totoro.flightstatus.analytics.FlightStatusGTMEventTracking
import com.tornetec.android.totoro.flightstatus.compose.state.FlightStatusResultLeg
import com.tornetec.android.totoro.flightstatus.extensions.getDepartureAirportCodeAt
import com.tornetec.android.totoro.flightstatus.helper.isFavoriteLeg
import com.tornetec.android.totoro.util.helpers.ShareActionHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * Flight Status details view model.
 *
 * @param appDateFormatter date formatter helper.
 * @param flightStatusRepository flight status micro services operations handler.
 * @param brokerRepository broker micro services operations handler.
 * @param flightStatusEventTracking event tracking of the flight status screens.
 * @param flightStatusGTMEventTracking gtm tracker.
 * @param dispatcher dispatcher helper that will be used for coroutines switch.
 */
class FlightStatusDetailViewModel(
    private val appDateFormatter: AppDateFormatter,
    private val flightStatusRepository: IFlightStatusRepository,
    private val brokerRepository: IBrokerRepository,
    private val flightStatusEventTracking: FlightStatusEventTracking,
    private val flightStatusGTMEventTracking: FlightStatusGTMEventTracking,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    /**
     * This is a plain field, not snapshot state, so writing it from the IO coroutine does not
     * trigger recomposition by itself.
     */
    private var disruptionCertificate: DisruptionCertificate? = null

    private val selectedLeg: MutableState<FlightStatusResultLeg?> = mutableStateOf(null)
    private val previousLegState: MutableState<FlightStatusResultLeg?> = mutableStateOf(null)
    private val isFavoriteFlightState: MutableState<Boolean> = mutableStateOf(false)
    private val isFavoriteLegState: MutableState<Boolean> = mutableStateOf(false)
    private val isLoadingState: MutableState<Boolean> = mutableStateOf(false)
    private val isPreviousFlightErrorState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Collected eagerly with an empty list as the start value, so a favorite check made before the
     * first emission sees no favorites.
     */
    private val favorites: StateFlow<List<FSFavorite>> =
        flightStatusRepository
            .observeFavorites()
            .stateIn(viewModelScope, SharingStarted.Eagerly, listOf())

    // Emits the Uri of a downloaded disruption certificate, or null to reset it.
    private val mutableUriFlow: MutableSharedFlow<Uri?> = MutableSharedFlow()

    // Read-only view of the disruption certificate Uri flow.
    val uriFlow: SharedFlow<Uri?> = mutableUriFlow.asSharedFlow()

    /**
     * Fetches the disruption certificate if required.
     *
     * This method retrieves the disruption certificate for the selected flight leg if the flight has any cancelled or delayed legs.
     * The certificate is fetched from the flight status repository asynchronously.
     */
    private fun getDisruptionDocumentIfRequired() {

        // Early return if the selected leg's flight status is null
        val flightStatus = getSelectedLeg()?.flightStatus ?: return
        // Get flight leg specific to selected leg
        val flightLeg = getSelectedLeg()?.let { flightStatus.flightLegs[it.legIndex] }

        // Check for cancelled or arrival delayed flight legs and fetch certificate if needed
        val isCancelledOrArrivalDelayed =
            flightStatus.flightLegs.any { it.isCancelled() || it.isArrivalDelayed() }

        // Clear any certificate belonging to a previously selected flight
        setDisruptionCertificate(null)

        // Only proceed if there are cancelled or delayed legs
        if (isCancelledOrArrivalDelayed) {
            // The check covers every leg of the flight, so a disruption on any leg triggers the
            // fetch; the response is then narrowed to the selected leg by its airports.
            viewModelScope.launch(dispatcher.ioDispatcher) {

                setLoading(true)

                // Retrieve the disruption certificate from the repository
                val certificate = try {
                    // A new formatter is built inside the coroutine on each call, since
                    // SimpleDateFormat holds mutable state and must not be shared across threads.
                    // Locale.US keeps the digits ASCII whatever the device locale is.
                    val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

                    // The request uses the endpoints and scheduled departure date of the whole
                    // flight, not of the selected leg, which is why the result needs filtering by
                    // segment.
                    val departureAirportCode = flightStatus.getDepartureInformation()?.airportCode
                    val arrivalAirportCode = flightStatus.getArrivalInformation()?.airportCode
                    val departureDate = flightStatus.getDepartureInformation()?.utcScheduledTime
                        ?.let { dateFormatter.format(DateImmutable(it)) }
                    // If any of the three values is missing, this throw sends control to the catch
                    // below, so the stored certificate ends up null and the failure is recorded
                    // rather than a partial request being sent.
                    if (departureAirportCode == null || arrivalAirportCode == null || departureDate == null) throw NullPointerException()

                    // The flight number is left-padded to four digits, e.g. "123" becomes "0123";
                    // numbers of four or more digits are unchanged.
                    flightStatusRepository.fetchDisruptionCertificates(
                        flightStatus.airlineCode,
                        flightStatus.flightNumber.padStart(4, '0'),
                        departureDate,
                        departureAirportCode,
                        arrivalAirportCode
                    ).find {
                        // since fetchDisruptionCertificates response can contain a full itinerary with multiple segments
                        // We have to filter on the current leg we are displaying.
                        it.departure == flightLeg?.departure?.airportCode &&
                                it.arrival == flightLeg?.arrival?.airportCode
                    }

                } catch (e: Exception) {
                    // A failure clears the certificate to null below, so a certificate from an
                    // earlier leg is replaced rather than kept.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    null
                }
                // Set the retrieved certificate
                setDisruptionCertificate(certificate)
                // This runs after both success and failure, because the catch above does not
                // rethrow.
                setLoading(false)
            }
        }
    }

    fun setDisruptionCertificate(certificate: DisruptionCertificate?) {
        this.disruptionCertificate = certificate
    }

    fun getDisruptionCertificate(): DisruptionCertificate? = disruptionCertificate

    /**
     * Sets the boolean value indicating whether the current selected flight leg is a favorite of the user.
     *
     * This method is used to set the flag that indicates whether the current selected flight leg is a favorite or not.
     *
     * @param favorite Boolean value indicating whether the selected flight leg is a favorite of the user.
     */
    fun setFavoriteFlight(favorite: Boolean) {
        isFavoriteFlightState.value = favorite
    }

    /**
     * Sets the selected flight status result leg.
     *
     * This method is used to set the selected flight status result leg.
     *
     * @param leg The selected flight status result leg.
     */
    fun setSelectedLeg(leg: FlightStatusResultLeg?) {
        selectedLeg.value = leg
    }

    fun setLoading(isLoading: Boolean) {
        isLoadingState.value = isLoading
    }

    fun isLoading(): Boolean = isLoadingState.value

    /**
     * Sets the boolean value indicating whether the previous leg is a favorite of the user.
     *
     * This method is used to set the flag that indicates whether the previous leg is a favorite or not.
     *
     * @param favorite Boolean value indicating whether the previous leg is a favorite of the user.
     */
    fun setFavoriteLeg(favorite: Boolean) {
        isFavoriteLegState.value = favorite
    }

    fun getSelectedLeg(): FlightStatusResultLeg? = selectedLeg.value

    fun isFavoriteFlight(): Boolean = isFavoriteFlightState.value

    fun isFavoriteLeg(): Boolean = isFavoriteLegState.value

    fun getAppDateFormatter(): AppDateFormatter = appDateFormatter

    fun computePreviousLeg(): FlightStatusResultLeg? {
        // For legIndex 2 this returns a copy with legIndex 1 on the same flight status; for
        // legIndex 0, or when no leg is selected, it returns null.
        val previousLegIndex: Int? = getSelectedLeg()?.legIndex?.minus(1)
        return if (previousLegIndex != null && previousLegIndex >= 0) {
            getSelectedLeg()?.copy(legIndex = previousLegIndex)
        } else null
    }

    /**
     * Returns the previous flight status result leg.
     *
     * @return The previous flight status result leg, or null if none was set.
     */
    fun getPreviousLeg(): FlightStatusResultLeg? = previousLegState.value

    /**
     * Sets the previous flight status result leg.
     *
     * This method is used to set the previous flight status result leg.
     *
     * @param leg The previous flight status result leg.
     */
    fun setPreviousLegState(leg: FlightStatusResultLeg?) {
        previousLegState.value = leg
    }

    /**
     * Shares the flight status of the selected leg.
     *
     * This method generates a shareable URL containing information about the selected flight leg,
     * and initiates the sharing action using the default share intent provided by the [ShareActionHelper] class.
     *
     * @param context The context used for sharing the flight status.
     */
    fun shareFlightStatus(context: Context) {
        // Get the selected flight status and leg index
        val selectedFlightStatus = getSelectedLeg()?.flightStatus ?: return
        val selectedLeg = getSelectedLeg()?.legIndex ?: return

        // Generate the shareable URL for the flight status
        val dateFormatter = SimpleDateFormat("yyyyMMdd", Locale.US)
        // This uses the compact "yyyyMMdd" form, unlike the dashed form sent for certificates.
        val departureDate = selectedFlightStatus.getDepartureInformation()
            ?.utcScheduledTime
            ?.let { dateFormatter.format(DateImmutable(it)) }

        val url = context.getString(
            R.string.flight_status_sub_url,
            departureDate,
            selectedFlightStatus.flightLegs[selectedLeg].departure.airportCode,
            selectedFlightStatus.flightLegs[selectedLeg].arrival.airportCode,
            selectedFlightStatus.airlineCode + selectedFlightStatus.flightNumber
        )

        // The whole URL is percent-encoded, so "/" becomes "%2F", before it is handed to the
        // broker to build the deep link.
        val encodedUrl = URLEncoder.encode(url, "utf-8")

        // Get the broker URI for the flight status URL and convert it to string
        val brokerUri = brokerRepository.getDeepLinkUri(encodedUrl).toString()

        // Share the URL using the ShareActionHelper
        ShareActionHelper.shareText(context, brokerUri)

        // Track the share action for event tracking
        flightStatusEventTracking.trackFlightStatusDetailsSharedClick()
    }

    /**
     * Toggles the favorite status of the current flight.
     *
     * This method toggles the favorite status of the provided flight status result for the current screen.
     *
     * @param flightStatus The flight status result for which the favorite status is toggled.
     * @param legIndex The index of the leg concerned.
     * @param isFavoriteFlight The new favorite status of the flight.
     */
    fun handleFavoriteToggle(flightStatus: FlightStatus, legIndex: Int, isFavoriteFlight: Boolean) {
        // A true value adds the favorite and a false value deletes it; in both cases the departure
        // airport of the given leg identifies it.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            if (isFavoriteFlight) {
                flightStatusRepository.addFavorite(
                    flightStatus,
                    flightStatus.getDepartureAirportCodeAt(legIndex),
                    flightStatus.airlineCode
                )
            } else {
                flightStatusRepository.deleteFavorite(
                    flightStatus.id,
                    flightStatus.getDepartureAirportCodeAt(legIndex)
                )
            }
            // The save event is tracked for both adding and removing.
            flightStatusEventTracking.trackFlightStatusDetailsSaveClick()
        }
    }

    fun onPreviousFlightNotFound(isError: Boolean) {
        setPreviousFlightError(isError)
    }

    fun setPreviousFlightError(isError: Boolean) {
        isPreviousFlightErrorState.value = isError
    }

    fun isPreviousFlightError(): Boolean = isPreviousFlightErrorState.value

    /**
     * Tracks the flight status click event.
     *
     * @param originAirportCode The code of the origin airport.
     * @param destinationAirportCode The code of the destination airport.
     * @param flightStatus The status of the flight.
     */
    fun trackFlightStatusClick(originAirportCode: String, destinationAirportCode: String, flightStatus: String) {
        flightStatusEventTracking.trackFlightStatusDetailsScreenView(originAirportCode, destinationAirportCode, flightStatus)
        flightStatusGTMEventTracking.trackCurrentFlightPage()
    }

    /**
     * Tracks the back navigation event.
     */
    fun trackBackClick() {
        flightStatusGTMEventTracking.trackPreviousFlightPage()
    }

    /**
     * Tracks the view of the screen.
     */
    fun trackScreenView() {
        flightStatusEventTracking.trackFlightStatusDetailsRefreshClick()
    }

    /**
     * Selects a flight leg.
     *
     * This method sets the selected flight leg, updates the favorite flight status,
     * and fetches the disruption document if required.
     *
     * @param flightStatusResultLeg The flight leg to be selected.
     * @param isFavoriteFlight Whether the selected flight is a favorite.
     */
    fun selectLeg(flightStatusResultLeg: FlightStatusResultLeg, isFavoriteFlight: Boolean) {
        setSelectedLeg(flightStatusResultLeg)
        setFavoriteFlight(isFavoriteFlight)
        getDisruptionDocumentIfRequired()
    }

    /**
     * Updates the previous flight status result leg.
     *
     * This method updates the previous flight status result leg and updates the corresponding favorite status.
     *
     * @param flightStatusResultLeg The previous flight status result leg.
     */
    fun updatePreviousLeg(flightStatusResultLeg: FlightStatusResultLeg) {
        setPreviousLegState(flightStatusResultLeg)
        // The favorite flag is computed once from the current favorites snapshot; it is not
        // recomputed if favorites change later.
        setFavoriteLeg(flightStatusResultLeg.isFavoriteLeg(favorites.value))
    }

    /**
     * Downloads the disruption certificate asynchronously.
     *
     * This method initiates the download of the disruption certificate asynchronously.
     * It first checks if the selected leg's flight status is available.
     * If available, it retrieves the flight number and then proceeds to download the certificate.
     * The downloaded certificate is then emitted as a URI.
     */
    fun downloadDisruptionCertificate(context: Context) {
        // Check if the selected leg's flight status is available
        val flightNumber = getSelectedLeg()?.flightStatus?.flightNumber ?: return

        // If no flight number is available the call returns before loading is shown. Inside, when
        // no certificate is stored, nothing is emitted, but loading still toggles.
        viewModelScope.launch(dispatcher.ioDispatcher) {
            setLoading(true)
            try {
                // Get the shared image directory
                val sharedImagePath = ShareActionHelper.getSharedImageDir(context)

                // Download the disruption certificate
                getDisruptionCertificate()?.let {
                    // The file name is derived from the flight number, e.g. "1234" gives
                    // "1234_CERTIFICATE.pdf", so repeated downloads for the same flight use the
                    // same name.
                    val certificateFile = flightStatusRepository.downloadDisruptionCertificate(
                        it,
                        sharedImagePath,
                        "${flightNumber}_CERTIFICATE.pdf"
                    )
                    // Emit the URI if the certificate is downloaded successfully
                    certificateFile?.let { file ->
                        val uri = FileProvider.getUriForFile(
                            context.applicationContext,
                            "com.garneren.mobile.android.gomobile.klm",
                            file
                        )
                        // The Uri comes from FileProvider, whose authority string must match the
                        // provider declared for the app. The flow has no replay, so only
                        // collectors active at this moment receive it.
                        mutableUriFlow.emit(uri)
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            } finally {
                // The finally block clears loading even when the download or Uri creation throws.
                setLoading(false)
            }
        }

    }

    /**
     * Retrieves the previous flight status asynchronously.
     *
     * This method fetches the flight status of the given flight id from the repository in a coroutine.
     * If the flight status is found and a leg arriving at the selected leg's departure airport is identified,
     * it notifies the listener through the onComplete callback.
     *
     * @param flightId The id of the flight whose status is to be retrieved.
     * @param onComplete Callback function to be executed upon successful retrieval of the previous flight status.
     */
    fun getPreviousFlightStatus(
        flightId: String?,
        onComplete: (() -> Unit)
    ) {
        // A null id does nothing at all: no loading state, no error flag and no callback.
        if (flightId != null) {
            viewModelScope.launch(dispatcher.ioDispatcher) {
                // Show progress view
                setLoading(true)

                val flightStatus = flightStatusRepository.fetchFlightStatusById(flightId)

                if (flightStatus != null) {
                    // Despite the name, this holds the departure airport code of the currently
                    // selected leg.
                    val previousLeg = getSelectedLeg()?.let {
                        getSelectedLeg()?.flightStatus?.flightLegs?.getOrNull(it.legIndex)
                            ?.departure
                            ?.airportCode
                    }

                    // Picks the last non-cancelled leg of the fetched flight that arrives where
                    // the selected leg departs, ignoring case. For example, if the selected leg
                    // departs "CDG" and the fetched legs are AMS→LHR and LHR→cdg, the index is 1.
                    // With no selected leg the airport is null, nothing matches, and the index is
                    // -1.
                    val index = flightStatus.flightLegs
                        .indexOfLast { !it.isCancelled() && it.arrival.airportCode.equals(previousLeg, ignoreCase = true) }
                    if (index != -1) {
                        updatePreviousLeg(FlightStatusResultLeg(flightStatus, index))
                        // The callback is only invoked on a match, and it is switched to the main
                        // dispatcher so it can drive UI work.
                        withContext(dispatcher.mainImmediateDispatcher) {
                            onComplete()
                        }
                    } else {
                        // A fetched flight with no matching leg is flagged as an error in the same
                        // way as a flight that was not found.
                        onPreviousFlightNotFound(true)
                    }
                } else {
                    onPreviousFlightNotFound(true)
                }

                // Stop loading screen
                setLoading(false)
            }
        }
    }

    /**
     * Resets the disruption certificate flow.
     *
     * This method emits a null value to reset the disruption certificate flow.
     */
    fun resetDisruptionCertificateFlow() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            // Emitting null clears the last Uri for active collectors; with no replay, later
            // collectors never see either value.
            mutableUriFlow.emit(null)
        }
    }
}
