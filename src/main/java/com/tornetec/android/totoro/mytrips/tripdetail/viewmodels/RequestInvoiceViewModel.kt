/*
 * Loads a cached reservation by booking code together with country reference data, builds an
 * invoice form from them, and exposes the result through uiState as Success or Error. Drop-down
 * and text edits replace the matching field in the current Success state with a validated copy.
 * sendInvoiceRequest turns the fields into a request posted to the reservation's related link and
 * reports the outcome in requestStatus, or writes a server validation message into the matching
 * field. isLoading is true while either coroutine runs. Edits are ignored, and sends report Error,
 * until a load has produced Success.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.feature.referencedata.data.repository.IReferenceDataRepository
import com.garneren.mobile.android.travelapi.reservation.exceptions.ReservationException
import com.garneren.mobile.android.ui.base.compose.components.form.model.AppFormInputFieldState
import com.tornetec.android.totoro.mytrips.invoice.extension.withValidatedValue
import com.tornetec.android.totoro.mytrips.invoice.extension.withValue
import com.tornetec.android.totoro.mytrips.invoice.helper.RequestInvoiceFormHelper
import com.tornetec.android.totoro.mytrips.invoice.models.InvoiceRequestStatus
import com.tornetec.android.totoro.mytrips.invoice.state.RequestInvoiceUiState
import com.tornetec.android.totoro.util.extensions.toSortedChoiceItems
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RequestInvoiceViewModel(
    private val bookingCode: String,
    private val reservationRepository: IReservationRepository,
    private val referenceDataRepository: IReferenceDataRepository,
    private val stringProvider: StringProvider,
    private val dispatcher: DispatcherProvider
) : ViewModel() {

    // ── UI state ─────────────────────────────────────────────────────────────

    private val _uiState = MutableStateFlow<RequestInvoiceUiState?>(null)
    /**
     * Stays null until the first load finishes, then holds either Success or Error.
     */
    val uiState: StateFlow<RequestInvoiceUiState?> = _uiState.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _requestStatus = MutableStateFlow<InvoiceRequestStatus?>(null)
    val requestStatus: StateFlow<InvoiceRequestStatus?> = _requestStatus.asStateFlow()

    /**
     * Re-reads the latest state on each access, so it is null before loading completes or after a
     * load error, which is what makes every mutator bail out early.
     */
    private val currentSuccess: RequestInvoiceUiState.Success?
        get() = _uiState.value as? RequestInvoiceUiState.Success

    // ── Init ─────────────────────────────────────────────────────────────────

    init {
        loadInvoiceForm()
    }

    // ── Public API ───────────────────────────────────────────────────────────

    /**
     * Updates the value of the drop-down field whose id is the first element of
     * [dropDownFieldSelectedData] with the second element.
     */
    fun onDropDownFieldSelected(dropDownFieldSelectedData: Pair<String, String>) {
        val (fieldId, optionCode) = dropDownFieldSelectedData
        // Selections are dropped when there is no Success state or no drop-down has this id;
        // filterIsInstance also means a text field sharing the id is never matched here.
        val success = currentSuccess ?: return
        val field = success.invoiceFormFields
            .filterIsInstance<AppFormInputFieldState.DropDownField>()
            .find { it.id == fieldId } ?: return
        updateFieldValue(field, optionCode)
    }

    fun onTextFieldChanged(field: AppFormInputFieldState.TextField, newValue: String) {
        updateFieldValue(field, newValue)
    }

    fun sendInvoiceRequest() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                _isLoading.emit(true)
                // With no Success state this exception reaches the generic catch below, so the
                // status becomes Error.
                val success = currentSuccess ?: throw Exception("Invalid state")
                // Invoice link of the reservation, empty when absent
                val invoiceUrl = success.reservationDetails.links?.related ?: ""

                // Build the request DTO from current field values
                val invoiceRequest = RequestInvoiceFormHelper.toInvoiceRequest(success.invoiceFormFields)

                reservationRepository.requestInvoice(invoiceUrl, invoiceRequest)
                // The status persists until clearRequestStatus sets it back to null.
                _requestStatus.value = InvoiceRequestStatus.Success
            } catch (e: ReservationException.InputFieldValidationException) {
                // Map server validation error to the corresponding field, report Error when it cannot be mapped
                val success = currentSuccess ?: run { _requestStatus.value = InvoiceRequestStatus.Error; return@launch }
                // This branch is checked before the generic one, so the catch below only sees
                // other failures; a message-less or unmatched error still ends as Error.
                val errorMessage = e.message ?: run { _requestStatus.value = InvoiceRequestStatus.Error; return@launch }
                val fields = success.invoiceFormFields
                // indexOfFirst gives -1 when no field has the error path, and getOrNull(-1) is
                // null, so an unknown path reports Error.
                val index = fields.indexOfFirst { it.id == e.errorPath }
                val field = fields.getOrNull(index) ?: run { _requestStatus.value = InvoiceRequestStatus.Error; return@launch }
                val updatedFields = fields.toMutableList()
                // Writing by index keeps the field in its original position; requestStatus is left
                // as it was on this path.
                updatedFields[index] = field.withValue(errorMessage)
                _uiState.value = success.copy(invoiceFormFields = updatedFields)
            } catch (e: Exception) {
                _requestStatus.value = InvoiceRequestStatus.Error
            } finally {
                // Resets loading on every exit, including an early return from the validation branch.
                _isLoading.emit(false)
            }
        }
    }

    /**
     * StateFlow skips values equal to the current one, so clearing to null lets a later identical
     * status, for example a second Error, be emitted again.
     */
    fun clearRequestStatus() {
        _requestStatus.value = null
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    /** Replaces the field with the same id by its validated new value. */
    private fun updateFieldValue(field: AppFormInputFieldState, newValue: String) {
        val success = currentSuccess ?: return
        // map keeps list order and size; every field whose id matches is replaced, and all others
        // are kept as they are.
        val updatedFields = success.invoiceFormFields.map { f ->
            if (f.id == field.id) f.withValidatedValue(newValue, stringProvider) else f
        }
        _uiState.value = success.copy(invoiceFormFields = updatedFields)
    }

    /**
     * Being public, it can be called again; each call emits a freshly built form, discarding any
     * values entered so far.
     */
    fun loadInvoiceForm() {
        viewModelScope.launch(dispatcher.ioDispatcher) {
            try {
                _isLoading.emit(true)

                // Retrieve the cached reservation for the booking code
                val reservation = reservationRepository.getCachedReservation(bookingCode)
                    ?: throw Exception("Reservation not found for booking code: $bookingCode")

                // Takes the country flow's current value once instead of collecting it, so later
                // updates to the country data do not rebuild the form.
                val countryChoices = referenceDataRepository.observeCountryPairs().value.toSortedChoiceItems()

                _uiState.emit(
                    RequestInvoiceUiState.Success(
                        reservationDetails = reservation,
                        invoiceFormFields = RequestInvoiceFormHelper.buildFormFields(
                            countryList = countryChoices,
                            stringProvider = stringProvider
                        )
                    )
                )
            } catch (e: Exception) {
                // Error replaces any earlier Success, so edits and sends stop having effect until
                // a later load succeeds.
                _uiState.emit(RequestInvoiceUiState.Error(e))
            } finally {
                _isLoading.emit(false)
            }
        }
    }
}
