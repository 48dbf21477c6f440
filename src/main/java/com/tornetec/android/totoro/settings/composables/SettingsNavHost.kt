/*
 * Builds the settings navigation graph: a main list screen, full-screen notification and calendar
 * screens, and two routes shown as bottom sheets over other screens. The requested menu picks the
 * start route; a sheet menu instead starts at the main list and is recorded so a launched effect
 * can navigate to it once. One view model, scoped to the current ViewModelStoreOwner, is shared by
 * the list and both sheets. Back presses and screen back callbacks go through a helper that pops
 * the stack or, at the root, finishes the hosting activity, optionally with RESULT_OK.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.tornetec.android.totoro.settings.composables

import android.app.Activity
import androidx.compose.material.ExperimentalMaterialApi
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.tornetec.android.totoro.settings.activity.CookieSettingsActivity
import com.tornetec.android.totoro.settings.model.SettingMenu
import com.tornetec.android.totoro.settings.viewmodels.SettingsViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Nav host of the settings screens, including the ones shown in a NavAppBottomSheet.
 *
 * @param menu the setting menu to open first; bottom sheet menus are opened over the main settings screen
 *
 */
@Composable
fun SettingsNavHost(menu: SettingMenu) {
    // checkNotNull throws IllegalStateException with this message when no owner is provided, so
    // the host fails fast instead of creating an unscoped view model.
    val settingsViewModel = koinViewModel<SettingsViewModel>(viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    })
    val bottomSheetNavigator = rememberBottomSheetNavigator(true)
    val navController = rememberNavController(bottomSheetNavigator)
    val context = LocalContext.current
    // Holds a sheet menu waiting to be opened; it is written as a side effect of the derived state
    // below and cleared by the launched effect.
    val bottomSheetStartDestination = remember { mutableStateOf<SettingMenu?>(null) }
    // Re-created when menu changes. Example: DARK_MODE records DARK_MODE as pending and yields
    // NONE, so the graph starts at the main list; NOTIFICATIONS_ID yields itself and starts there
    // directly. A sheet route is therefore never the start destination.
    val nonBottomSheetSettingMenuStartDestination = remember(menu) {
        derivedStateOf {
            when (menu) {
                SettingMenu.COUNTRY_LANGUAGE_ID, SettingMenu.DARK_MODE -> {
                    bottomSheetStartDestination.value = menu
                    SettingMenu.NONE
                }
                else -> menu
            }
        }
    }
    // Keyed on the state holder, not its value, so clearing the value does not restart the effect;
    // setting it back to null keeps the sheet from being navigated to again.
    LaunchedEffect(bottomSheetStartDestination) {
        bottomSheetStartDestination.value?.let { sheetDestination ->
            navController.navigate(sheetDestination.name)
            bottomSheetStartDestination.value = null
        }
    }
    // Routes the system back press through the same pop-or-finish rule as the screens' own back
    // buttons.
    BackHandler {
        navController.popBackStackOrFinishActivity(context)
    }
    AppBottomSheetLayout(bottomSheetNavigator = bottomSheetNavigator) {
        NavHost(
            navController = navController,
            startDestination = nonBottomSheetSettingMenuStartDestination.value.name
        ) {
            composable(route = SettingMenu.NONE.name) {
                SettingsScreen(
                    viewmodel = settingsViewModel,
                    onSettingClicked = { menu ->
                        settingsViewModel.onSettingMenuClicked(menu)
                        when (menu) {
                            // Privacy settings open a separate activity; every other menu
                            // navigates by its enum name, so that name must match a route declared
                            // in this graph.
                            SettingMenu.PRIVACY_SETTINGS -> context.startActivity(
                                CookieSettingsActivity.createIntent(
                                    context
                                )
                            )
                            else -> navController.navigate(menu.name)
                        }
                    },
                    onBackClicked = {
                        navController.popBackStackOrFinishActivity(context)
                    }
                )
            }
            composable(route = SettingMenu.NOTIFICATIONS_ID.name) {
                SettingsNotificationsScreen(
                    onBackClick = {
                        navController.popBackStackOrFinishActivity(context)
                    }
                )
            }
            composable(route = SettingMenu.CALENDAR_ID.name) {
                SettingsCalendarScreen(
                    isFromOnBoarding = (nonBottomSheetSettingMenuStartDestination.value == SettingMenu.CALENDAR_ID),
                    onBack = { finishWithResult ->
                        navController.popBackStackOrFinishActivity(context, finishWithResult)
                    }
                )
            }
            // Sheets pop directly without the finish check because a sheet is never the start
            // destination, so some entry always sits below it.
            bottomSheet(route = SettingMenu.COUNTRY_LANGUAGE_ID.name) {
                NavAppBottomSheet(
                    title = stringResource(SettingMenu.COUNTRY_LANGUAGE_ID.titleId),
                    onBackPressed = {
                        navController.popBackStack()
                    }
                ) {
                    SettingsMarketScreen(
                        viewModel = settingsViewModel,
                        backAction = {
                            navController.popBackStack()
                        }
                    )
                }
            }
            bottomSheet(route = SettingMenu.DARK_MODE.name) {
                NavAppBottomSheet(
                    title = stringResource(SettingMenu.DARK_MODE.titleId),
                    onBackPressed = {
                        navController.popBackStack()
                    }
                ) {
                    SettingsDarkModeScreen(
                        viewModel = settingsViewModel,
                        onBack = {
                            navController.popBackStack()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Pops one entry, or, when the current entry is the root, finishes the activity held by context.
 */
private fun NavHostController.popBackStackOrFinishActivity(
    context: Context,
    setFinishWithResult: Boolean = false
) {
    // No previous entry means the current screen is the root; for example, backing out of
    // NOTIFICATIONS_ID when the host started there finishes the activity.
    if (previousBackStackEntry == null) {
        // When context is not an Activity, the cast yields null and nothing is set or finished.
        val activity = (context as? Activity)
        if (setFinishWithResult) {
            activity?.setResult(Activity.RESULT_OK)
        }
        activity?.finish()
    } else {
        popBackStack()
    }
}
