/*
 * Builds the card display model from a card state and a dashboard state, or returns null. The
 * dashboard is read first, then the card state decides the result: only a success holding data
 * yields a model. That model uses the decoded recto and verso images, the member name from the
 * session repository, data.cin and the tier fields.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard

import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState
import com.tornetec.android.totoro.dashboard.util.extensions.decodeBase64

private class FbCardCombiner(
    private val viewModel: DashboardViewModel
) {

    suspend operator fun invoke(
        flyingBlueCardState: FbState<FBCard>?,
        flyingBlueDashboardState: FbState<Dashboard?>
    ): FbCardModel? {
        // An error state still carries a value, so the tier fields can be filled even when the
        // dashboard state is an error; any other state leaves the dashboard null.
        val dashboard = when (flyingBlueDashboardState) {
            is FbState.Success -> {
                flyingBlueDashboardState.data
            }
            is FbState.Error -> {
                flyingBlueDashboardState.value
            }
            else -> null
        }
        return when (flyingBlueCardState) {
            is FbState.Success -> {
                // A success without data returns null, just like a null or non-success card state.
                val data = flyingBlueCardState.data ?: return null
                val frontImage = data.recto.decodeBase64()
                val backImage = data.verso.decodeBase64()
                // Tier label should be null if it shouldn't be displayed
                val tierLabel = dashboard?.tierLabel?.takeIf { viewModel.featureRepository.isTierLabelEnabled() }
                FbCardModel(
                    frontImage,
                    backImage,
                    tierLabel,
                    viewModel.sessionRepository.getMemberName(),
                    data.cin,
                    dashboard?.tierLevel?.label ?: ""
                )
            }
            else -> null
        }
    }
}
