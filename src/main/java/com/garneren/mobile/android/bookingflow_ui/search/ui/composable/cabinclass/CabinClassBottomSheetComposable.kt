package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.cabinclass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.selectors.AppChoiceItemSelectionComposable

/**
 * A bottom sheet composable that allows the user to select a cabin class.
 * It displays a list of available cabin classes retrieved from the [CabinClassViewModel],
 * and notifies when a selection is made via [onSelectionComplete].
 *
 * @param viewModel The view model that provides the list of selectable cabin class items.
 * @param automationTagPrefix A tag used to identify components in automated UI tests.
 * @param landOnScreenCallback Callback triggered when the bottom sheet is first displayed.
 * @param onSelectionComplete Optional callback triggered after a cabin class is selected.
 */
@Composable
fun CabinClassBottomSheet(
    viewModel: CabinClassViewModel,
    automationTagPrefix: String,
    landOnScreenCallback: () -> Unit,
    onSelectionComplete: (() -> Unit)? = null
) {
    // The list is collected only while the lifecycle is at least STARTED, and the view model's
    // current value is shown on return.
    val cabinClassItems by viewModel.cabinClasses.collectAsStateWithLifecycle()
    // landOnScreenCallback fires on the ON_CREATE lifecycle event.
    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback,
    )

    AppChoiceItemSelectionComposable(
        automationTagPrefix = automationTagPrefix,
        itemsList = cabinClassItems,
        onItemSelected = { cabinClass ->
            viewModel.selectCabinClass(cabinClass.code)
            // Runs only after the view model call returns, so it always follows the selection.
            onSelectionComplete?.invoke()
        }
    )
}
