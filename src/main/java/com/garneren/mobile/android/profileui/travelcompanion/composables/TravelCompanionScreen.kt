/*
 * Renders the travel companion list screen from three view model flows, collected with lifecycle
 * awareness: a waiting flag, a loyalty program value and the companion list. The top bar and the
 * list share one lazy list state. Adding a companion is offered only when the loyalty program
 * value is non-null and non-empty. It appears as a footer when companions exist, and as the empty
 * screen's button when there are none. View model dialogs are drawn over the scaffold.
 */
package com.garneren.mobile.android.profileui.travelcompanion.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.analytics.constants.ProfileScreenType
import com.garneren.mobile.android.profileui.common.composables.EmptyScreen
import com.garneren.mobile.android.profileui.common.composables.ProfileDialogs
import com.garneren.mobile.android.profileui.common.composables.ProfileFooter
import com.garneren.mobile.android.profileui.common.events.ProfileFooterEvents
import com.garneren.mobile.android.profileui.travelcompanion.TravelCompanionViewModel
import com.garneren.mobile.android.profileui.travelcompanion.model.TravelCompanionData
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Screen displaying the travel companion list
 *
 * @param viewModel instance of [TravelCompanionViewModel]
 * @param onAddClicked add button press action
 * @param onEditClicked edit action for a travel companion, receiving its id
 * @param onBackClicked back button press action
 */
@Composable
fun TravelCompanionScreen(
    viewModel: TravelCompanionViewModel,
    onAddClicked: () -> Unit,
    onEditClicked: (String) -> Unit,
    onBackClicked: () -> Unit
) {
    // Each flow is held as a State and passed on as a State, so the children that read its value
    // recompose when it changes.
    val loadingState = viewModel.waitingFlow.collectAsStateWithLifecycle()
    val loyaltyProgramState = viewModel.loyaltyProgramFlow.collectAsStateWithLifecycle()
    val companionsState = viewModel.companionsFlow.collectAsStateWithLifecycle()

    // Passed to both the app bar and the LazyColumn, so the app bar can react to the list's scroll
    // position.
    val state = rememberLazyListState()

    // Tracks the screen view with the list screen type when the user lands on the screen.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.trackScreenView(ProfileScreenType.ListScreen)
    }

    AppScaffold(topBar = { TopBar(onBackClicked, state) }, bottomBar = { BottomBar(onAddClicked, loyaltyProgramState, companionsState) }) {
        ScreenContent(onAddClicked, state, companionsState, onEditClicked, loadingState, loyaltyProgramState)
    }

    // The trailing callback given to the dialogs navigates back through onBackClicked.
    ProfileDialogs(viewModel) {
        onBackClicked()
    }
}

@Composable
private fun TopBar(onBackClicked: () -> Unit, state: LazyListState) {
    TrinityAppBar(
        modifier = Modifier.automationTag("travel_companion_title"),
        title = stringResource(
            id = R.string.travel_companion_title
        ),
        onNavigationClick = onBackClicked,
        lazyListState = state
    )
}

@Composable
private fun BottomBar(
    onAddClicked: () -> Unit,
    loyaltyProgramState: State<String?>,
    companionsState: State<List<TravelCompanionData>>
) {
    // Both conditions must hold. With no companions, the footer is hidden and the empty screen's
    // button takes its place. With no loyalty program value, no add action is shown anywhere.
    if (loyaltyProgramState.value.isNotNullOrEmpty() && companionsState.getTravelCompanions().isNotEmpty()) {
        ProfileFooter(
            automationPrefix = "travel_companion_",
            saveTextRes = R.string.travel_companion_add,
            profileFooterEvents = {
                if (it == ProfileFooterEvents.OnSave) {
                    // Only the OnSave footer event triggers adding; any other event is ignored.
                    onAddClicked()
                }
            }
        )
    }
}

@Composable
private fun ScreenContent(
    onAddClicked: () -> Unit,
    state: LazyListState,
    companionsState: State<List<TravelCompanionData>>,
    onEditClicked: (String) -> Unit,
    loadingState: State<Boolean>,
    loyaltyProgramState: State<String?>
) {
    // The empty screen waits until loading ends. While the waiting flag is true, the list branch
    // is taken even for an empty list, so the empty state does not flash before data arrives.
    if (!loadingState.value && companionsState.getTravelCompanions().isEmpty()) {
        EmptyScreen(
            automationPrefix = "travel_companion_",
            imageRes = R.drawable.travel_companion_empty,
            textRes = R.string.travel_companion_empty,
            buttonTextRes = if (loyaltyProgramState.value.isNotNullOrEmpty()) R.string.travel_companion_add else null,
            onButtonClick = if (loyaltyProgramState.value.isNotNullOrEmpty()) onAddClicked else null
        )
    } else {
        LazyColumn(
            state = state,
            contentPadding = PaddingValues(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
        ) {
            populateList(companionsState, onEditClicked)
        }
    }
}

/**
 * With a null key, items are identified by position, and every item has the same null content
 * type.
 */
private fun LazyListScope.populateList(
    companionsState: State<List<TravelCompanionData>>,
    onEditClicked: (String) -> Unit
) = items(
    items = companionsState.getTravelCompanions(),
    key = null,
    contentType = { null },
    itemContent = { item ->
        TravelCompanionCard(
            data = item, automationPrefix = "travel_companion__${item.id}"
        ) {
            // Edit forwards the tapped companion's id to the caller.
            onEditClicked(item.id)
        }
    }
)

/**
 * Reads the current list value. Reading it during composition ties recomposition to list changes.
 */
private fun State<List<TravelCompanionData>>.getTravelCompanions() = this.value
