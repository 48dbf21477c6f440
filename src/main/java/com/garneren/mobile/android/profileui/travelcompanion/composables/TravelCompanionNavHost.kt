/*
 * Hosts a two-screen navigation graph that starts on the profile list and moves to an edition
 * screen for adding or editing an entry. Both screens share the one view model passed in, and a
 * single nav controller handles every move between them. A true value from the view model's
 * refresh flow navigates up. The finish callback is only called from the list's back action.
 */
package com.garneren.mobile.android.profileui.travelcompanion.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kotlinx.coroutines.launch

import com.garneren.mobile.android.profileui.common.model.Route
import com.garneren.mobile.android.profileui.travelcompanion.TravelCompanionViewModel
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible

@Composable
fun TravelCompanionNavHost(
    viewModel: TravelCompanionViewModel,
    finish: () -> Unit
) {
    val navController = rememberNavController()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Refresh events are only collected while the lifecycle is at least STARTED
    LaunchedEffect(Unit) {
        // The collector runs in the lifecycle owner's scope, so it is cancelled when that
        // lifecycle is destroyed, not when this effect leaves composition.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.refreshEventFlow
                .flowWithLifecycle(
                    lifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED
                )
                .collect { shouldRefresh: Boolean ->
                    if (shouldRefresh) {
                        // Navigating up from the edition screen returns to the list. False values
                        // are ignored.
                        navController.navigateUp()
                    }
                }
        }
    }
    NavHost(
        navController = navController,
        startDestination = Route.ProfileList.value,
    ) {
        composable(Route.ProfileList.value) {
            TravelCompanionScreen(
                viewModel = viewModel,
                onAddClicked = {
                    viewModel.trackCancelAction()
                    navController.navigate(Route.ProfileEdition.value)
                },
                onEditClicked = { id ->
                    viewModel.trackSaveAction()
                    navController.navigate("${Route.ProfileEdition.value}?$id")
                },
                onBackClicked = { finish() }
            )
        }

        composable(
            route = "${Route.ProfileEdition.value}?{ID}",
            arguments = listOf(
                navArgument("ID") {
                    type = NavType.StringType
                    // Because the argument is nullable, getString can return null, and that null
                    // is passed to the edition screen as its id.
                    nullable = true
                }
            )
        ) {
            TravelCompanionEditionScreen(
                viewModel = viewModel,
                id = it.arguments?.getString("ID")
            ) {
                // The trailing lambda is the edition screen's completion callback, and it pops the
                // back stack through the shared helper.
                navController.popBackStackIfPossible()
            }
        }
    }
}
