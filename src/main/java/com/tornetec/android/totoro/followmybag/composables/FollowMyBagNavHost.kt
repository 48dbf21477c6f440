/*
 * Hosts a small navigation flow for baggage issues: a baggage screen as the start destination, a
 * web screen that takes a URL argument, and a contact/support bottom sheet. The composable builds
 * one bottom-sheet navigator and a nav controller over it, wraps the NavHost in a modal sheet
 * layout, and sends every system back press through handleBackButton. buildNavGraph registers the
 * three destinations against the route constants at the end of the file. The sheet's two options
 * forward to the optional FMBActions and then close the sheet.
 */
package com.tornetec.android.totoro.followmybag.composables

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppModalBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberAppBottomSheetNavigator
import com.tornetec.android.totoro.contactussupportbottomsheet.ContactUsSupportBottomSheet
import com.tornetec.android.totoro.followmybag.interfaces.FMBActions
import com.tornetec.android.totoro.mytrips.baggageissues.BaggageIssuesWebScreen
import com.tornetec.android.totoro.mytrips.baggageissues.BaggageScreenNavigation

@Composable
fun FollowMyBagNavHost(
    showContactUs: Boolean = false,
    actions: FMBActions? = null,
    onBackClick: () -> Unit,
) {
    val bottomSheetNavigator = rememberAppBottomSheetNavigator(skipHalfExpanded = true)
    // The controller is built on the same navigator the sheet layout receives, so bottomSheet
    // destinations render inside AppModalBottomSheetLayout.
    val navController = rememberNavController(bottomSheetNavigator)
    // The cast throws if this is hosted by a context that is not an Activity; handleBackButton
    // needs the Activity to call finish.
    val context = LocalContext.current as Activity
    // remember keeps this flag only across recompositions, so it starts over at true when the
    // composable re-enters composition or the activity is recreated.
    val shouldFollowMyBagBeVisible = remember { mutableStateOf(true) }

    AppModalBottomSheetLayout(navigator = bottomSheetNavigator) {
        // Intercepting back here means the default pop no longer happens, so handleBackButton must
        // pop non-start routes itself.
        BackHandler {
            handleBackButton(navController, onBackClick, context,shouldFollowMyBagBeVisible)
        }
        NavHost(
            navController = navController,
            startDestination = BAGGAGE_ROUTE,
        ) {
            buildNavGraph(navController, showContactUs, actions)
        }
    }
}

// On the start destination the first back press calls onBackClick, later ones finish the activity.
private fun handleBackButton(
    navController: NavHostController,
    onBackClick: () -> Unit,
    context: Activity,
    shouldFollowMyBagBeVisible: MutableState<Boolean>,
) {
    // Null when nothing is on the back stack, which falls through to the popBackStack branch.
    val currentRoute = navController.currentBackStackEntry?.destination?.route

    if (currentRoute == BAGGAGE_ROUTE) {
        if (shouldFollowMyBagBeVisible.value) {
            onBackClick()
            shouldFollowMyBagBeVisible.value = false
        } else {
            context.finish()
        }
    } else {
        // Any other route, including the web screen and the sheet, returns to the previous
        // destination.
        navController.popBackStack()
    }

}


private fun NavGraphBuilder.buildNavGraph(
    navController: NavHostController,
    showContactUs: Boolean,
    actions: FMBActions?,
) {
    composable(BAGGAGE_ROUTE) {
        BaggageScreenNavigation(navController) {
            navController.popBackStack()
        }
    }
    // The URL fills the path segment of BAGGAGE_WEB_VIEW_ROUTE and is declared as a string
    // argument.
    composable(
        route = BAGGAGE_WEB_VIEW_ROUTE,
        arguments = listOf(navArgument(BAGGAGE_WEB_VIEW_URL_ARGUMENT) { type = NavType.StringType }),
    ) { backStackEntry ->
        backStackEntry.arguments?.let { bundle ->
            BaggageIssuesWebScreen(bundle.getString(BAGGAGE_WEB_VIEW_URL_ARGUMENT)) {
                navController.popBackStack()
            }
        }
    }
    bottomSheet(CONTACT_US_SUPPORT_BOTTOMSHEET_ROUTE) {
        NavAppBottomSheet(
            title = stringResource(R.string.contact_bottom_sheet_title),
            onDismiss = {
                navController.popBackStack()
            },
        ) {
            // If actions is null, either option only closes the sheet.
            ContactUsSupportBottomSheet(
                showContactUs,
                {
                    actions?.onContactUsClick()
                    navController.popBackStack()
                },
                {
                    actions?.onSupportClick()
                    navController.popBackStack()
                }
            )
        }
    }
}

private const val BAGGAGE_ROUTE = "TAG_BAGGAGE_ISSUES"
private const val BAGGAGE_WEB_VIEW_URL_ARGUMENT = "TAG_BAGGAGE_WEB_VIEW_URL"
/**
 * The placeholder text must equal BAGGAGE_WEB_VIEW_URL_ARGUMENT, or the argument declared in
 * buildNavGraph will not bind to this segment.
 */
private const val BAGGAGE_WEB_VIEW_ROUTE = "TAG_BAGGAGE_WEB_VIEW/{TAG_BAGGAGE_WEB_VIEW_URL}"
private const val CONTACT_US_SUPPORT_BOTTOMSHEET_ROUTE = "TAG_CONTACT_US_SUPPORT"
