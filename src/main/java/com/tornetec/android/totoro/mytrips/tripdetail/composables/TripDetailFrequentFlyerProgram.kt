/*
 * Shows a selectable list of frequent flyer programs for one passenger and writes the chosen
 * program back to the shared PassengersViewModel. The rows come from the view model's
 * frequentFlyerPrograms flow, and a one-time effect asks the view model to load that list. Tapping
 * a row stores the program for the passenger at passengerIndex and then calls onBackPressed.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.tornetec.android.totoro.mytrips.tripdetail.viewmodels.PassengersViewModel
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

@Composable
internal fun TripDetailFrequentFlyerProgram(
    viewModel: PassengersViewModel,
    passengerIndex: Int,
    onBackPressed: () -> Unit
) {
    // Starts as an empty list, so the column shows no rows until the flow emits; collection pauses
    // while the lifecycle is below started.
    val programs =
        viewModel.frequentFlyerPrograms.collectAsStateWithLifecycle(initialValue = emptyList())

    // A Unit key makes the load run once each time the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.getFrequentFlyerProgramList()
    }

    LazyColumn(
        modifier = Modifier
            .then(DTFunctionNameModifier("TripDetailFrequentFlyerProgram"))
            .fillMaxWidth()
            .wrapContentSize()
    ) {
        itemsIndexed(programs.value) { index, program ->
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag(
                        tag = "Frequent_flyer_program_${program.code}"
                    )
                    .padding(AeroPaddings.padding16)
                    .clickable {
                        // Saves the selection first, then leaves through the caller's callback.
                        viewModel.updateLoyaltyProgram(passengerIndex, program)
                        onBackPressed()
                    },
                type = AeroTextType.Label.MD.Regular,
                text = program.name.toString()
            )
            // Divider between entries, bottom spacing after the last one
            if (index < programs.value.lastIndex) {
                AppDivider()
            } else {
                // For three programs lastIndex is 2, so rows 0 and 1 get a divider and only row 2
                // gets this spacer.
                Spacer(modifier = Modifier.height(AeroDimensions.dimension48))
            }
        }
    }
}
