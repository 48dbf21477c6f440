package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.cabinclass

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garneren.mobile.android.booking.feature.IBookingFlowFeatureRepository
import com.garneren.mobile.android.bookingflow_ui.common.extension.getCabinClassDrawable
import com.garneren.mobile.android.bookingflow_ui.search.extension.toChoiceItems
import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for providing a list of cabin classes to be displayed in the UI.
 * It retrieves data from [IBookingFlowFeatureRepository], handles selection logic, and exposes the result as a [StateFlow].
 *
 * @property bookingFlowFeatureRepository Implementation of [IBookingFlowFeatureRepository] used to fetch and apply cabin class data.
 * @property dispatcher Provides the coroutine dispatcher on which the cabin classes are loaded.
 */
class CabinClassViewModel(
    private val bookingFlowFeatureRepository: IBookingFlowFeatureRepository,
    private val dispatcher: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts empty, so the UI shows no items until the first load assigns a list.
     */
    private val _cabinClasses = MutableStateFlow<List<AppChoiceItem>>(emptyList())

    /**
     * Exposes the current list of selectable [AppChoiceItem] representing cabin classes.
     * The list is updated after calling [loadCabinClasses].
     */
    val cabinClasses: StateFlow<List<AppChoiceItem>> = _cabinClasses

    /**
     * Triggered when the ViewModel is created.
     *
     * Calls [loadCabinClasses] to populate the initial list.
     */
    init {
        // Loading begins at construction; each later call launches another coroutine, and the last
        // assignment wins.
        loadCabinClasses()
    }

    /**
     * Loads the list of available cabin classes and maps them to [AppChoiceItem] for UI selection.
     * If the booking flow state already holds available cabin classes, they are used.
     * Otherwise, repository data is retrieved and updated.
     *
     * @return A [Job] representing the coroutine loading operation.
     */
    fun loadCabinClasses(): Job = viewModelScope.launch(dispatcher.mainImmediateDispatcher) {
        // The state is read once per load, so later changes reach the list only when loading runs
        // again.
        val state = bookingFlowFeatureRepository.fetchBookingFlowState()
        val cachedCabinclasses = state.availableCabinClassList
        val selectedClass = state.selectedCabinClassCode
        // Only a non-empty cached list is used; otherwise the list comes from the repository.
        if (cachedCabinclasses.isNotEmptyCollection()) {
            _cabinClasses.value = cachedCabinclasses.toChoiceItems(selectedClass)
        } else {
            // Only the item whose code equals the selected code is marked; with codes A, B, C and
            // B selected, only B gets isSelected true, and no match marks none.
            _cabinClasses.value = bookingFlowFeatureRepository.fetchCabinClasses()
                .map { cabinClass ->
                    AppChoiceItem(
                        code = cabinClass.code,
                        label = cabinClass.label,
                        isSelected = cabinClass.code == selectedClass,
                        imageResource = cabinClass.code.getCabinClassDrawable()
                    )
                }
        }
    }

    /**
     * Called when the user selects a cabin class.
     *
     * Delegates the selection to [IBookingFlowFeatureRepository] for persistence or state update.
     *
     * @param selectedCabinClassCode The code of the selected cabin class.
     */
    fun selectCabinClass(selectedCabinClassCode: String) {
        bookingFlowFeatureRepository.setCurrency(selectedCabinClassCode)
    }
}
