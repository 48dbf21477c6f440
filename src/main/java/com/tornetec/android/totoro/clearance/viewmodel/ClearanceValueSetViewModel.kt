/*
 * Loads country and state value sets from the customer component and answers code-to-name lookups
 * against whatever has been loaded so far. Countries are fetched once through
 * getCountriesValueSet. States are fetched per country code when setSelectedCountry receives a new
 * code. Each load raises the waiting counter behind isLoading before the call and lowers it in
 * finally, so the count stays balanced when a call throws. Failures surface through error. Lookups
 * read the current flow values, so before a load finishes they return an empty string or an empty
 * list.
 */
package com.tornetec.android.totoro.clearance.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.toSingleEvent
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.common.util.livedata.WaitingLiveData
import com.garneren.mobile.android.travelapi.customer.CustomerComponent
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.tornetec.android.totoro.clearance.interfaces.DocumentScannerCallbacks
import com.tornetec.android.totoro.clearance.model.ClearancePair
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ClearanceValueSetViewModel(
    private val customerComponent: CustomerComponent,
    private val appDateFormatter: AppDateFormatter,
    private val apiDomain: String
) : ViewModel() {

    private val waitingLiveData = WaitingLiveData()
    val isLoading: LiveData<Boolean> = waitingLiveData

    private val countryValueSets = MutableStateFlow<List<ValueSet.CountryValueSet>>(emptyList())
    private val stateValueSets = MutableStateFlow<List<ValueSet.StateValueSet>>(emptyList())
    /**
     * Despite its name, this holds the last country code passed to setSelectedCountry. It is used
     * only to skip reloading states for the same country.
     */
    private val selectedStateCode = MutableLiveData<String>()
    private var documentScannerCallbacks: DocumentScannerCallbacks? = null

    private val mutableError = MutableLiveData<Exception>()
    val error: LiveData<Exception> = mutableError.toSingleEvent()

    fun getCountriesValueSet(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                waitingLiveData.increment()
                // A null result is stored as an empty list, so later lookups return empty values
                // instead of failing.
                countryValueSets.value =
                    customerComponent.getCountryValueSetsForLocale(apiDomain, context) ?: emptyList()
            } catch (e: Exception) {
                // postValue is needed here because this coroutine runs on Dispatchers.IO, where
                // setting a LiveData value directly is not allowed.
                mutableError.postValue(e)
            } finally {
                waitingLiveData.decrement()
            }
        }
    }

    /**
     * Parses with the given pattern, or "yyyy-MM-dd" when none is given, in the default format
     * locale, then re-renders as a medium-style app date. A null or empty input returns an empty
     * string.
     */
    fun formatDate(dateString: String?, dateFormat: String?): String {
        return try {
            dateString
                ?.takeIf { it.isNotNullOrEmpty() }
                ?.let {
                    SimpleDateFormat(
                        dateFormat ?: "yyyy-MM-dd",
                        Locale.getDefault(Locale.Category.FORMAT)
                    ).parse(it)
                }
                ?.let { appDateFormatter.formatDate(it, AppDateFormatType.Medium) } ?: ""
        } catch (e: Exception) {
            // A text that doesn't match the pattern, or an invalid pattern, comes back unchanged
            // rather than as an empty string.
            dateString ?: ""
        }
    }

    /**
     * Codes are matched ignoring case. An unknown code, or a list that hasn't loaded yet, gives an
     * empty string.
     */
    fun getStateName(code: String): String = stateValueSets.value.firstOrNull { it.code.equals(code, true) }?.name ?: ""
    fun getCountryName(code: String): String = countryValueSets.value.firstOrNull { it.code.equals(code, true) }?.name ?: ""

    fun getCountryClearances() = countryValueSets.value.map { ClearancePair(it.code, it.name) }

    fun getStateClearances() = if (stateValueSets.value.isNotEmpty()) {
        stateValueSets.value.map { ClearancePair(it.code, it.name) }
    } else {
        emptyList()
    }

    /**
     * The country picked on the edit screen. A new non-empty code loads that country's states, so
     * the state field can offer them.
     */
    fun setSelectedCountry(code: String) {
        // An empty code is ignored and leaves the previous country's states in place.
        if (code.isNotEmpty() && selectedStateCode.value != code) {
            selectedStateCode.value = code
            updateSelectedStateList(code)
        }
    }

    /**
     * The screen hosting the flow, told when a document of a given type is to be scanned.
     */
    fun setDocumentScannerCallbacks(callbacks: DocumentScannerCallbacks) {
        documentScannerCallbacks = callbacks
    }

    /**
     * This is public, so calling it directly bypasses the duplicate-code check in
     * setSelectedCountry.
     */
    fun updateSelectedStateList(code: String) {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                waitingLiveData.increment()
                // The old list stays visible until this assignment. A null result clears it to
                // empty, so stale states from a previous country don't remain.
                stateValueSets.value = customerComponent.getStateValueSets(code).orEmpty()
            } catch (e: Exception) {
                mutableError.postValue(e)
            } finally {
                waitingLiveData.decrement()
            }
        }
    }
}
