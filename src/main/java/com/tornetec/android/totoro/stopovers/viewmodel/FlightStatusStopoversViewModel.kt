package com.tornetec.android.totoro.stopovers.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garneren.mobile.android.cul.flightstatus.IFlightStatusPreferenceRepository
import com.garneren.mobile.android.cul.session.ISessionRepository
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.feature.referencedata.domain.repository.IStopoverRepository
import kotlinx.coroutines.launch

/**
 * Stopovers to pick from for a flight status route search: the origins (or the destinations) of
 * the reference data, paired with the ones this user last searched on the same side.
 */
class FlightStatusStopoversViewModel(
    val isOrigin: Boolean,
    private val stopoverRepository: IStopoverRepository,
    private val flightStatusPreferenceRepository: IFlightStatusPreferenceRepository,
    private val sessionRepository: ISessionRepository
) : ViewModel() {

    private val stopoversData = MutableLiveData<Pair<List<Stopover>, List<Stopover>>>()

    /**
     * First the stopovers of the reference data, then the last searched ones.
     */
    val stopovers: LiveData<Pair<List<Stopover>, List<Stopover>>> = stopoversData

    fun loadStopovers() {
        viewModelScope.launch {
            val all = try {
                if (isOrigin) {
                    stopoverRepository.getOriginStopovers(BOOKING_FLOW)
                } else {
                    stopoverRepository.getDestinationStopovers(BOOKING_FLOW)
                }
            } catch (e: Exception) {
                emptyList()
            }
            // The flight status search saves the departure under true and the arrival under false.
            val lastSearched = sessionRepository.user.identifier?.let {
                flightStatusPreferenceRepository.getStopovers(it, isOrigin)
            }.orEmpty()
            postStopovers(all, lastSearched)
        }
    }

    private fun postStopovers(all: List<Stopover>, lastSearched: List<Stopover>) {
        stopoversData.value = all to lastSearched
    }

    private companion object {
        const val BOOKING_FLOW = "LEISURE"
    }
}
