/*
 * Builds the personal-information flow as a navigation graph inside a bottom-sheet layout. One
 * view model instance is passed to the summary screen and all three edit screens, so they share
 * its state. The summary screen's click handlers record an analytics event through the view model
 * and then navigate to an edit route. Each true value on the view model's save-result flow pops
 * the back stack while the lifecycle is at least STARTED. Back on the summary screen calls the
 * caller's finish callback instead of popping.
 */
package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.profileui.analytics.constants.PersonalInformationType
import com.garneren.mobile.android.profileui.personalinformation.model.Route
import com.garneren.mobile.android.profileui.personalinformation.ui.PersonalInformationViewModel
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PersonalInformationNavHost(
    viewModel: PersonalInformationViewModel,
    finish: () -> Unit,
) {
    // With half-expanded skipped, sheets move straight between hidden and fully expanded.
    val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    // The controller is built with the bottom-sheet navigator, and that same instance is handed to
    // AppBottomSheetLayout below, so both work on one navigator.
    val navController = rememberNavController(bottomSheetNavigator)

    // Pop the back stack whenever the view model emits true
    val saveResultFlow = viewModel.saveResultFlow
    val lifecycleOwner = LocalLifecycleOwner.current

    // The Unit key starts this effect once when the composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        // Launching in lifecycleScope ties the collector's lifetime to the lifecycle owner rather
        // than to this effect.
        lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the lifecycle drops below STARTED and resumes when it returns,
            // so no pop runs while the screen is in the background.
            saveResultFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { shouldNavigateBack ->
                    if (shouldNavigateBack) {
                        // False values are ignored, and each true value pops exactly one entry.
                        navController.popBackStack()
                    }
                }
        }
    }

    AppBottomSheetLayout(bottomSheetNavigator) {
        PersonalInformationNavHostContent(
            viewModel = viewModel,
            navController = navController,
            finish = finish
        )
    }
}

@Composable
private fun PersonalInformationNavHostContent(
    viewModel: PersonalInformationViewModel,
    navController: NavHostController,
    finish: () -> Unit,
) {
    // The summary route is the start destination, so it sits at the bottom of the back stack,
    // under any edit screen.
    NavHost(
        navController = navController,
        startDestination = Route.PersonalInformation.value
    ) {
        buildNavGraph(viewModel, navController, finish)
    }
}

private fun NavGraphBuilder.buildNavGraph(
    viewModel: PersonalInformationViewModel,
    navController: NavHostController,
    finish: () -> Unit,
) {
    // The summary destination alone gets finish, because back there leaves the whole flow.
    personalInformationDestination(
        viewModel = viewModel,
        navController = navController,
        finish = finish
    )
    emailEditionDestination(viewModel, navController)
    phoneEditionDestination(viewModel, navController)
    addressEditionDestination(viewModel, navController)
}

private fun NavGraphBuilder.personalInformationDestination(
    viewModel: PersonalInformationViewModel,
    navController: NavHostController,
    finish: () -> Unit,
) {
    composable(Route.PersonalInformation.value) {
        PersonalInformationScreen(
            viewModel = viewModel,
            onPersonalInformationClicked = { navigateToEmailEdition(viewModel, navController) },
            onPhoneNumbersClicked = { navigateToPhoneEdition(viewModel, navController) },
            onAddressesClicked = { navigateToAddressEdition(viewModel, navController) },
            onBackClicked = { finish() },
        )
    }
}

private fun NavGraphBuilder.emailEditionDestination(
    viewModel: PersonalInformationViewModel,
    navController: NavHostController,
) {
    composable(Route.EmailEdition.value) {
        EmailEditionScreen(
            viewModel = viewModel,
            onBackClicked = { navController.popBackStackIfPossible() }
        )
    }
}

private fun NavGraphBuilder.phoneEditionDestination(
    viewModel: PersonalInformationViewModel,
    navController: NavHostController,
) {
    composable(Route.PhoneEdition.value) {
        PhoneEditionScreen(
            viewModel = viewModel,
            onBackClicked = { navController.popBackStackIfPossible() }
        )
    }
}

private fun NavGraphBuilder.addressEditionDestination(
    viewModel: PersonalInformationViewModel,
    navController: NavHostController,
) {
    composable(Route.AddressEdition.value) {
        AddressEditionScreen(
            viewModel = viewModel,
            onBackClicked = { navController.popBackStackIfPossible() }
        )
    }
}

private fun navigateToEmailEdition(
    viewModel: PersonalInformationViewModel,
    navController: NavHostController,
) {
    // The analytics type matches the route opened next, and tracking is done before navigate is
    // called.
    viewModel.trackEditClick(PersonalInformationType.EmailAddress)
    navController.navigate(Route.EmailEdition.value)
}

private fun navigateToPhoneEdition(
    viewModel: PersonalInformationViewModel,
    navController: NavHostController,
) {
    // Recorded as PhoneNumbers before the phone edit route is pushed.
    viewModel.trackEditClick(PersonalInformationType.PhoneNumbers)
    navController.navigate(Route.PhoneEdition.value)
}

private fun navigateToAddressEdition(
    viewModel: PersonalInformationViewModel,
    navController: NavHostController,
) {
    // Recorded as PostalAddress before the address edit route is pushed.
    viewModel.trackEditClick(PersonalInformationType.PostalAddress)
    navController.navigate(Route.AddressEdition.value)
}
