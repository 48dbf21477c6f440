/*
 * Hosts the emergency contact flow as a two-screen navigation graph, a contact list and an edition
 * screen, with one view model shared by both. Tapping add or edit on the list records a tracking
 * call on the view model, then navigates to the edition route, passing a contact id only for
 * edits. While the lifecycle is at least started, a true value from the view model's result events
 * navigates back up.
 */
package com.garneren.mobile.android.profileui.emergencycontact.ui.composables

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

import com.garneren.mobile.android.profileui.common.model.Route
import com.garneren.mobile.android.profileui.emergencycontact.ui.EmergencyContactViewModel
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible

import kotlinx.coroutines.launch

@Composable
fun EmergencyContactNavHost(
    viewModel: EmergencyContactViewModel,
    finish: () -> Unit
) {
    val navController = rememberNavController()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying on Unit starts this once, but collection runs in the lifecycle owner's scope.
    // flowWithLifecycle pauses collection below STARTED and resumes it afterwards.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycleScope.launch {
            viewModel.resultEvents
                .flowWithLifecycle(
                    lifecycleOwner.lifecycle,
                    Lifecycle.State.STARTED,
                )
                .collect { shouldNavigateUp ->
                    if (shouldNavigateUp) {
                        // A false event is ignored, so the current screen stays.
                        navController.navigateUp()
                    }
                }
        }
    }

    NavHost(
        navController = navController,
        startDestination = Route.ProfileList.value
    ) {
        composable(route = Route.ProfileList.value) {
            EmergencyContactScreen(
                viewModel = viewModel,
                onAddClicked = {
                    viewModel.trackAddContact()
                    navController.navigate(Route.ProfileEdition.value)
                },
                onEditClicked = { idContact ->
                    viewModel.trackEdit()
                    navController.navigate(Route.ProfileEdition.value + "?" + idContact)
                },
                onBackClicked = {
                    finish()
                }
            )
        }

        composable(
            route = "${Route.ProfileEdition.value}?{ID}",
            arguments = listOf(navArgument("ID") {
                type = NavType.StringType
                // Being nullable lets the add path reach this screen with a null contactId.
                nullable = true
            }
            )) {
            EmergencyContactEditionScreen(
                viewModel = viewModel,
                contactId = it.arguments?.getString("ID"),
                onBackClicked = {
                    navController.popBackStackIfPossible()
                }
            )
        }
    }
}
