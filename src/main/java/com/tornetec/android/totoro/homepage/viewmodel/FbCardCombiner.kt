/*
 * Merges a Flying Blue card state and a dashboard state into one card model. The dashboard state
 * is handled first and updates the view model as a side effect: an error clears the tier-level
 * loading and success flags, and a success pushes the dashboard into the view model. The card
 * state then decides the result. Loading gives a placeholder, success gives a filled model, and
 * any other state gives null.
 */
package com.tornetec.android.totoro.homepage.viewmodel

import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.FBCard
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbCardModel
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.FbState

internal class FbCardCombiner(
    private val viewModel: HomepageViewModel
) {
    operator fun invoke(
        fbCardState: FbState<FBCard>,
        fbDashboardState: FbState<Dashboard>
    ): FbCardModel? {
        // Pre-compute dashboard derived values
        val dashboard = when (fbDashboardState) {
            is FbState.Error -> {
                viewModel.topSectionTierLevelData =
                    viewModel.topSectionTierLevelData.copy(isLoading = false, isSuccess = false)
                // The error state's value is still used as the dashboard, so tier fields below may
                // come from it.
                fbDashboardState.value
            }

            is FbState.Success -> {
                viewModel.updateFlyingBlueDashboard(fbDashboardState.data)
                fbDashboardState.data
            }

            else -> null
        }

        return when (fbCardState) {
            // -----------------------------
            // LOADING
            // -----------------------------
            is FbState.Loading -> {
                FbCardModel(
                    recto = null,
                    verso = null,
                    walletUrl = null,
                    isLoading = true
                )
            }

            // -----------------------------
            // SUCCESS
            // -----------------------------
            is FbState.Success -> {
                val recto = viewModel.getEncodedBytes(fbCardState.data.recto)
                val verso = viewModel.getEncodedBytes(fbCardState.data.verso)

                // The wallet URL is the dashboard tier label, kept only when
                // isSaveFbCardToGPayEnabled is true and null otherwise.
                val walletUrl = dashboard
                    ?.tierLabel
                    ?.takeIf { viewModel.featureRepository.isSaveFbCardToGPayEnabled }

                val userName = viewModel.sessionRepository.user.fullName


                val cin = fbCardState.data.cin
                // Status is empty text when there is no dashboard or no tier level.
                val status = dashboard?.tierLevel?.label.orEmpty()

                FbCardModel(
                    recto = recto,
                    verso = verso,
                    walletUrl = walletUrl,
                    fbNumber = cin,
                    fbUserName = userName,
                    fbStatus = status
                )
            }

            else -> null
        }
    }
}
