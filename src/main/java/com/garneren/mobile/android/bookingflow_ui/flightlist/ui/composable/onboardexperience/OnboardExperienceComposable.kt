/*
 * Renders the onboard experience screen for one flight. It gets a view model from Koin, built with
 * the flight index, and observes that view model's tab and cabin flows. Their current values go to
 * OnboardExperienceDetails inside a scaffold whose app bar calls onBackClicked. The app bar's
 * title and subtitle come from fixed string resources, while the caller's optional subtitle
 * reaches only the details content.
 */
package com.garneren.mobile.android.bookingflow_ui.flightlist.ui.composable.onboardexperience

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.flightlist.ui.OnboardExperienceViewModel
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun OnboardExperienceComposable(
    flightIndex: Int,
    subtitle: String? = null,
    onBackClicked: () -> Unit
) {
    val viewModel = koinViewModel<OnboardExperienceViewModel>(
        parameters = { parametersOf(flightIndex) }
    )

    // Collection pauses while the lifecycle is below STARTED, and each new value recomposes the
    // scaffold content.
    val tabs = viewModel.tabInformation.collectAsStateWithLifecycle()
    val cabins = viewModel.cabinInformation.collectAsStateWithLifecycle()

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.onboard_experience_title),
                subtitle = stringResource(R.string.onboard_experience_subtitle),
                onNavigationClick = onBackClicked
            )
        }
    ) {
        OnboardExperienceDetails(
            subtitle = subtitle,
            tabs = tabs.value,
            cabins = cabins.value
        )
    }
}
