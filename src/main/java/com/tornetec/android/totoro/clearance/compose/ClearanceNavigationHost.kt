/*
 * Builds the clearance flow's navigation: a passenger list, one passenger's documents, a document
 * editor, and two bottom sheets for saved documents and a country or state picker.
 * ClearanceNavigationHost makes a nav controller backed by a bottom-sheet navigator and wraps the
 * NavHost in AppBottomSheetLayout, so bottomSheet routes open as sheets over the current screen.
 * Each destination maps its screen's callbacks to ClearanceViewModel calls and then navigates. All
 * destinations share the same view model instances, so state changed in one destination's callback
 * is what the next destination reads. A non-empty passengerId starts the flow at the documents
 * screen instead of the list.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.tornetec.android.totoro.clearance.interfaces.DocumentScannerCallbacks
import com.tornetec.android.totoro.clearance.model.ClearanceFieldType
import com.tornetec.android.totoro.clearance.model.fromFieldName
import com.tornetec.android.totoro.clearance.state.ClearancePassengerSavedDocuments
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceValueSetViewModel
import com.tornetec.android.totoro.clearance.viewmodel.ClearanceViewModel

/**
 * Name of the route argument that carries the field name; the country sheet route declares it and
 * CountryListSheet reads it back from the back stack entry.
 */
private const val PARAM_CLEARANCE_PAX_COUNTRY_TYPE: String = "PARAM_CLEARANCE_PAX_COUNTRY_TYPE"

private const val TAG_CLEARANCE_PAX_COUNTRY_LIST_BS: String = "TAG_CLEARANCE_PAX_COUNTRY_LIST_BS"

private const val TAG_CLEARANCE_PAX_LIST: String = "TAG_CLEARANCE_PAX_LIST"

private const val TAG_CLEARANCE_PAX_DOCS: String = "TAG_CLEARANCE_PAX_DOCS"

private const val TAG_CLEARANCE_PAX_EDIT_DOCS: String = "TAG_CLEARANCE_PAX_EDIT_DOCS"

private const val TAG_CLEARANCE_PAX_SAVED_DOCS_BS: String = "TAG_CLEARANCE_PAX_SAVED_DOCS_BS"

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ClearanceNavigationHost(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    passengerId: String?,
    callback: DocumentScannerCallbacks,
    finishActivityCallback: () -> Unit,
) {
    // With skipHalfExpanded set, sheets open straight to full expansion and skip a half-open
    // state.
    val bottomSheetNavigator = rememberBottomSheetNavigator(
        skipHalfExpanded = true
    )
    // The controller must be created with the bottom-sheet navigator, or the bottomSheet
    // destinations in buildNavGraph would not be shown as sheets.
    val navController = rememberNavController(bottomSheetNavigator)
    AppBottomSheetLayout(bottomSheetNavigator = bottomSheetNavigator) {
        NavHostContent(
            navController = navController,
            passengerId = passengerId,
            viewModel = viewModel,
            finishActivityCallback = finishActivityCallback,
            valueSetViewModel = valueSetViewModel,
            callback = callback
        )
    }
}

/**
 * Callers set the editing or scanning mode first, so the document reset here runs after that mode
 * call and just before the editor opens.
 */
private fun navigateToEditDocs(viewModel: ClearanceViewModel, navController: NavHostController) {
    viewModel.resetPassengerDocument()
    navController.navigate(TAG_CLEARANCE_PAX_EDIT_DOCS)
}

@Composable
private fun NavHostContent(
    navController: NavHostController,
    passengerId: String?,
    viewModel: ClearanceViewModel,
    finishActivityCallback: () -> Unit,
    valueSetViewModel: ClearanceValueSetViewModel,
    callback: DocumentScannerCallbacks
) {
    NavHost(
        navController = navController,
        startDestination = resolveStartDestination(passengerId)
    ) {
        buildNavGraph(viewModel, navController, finishActivityCallback, valueSetViewModel, passengerId, callback)
    }
}

/**
 * An empty id counts as absent, so both null and "" start at the passenger list.
 */
private fun resolveStartDestination(passengerId: String?): String {
    return if (!passengerId.isNullOrEmpty()) TAG_CLEARANCE_PAX_DOCS else TAG_CLEARANCE_PAX_LIST
}

private fun NavGraphBuilder.buildNavGraph(
    viewModel: ClearanceViewModel,
    navController: NavHostController,
    finishActivityCallback: () -> Unit,
    valueSetViewModel: ClearanceValueSetViewModel,
    passengerId: String?,
    callback: DocumentScannerCallbacks
) {
    composable(route = TAG_CLEARANCE_PAX_LIST) {
        PaxListDestination(
            viewModel, navController, finishActivityCallback
        )
    }
    composable(route = TAG_CLEARANCE_PAX_DOCS) {
        PaxDocumentsDestination(
            viewModel, valueSetViewModel, passengerId,
            finishActivityCallback, navController
        )
    }
    composable(route = TAG_CLEARANCE_PAX_EDIT_DOCS) {
        EditDocsDestination(
            viewModel, valueSetViewModel, callback,
            navController
        )
    }
    bottomSheet(route = TAG_CLEARANCE_PAX_SAVED_DOCS_BS) {
        SavedDocsSheet(viewModel, navController, valueSetViewModel)
    }
    // The field name is a path segment, so navigating to
    // "TAG_CLEARANCE_PAX_COUNTRY_LIST_BS/<fieldName>" fills PARAM_CLEARANCE_PAX_COUNTRY_TYPE for
    // this entry.
    bottomSheet(route = "$TAG_CLEARANCE_PAX_COUNTRY_LIST_BS/{$PARAM_CLEARANCE_PAX_COUNTRY_TYPE}") { backStackEntry ->
        CountryListSheet(
            valueSetViewModel, navController, viewModel, backStackEntry
        )
    }
}

