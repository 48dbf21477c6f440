// ConstraintLayout publishes these members only for its inline functions.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import com.garneren.mobile.android.bookingflow_ui.paxdetails.events.PassengerDetailsPageEvents
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.PassengerDetailsUiState
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TripInfoData
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.CollapsingAppbarScreen
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.util.enums.NotificationActionType
import kotlinx.coroutines.channels.Channel

/**
 * Composable content for a ConstraintLayout that places a collapsing app bar above a bottom action
 * area and then captures the resulting constraints. The start, end and channel states are shared
 * with ApplyConstraintSetAction, which fills start and end on the first capture and sends later
 * ones through the channel.
 */
internal class ConstraintLayoutContent(
    private val channel: Channel<RawConstraintSet>,
    private val compositionSource: Ref<CompositionSource>,
    private val contentTracker: MutableState<Unit>,
    private val defaultTripInfoDetails: TripInfoData?,
    private val end: MutableState<RawConstraintSet?>,
    private val isFormValid: State<Boolean>,
    private val isTimeToThink: State<Boolean>,
    private val onBackPress: () -> Unit,
    private val onClickEvent: (PassengerDetailsPageEvents) -> Unit,
    private val onNotificationAction: (NotificationActionType) -> Unit,
    private val onPassengerClick: (id: String) -> Unit,
    private val onViewFlightDetailsClick: () -> Unit,
    private val onViewPriceSummaryClick: () -> Unit,
    private val passengersDetailsState: PassengerDetailsUiState,
    private val passengersDetailsSuccessState: State<PassengerDetailsUiState.Success?>,
    private val scope: ConstraintLayoutScope,
    private val scrollState: ScrollState,
    private val start: MutableState<RawConstraintSet?>
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        // Writes contentTracker on every composition of this content, so whatever reads that state
        // is tied to these recompositions.
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content; a source that is already set stays as it
        // is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears references and constraints left from the last composition, so createRefs and
        // constrainAs build the set anew each time.
        scope.reset()
        val (appBarRef, contentRef) = scope.createRefs()
        // The app bar runs from the parent's top to the content's top with fill height, so it
        // takes all the space above the bottom area. The lambda is keyed on contentRef, so it is
        // rebuilt only for a new reference.
        val appbarModifier = with(scope) {
            Modifier.constrainAs(
                appBarRef,
                remember(contentRef) {
                    ConstrainToParent(
                        contentRef
                    )
                }
            )
        }
        CollapsingAppbarScreen(
            modifier = appbarModifier,
            title = stringResource(R.string.passengers_title),
            scrollState = scrollState,
            headerImage = PassengerHeaderContent(
                defaultTripInfoDetails,
                passengersDetailsSuccessState
            ),
            onBackPressed = remember(onBackPress) { BackPressAction(onBackPress) },
            showBackButton = true,
            showAppBar = true,
            isCollapsible = true,
            showDivider = false,
            content = PassengerBodyContent(passengersDetailsState, onNotificationAction, onPassengerClick, onViewPriceSummaryClick, onClickEvent)
        )

        // The bottom area only links its bottom to the parent's bottom; remembering the shared
        // object keeps the same lambda on each composition.
        val contentModifier = with(scope) {
            Modifier.constrainAs(
                contentRef,
                remember { ConstrainToBottom }
            )
        }

        AppBottomActionWrapperComposable(
            modifier = contentModifier,
            startContent = FlightDetailsContent(passengersDetailsState, onViewFlightDetailsClick, onClickEvent, isFormValid, isTimeToThink),
        )

        // SideEffect runs after this composition is applied, so the clone the action takes
        // includes the constraints declared above. The action is keyed only on scope and channel.
        SideEffect(remember(scope, channel) { ApplyConstraintSetAction(scope, start, end, channel) })
    }
}
