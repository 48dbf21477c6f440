/*
 * Shows a scrollable list of state names from the view model, and tapping one stores it on the
 * view model and then runs the back callback. State codes are collected with lifecycle awareness,
 * and loading is started once when the list enters composition. Each row is followed by a divider,
 * except the last, which gets bottom space instead.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.AllianzFusionViewModel
import com.garneren.mobile.android.travelapi.customer.entity.response.common.ValueSet
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

@Composable
internal fun AllianzFusionStateCodeList(
    viewModel: AllianzFusionViewModel,
    onBackPressed: () -> Unit
) {
    // Starts as null, so nothing is drawn until the flow emits; an emitted empty list draws an
    // empty column.
    val stateCodes: List<ValueSet.StateValueSet>? by viewModel.stateCodes.collectAsStateWithLifecycle(null)
    val context = LocalContext.current

    // The Unit key runs the load once per entry into composition, not on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadStateCodes(context)
    }

    stateCodes?.also { states ->
        LazyColumn {
            itemsIndexed(states) { index, state ->
                AppText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("allianz_fusion_detail_state_code_list_selected_state")
                        .padding(AeroPaddings.padding16)
                        .clickableDebounce {
                            // Storing the choice before invoking the back callback means the
                            // previous screen can read it once the list is dismissed.
                            viewModel.selectState(state)
                            onBackPressed.invoke()
                        },
                    text = state.name,
                    type = AeroTextType.Headline.SM,
                    textAlign = TextAlign.Start
                )
                // With three states, indices 0 and 1 get a divider and index 2 gets the spacer.
                if (index < states.size - 1) {
                    AppDivider()
                } else {
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension48))
                }
            }
        }
    }
}
