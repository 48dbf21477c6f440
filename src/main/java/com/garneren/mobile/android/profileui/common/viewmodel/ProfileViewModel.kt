/*
 * Base view model for profile screens: subclasses write to the protected mutable flows, and the UI
 * reads the matching read-only views. It holds a waiting flag, an error stream, and value lists
 * for salutations, loyalty programs, countries, states, genders and document types. Each list
 * starts empty until a subclass sets it.
 */
package com.garneren.mobile.android.profileui.common.viewmodel

import androidx.lifecycle.ViewModel
import com.garneren.mobile.android.common.util.livedata.WaitingStateFlow
import com.garneren.mobile.android.profileui.analytics.ProfileErrorGTMEventTracking
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class ProfileViewModel(
    private val profileErrorGTMEventTracking: ProfileErrorGTMEventTracking
) : ViewModel() {
    protected val waitingState = WaitingStateFlow()
    val waitingFlow: StateFlow<Boolean> = waitingState.flow

    /**
     * Has no replay or buffer, so an error emitted while nothing collects is lost, and emit
     * suspends until current collectors take it.
     */
    protected val errors = MutableSharedFlow<Exception>()
    val errorEvents: SharedFlow<Exception> = errors.asSharedFlow()


    protected val salutations = MutableStateFlow<List<ValueSet.SalutationValueSet>>(emptyList())
    val salutationsFlow = salutations.asStateFlow()

    protected val loyaltyPrograms = MutableStateFlow<List<ValueSet.LoyaltyProgramValueSet>>(emptyList())
    val loyaltyProgramsFlow = loyaltyPrograms.asStateFlow()

    protected val countries = MutableStateFlow<List<ValueSet.CountryValueSet>>(emptyList())
    val countriesFlow = countries.asStateFlow()

    /**
     * Starts as (null, empty list); since StateFlow skips equal values, setting an equal pair
     * again does not notify observers.
     */
    protected val countryStates =
        MutableStateFlow<Pair<String?, List<ValueSet.StateValueSet>>>(Pair(null, emptyList()))
    val countryStatesFlow = countryStates.asStateFlow()

    /**
     * Same shape as countryStates but a separate flow, so the two can change independently.
     */
    protected val stateValues =
        MutableStateFlow<Pair<String?, List<ValueSet.StateValueSet>>>(Pair(null, emptyList()))
    val stateValuesFlow = stateValues.asStateFlow()

    protected val genders = MutableStateFlow<List<ValueSet.GenderValueSet>>(emptyList())
    val gendersFlow = genders.asStateFlow()

    protected val documentTypes = MutableStateFlow<List<ValueSet.DocumentTypeValueSet>>(emptyList())
    val documentTypesFlow = documentTypes.asStateFlow()

    fun reportError(errorMessage: String) {
        profileErrorGTMEventTracking.trackError(errorMessage)
    }
}