@Composable
private fun PaxListDestination(
    viewModel: ClearanceViewModel,
    navController: NavHostController,
    finishActivityCallback: () -> Unit
) {
    // Screen-exit tracking runs before navigating, while the list is still the current
    // destination.
    ClearancePassengerListScreen(
        viewModel = viewModel,
        onPaxClick = {
            viewModel.trackChecklistScreenExit()
            navController.navigate(TAG_CLEARANCE_PAX_DOCS)
        },
        onBackClicked = { finishActivityCallback() }
    )
}

@Composable
private fun PaxDocumentsDestination(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    passengerId: String?,
    finishActivityCallback: () -> Unit,
    navController: NavHostController
) {
    ClearancePassengerDocumentsScreen(
        viewModel,
        valueSetViewModel,
        onBackClicked = {
            if (passengerId.isNotNullOrEmpty()) finishActivityCallback()
            else {
                // When the screen was reached from the list, refresh and selection are both called
                // with null before popping back to the list.
                viewModel.refreshClearances(null)
                viewModel.selectPassengerData(null)
                navController.navigateUp()
            }
        },
        onShowSavedDocClicked = {
            navController.navigate(TAG_CLEARANCE_PAX_SAVED_DOCS_BS)
        },
        onAddDocClicked = {
            viewModel.startEditing()
            navigateToEditDocs(viewModel, navController)
        },
        onAddPrimaryDocClicked = {
            viewModel.scanEditDocument()
            navigateToEditDocs(viewModel, navController)
        }
    )
}

@Composable
private fun EditDocsDestination(
    viewModel: ClearanceViewModel,
    valueSetViewModel: ClearanceValueSetViewModel,
    callback: DocumentScannerCallbacks,
    navController: NavHostController
) {
    ClearanceEditDocumentScreen(
        viewModel = viewModel,
        valueSetViewModel = valueSetViewModel,
        callback = callback,
        onBackClicked = {
            viewModel.resetPassengerDocument()
            navController.navigateUp()
        },
        displayCountryList = {
            navController.navigate("$TAG_CLEARANCE_PAX_COUNTRY_LIST_BS/$it")
        }
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SavedDocsSheet(
    viewModel: ClearanceViewModel,
    navController: NavHostController,
    valueSetViewModel: ClearanceValueSetViewModel
) {
    // The sheet title comes from the saved-documents state: a SavedDocuments state with a string
    // resource in index gives that string, a null index gives a null title, and any other state
    // gives an empty title.
    val uiState = viewModel.getSavedDocumentsUiState().data
    val sheetTitle = when (uiState) {
        is ClearancePassengerSavedDocuments.SavedDocuments -> uiState.index?.let { stringResource(id = it) }
        else -> ""
    }
    NavAppBottomSheet(
        title = sheetTitle,
        onBackPressed = { navController.navigateUp() },
        onDismissed = { viewModel.resetSavedDocuments() },
    ) {
        ClearanceSavedTravelDocuments(
            viewModel,
            valueSetViewModel,
            onAddDocumentClick = {
                viewModel.resetSavedDocuments()
                if (viewModel.hasRequiredDocumentType()) {
                    viewModel.scanEditDocument()
                } else {
                    viewModel.startEditing()
                }
                navigateToEditDocs(viewModel, navController)
            },
            onDismissRequest = {
                viewModel.resetSavedDocuments()
                navController.navigateUp()
            }
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CountryListSheet(
    valueSetViewModel: ClearanceValueSetViewModel,
    navController: NavHostController,
    viewModel: ClearanceViewModel,
    navBackStackEntry: NavBackStackEntry
) {
    val fieldName = navBackStackEntry.arguments?.getString(PARAM_CLEARANCE_PAX_COUNTRY_TYPE)
    // A missing argument, or a name that maps to ClearanceFieldType.Unknown, returns from the
    // composable, so the sheet draws nothing.
    val fieldType = fieldName?.fromFieldName()?.takeIf { it != ClearanceFieldType.Unknown } ?: return
    // Matching is done on fieldName strings: only the State field gets the state list, and every
    // other known field type gets the country list.
    val items = when (fieldType.fieldName) {
        ClearanceFieldType.State.fieldName -> valueSetViewModel.getStateClearances()
        else -> valueSetViewModel.getCountryClearances()
    }
    // When the chosen list is empty, no sheet content is drawn for this route.
    if (items.isNotEmptyCollection()) {
        NavAppBottomSheet(
            title = fieldType.getLocalizedName(context = LocalContext.current),
            onBackPressed = { navController.navigateUp() },
            onDismissed = { viewModel.setFieldState(false, fieldType) }
        ) {
            ClearanceCountryListBottomSheet(
                field = fieldType,
                viewModel = viewModel,
                countryListData = items,
                automationTag = "clearance_edit_document_screen",
                closeCountryList = { navController.navigateUp() }
            )
        }
    }
}
