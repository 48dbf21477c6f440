/*
 * Runs the travel document flow in Compose, with a list screen as the start destination and an
 * edition screen whose route carries a type code and an optional id. Both screens share the
 * caller's view model. The host watches the model's updates flow and navigates up when it emits
 * true. It also opens the edition screen when a scanned passport or ID card appears. Scanning and
 * leaving the flow are handed back to the caller through onScanClicked and finish.
 */
package com.garneren.mobile.android.profileui.traveldocument.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.profileui.common.model.Route
import com.garneren.mobile.android.profileui.traveldocument.TravelDocumentViewModel
import com.garneren.mobile.android.profileui.traveldocument.model.TravelDocType
import com.garneren.mobile.android.profileui.traveldocument.model.fromCode
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible
import kotlinx.coroutines.launch

@Composable
fun TravelDocumentNavHost(
    viewModel: TravelDocumentViewModel,
    finish: () -> Unit,
    onScanClicked: (TravelDocType) -> Unit,
) {

    val navController = rememberNavController()

    val lifecycleOwner = LocalLifecycleOwner.current
    // Runs once, but collects in the lifecycle scope through flowWithLifecycle, so the updates
    // flow is only collected while the owner is at least STARTED.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycleScope.launch {
            viewModel.updates
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    if (it) {
                        navController.navigateUp()
                    }
                }
        }
    }

    val scannedDocument = viewModel.scannedDocument

    // Keyed on scannedDocument, so this runs again each time the property changes, while document
    // types other than passport or ID card are ignored. The list and edition callbacks reset the
    // property to null, so a later scan counts as a new value and triggers this again.
    LaunchedEffect(scannedDocument){
        viewModel.scannedDocument?.let {
            val docType = when(it.documentType){
                DocumentType.PASSPORT -> TravelDocType.PASSPORT
                DocumentType.ID_CARD -> TravelDocType.ID_CARD
                else -> null
            }
            if (docType != null) {
                // The route has no query part, so the edition screen receives a null ID and treats
                // the document as new.
                navController.navigate(Route.ProfileEdition.value + "/" + docType.code)
            }
        }
    }

    NavHost(
        navController = navController,
        startDestination = Route.ProfileList.value,
    ) {
        buildNavGraph(
            viewModel,
            navController,
            onScanClicked,
            finish,
        )
    }
}

private fun NavGraphBuilder.buildNavGraph(
    model: TravelDocumentViewModel,
    navController: NavHostController,
    onScanClicked: (TravelDocType) -> Unit,
    finish: () -> Unit,
) {

    // Every action clears scannedDocument before navigating or scanning, so a stale scan cannot
    // reopen the edition screen.
    composable(Route.ProfileList.value) {
        TravelDocumentScreen(
            viewModel = model,
            onAddClicked = {
                model.trackAddDocumentClick(it)
                model.scannedDocument = null
                navController.navigate(Route.ProfileEdition.value + "/" + it.code)
            },
            onScanClicked = {
                model.trackTravelDocView(it)
                model.scannedDocument = null
                onScanClicked(it)
            },
            onEditClicked = { profileType, id ->
                model.trackDocTypeSelected(profileType.code)
                model.scannedDocument = null
                navController.navigate(Route.ProfileEdition.value + "/" + profileType.code + "?" + id)
            },
            onBackClicked = finish
        )
    }

    // TYPE is a required path segment. ID follows the question mark and may be absent, because the
    // add and scan paths leave it out.
    composable(
        route = Route.ProfileEdition.value + "/{TYPE}?{ID}",
        arguments = listOf(
            navArgument("TYPE") {
                type = NavType.StringType
                nullable = false
            },
            navArgument("ID") {
                type = NavType.StringType
                nullable = true
            },
        )
    ) { backStackEntry ->
        val type = fromCode(backStackEntry.arguments?.getString("TYPE"))
        // The onScanAgain callback first pops back to the list and then asks the caller to scan
        // the same document type again.
        TravelDocumentEditionScreen(
            viewModel = model,
            docType = type,
            documentId = backStackEntry.arguments?.getString("ID"),
            onScanAgain = {
                model.scannedDocument = null
                navController.popBackStackIfPossible()
                onScanClicked(type)
            },
            onBackClicked = { navController.popBackStackIfPossible() },
        )
    }
}
