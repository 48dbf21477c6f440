package com.garneren.mobile.android.airport_maps.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.airport_maps.analytics.AirportMapsEventTracking
import com.garneren.mobile.android.airport_maps.analytics.AirportMapsScreenGTMEventTracking
import com.garneren.mobile.android.common.util.extension.toSingleEvent

class AirportMapsViewModel internal constructor(
    private val eventTracking: AirportMapsEventTracking,
    private val gtmEventTracking: AirportMapsScreenGTMEventTracking,
) : ViewModel() {

    /**
     * Starts as false; setLoading is the only writer in this class.
     */
    private val mutableLoading = MutableLiveData(false)
    /**
     * Observers get the read-only view through toSingleEvent, never the mutable source.
     */
    val loading: LiveData<Boolean> = mutableLoading.toSingleEvent()

    /**
     * Tracks the airport the user selected in the airport list.
     */
    fun onAirportSelected(airportCode: String) {
        eventTracking.trackAirportMapOpened(airportCode)
    }

    /**
     * Tracks the airport list screen when the user leaves it.
     */
    fun onScreenClosed() {
        // The list screen view goes to both tracking channels, and only when the screen is left.
        eventTracking.trackListScreenView()
        gtmEventTracking.trackListScreen()
    }

    /**
     * Tracks the map details screen of the given airport.
     */
    fun onMapOpened(airportCode: String) {
        // Each details view is reported to both channels with the same airport code.
        eventTracking.trackDetailsScreenView(airportCode)
        gtmEventTracking.trackDetailsScreen(airportCode)
    }

    fun setLoading(isLoading: Boolean) {
        mutableLoading.postValue(isLoading)
    }
}
