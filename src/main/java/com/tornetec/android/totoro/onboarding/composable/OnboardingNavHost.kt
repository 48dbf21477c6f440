/*
 * Builds the onboarding navigation graph: a full-screen market destination as the start route and
 * a bottom-sheet market picker, both sharing one OnboardingMarketViewModel and one nav controller.
 * AppBottomSheetLayout wraps the NavHost so the bottom-sheet navigator given to
 * rememberNavController has a place to show the sheet route. Tapping the country selector opens
 * the sheet, and picking an entry or pressing back pops it. Continuing from the market screen
 * records, applies and saves the chosen country code, then calls onMarketSelected.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.tornetec.android.totoro.onboarding.composable

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.tornetec.android.totoro.onboarding.viewmodel.OnboardingMarketViewModel
import com.tornetec.android.totoro.settings.model.SettingMenu

@Composable
internal fun OnboardingNavHost(onboardingMarketViewModel: OnboardingMarketViewModel, onMarketSelected: () -> Unit) {
    // This same navigator instance must go to both rememberNavController and AppBottomSheetLayout;
    // otherwise the bottomSheet route has no layout to show it in.
    val bottomSheetNavigator: BottomSheetNavigator = rememberBottomSheetNavigator(true)
    val navController = rememberNavController(bottomSheetNavigator)
    val context = LocalContext.current

    AppBottomSheetLayout(bottomSheetNavigator = bottomSheetNavigator) {
        OnboardingNavHostContent(
            navController = navController,
            viewModel = onboardingMarketViewModel,
            context = context,
            onMarketSelected = onMarketSelected,
        )
    }
}

@Composable
private fun OnboardingNavHostContent(
    navController: NavHostController,
    viewModel: OnboardingMarketViewModel,
    context: Context,
    onMarketSelected: () -> Unit,
) {
    // The route strings must match those registered in registerNavGraph and used by
    // navigateToMarketPicker, since navigating to an unregistered route fails at runtime.
    NavHost(
        navController = navController,
        startDestination = "onboarding_market",
    ) {
        registerNavGraph(
            viewModel = viewModel,
            navController = navController,
            context = context,
            onMarketSelected = onMarketSelected,
        )
    }
}

private fun NavGraphBuilder.registerNavGraph(
    viewModel: OnboardingMarketViewModel,
    navController: NavHostController,
    context: Context,
    onMarketSelected: () -> Unit,
) {
    composable("onboarding_market") {
        MarketDestination(
            viewModel = viewModel,
            navController = navController,
            context = context,
            onMarketSelected = onMarketSelected,
        )
    }

    // Registered with bottomSheet rather than composable, so the picker opens over the market
    // screen, which stays on the back stack beneath it.
    bottomSheet("onboarding_market_picker_sheet") {
        MarketPickerSheet(
            navController = navController,
            viewModel = viewModel,
        )
    }
}

@Composable
private fun MarketDestination(
    viewModel: OnboardingMarketViewModel,
    navController: NavHostController,
    context: Context,
    onMarketSelected: () -> Unit,
) {
    OnboardingMarketScreen(
        viewModel = viewModel,
        onCountrySelectorClick = { navigateToMarketPicker(navController = navController) },
        onContinue = { country ->
            onMarketCodeSelected(
                viewModel = viewModel,
                onMarketSelected = onMarketSelected,
                context = context,
                countryCode = country,
            )
        },
    )
}

private fun navigateToMarketPicker(navController: NavHostController) {
    navController.navigate("onboarding_market_picker_sheet")
}

/**
 * The calls run in a fixed order: onMarketSelected on the view model, then applyCountrySelection
 * with the context, then saveCountrySetting. The caller's onMarketSelected runs only after all
 * three have returned.
 */
private fun onMarketCodeSelected(
    viewModel: OnboardingMarketViewModel,
    onMarketSelected: () -> Unit,
    context: Context,
    countryCode: String,
) {
    viewModel.onMarketSelected(countryCode)
    viewModel.applyCountrySelection(context, countryCode)
    viewModel.saveCountrySetting(countryCode)
    onMarketSelected()
}

@Composable
private fun ColumnScope.MarketPickerSheet(
    navController: NavHostController,
    viewModel: OnboardingMarketViewModel,
) {
    // The title comes from the titleId of the COUNTRY_LANGUAGE_ID settings menu entry, and back
    // pops the sheet.
    NavAppBottomSheet(
        title = stringResource(SettingMenu.COUNTRY_LANGUAGE_ID.titleId),
        onBackPressed = { dismissMarketPickerSheet(navController) },
    ) {
        MarketPickerSheetContent(
            viewModel = viewModel,
            navController = navController,
        )
    }
}

@Composable
private fun ColumnScope.MarketPickerSheetContent(
    viewModel: OnboardingMarketViewModel,
    navController: NavHostController,
) {
    // backAction pops the sheet after the selector has applied the picked country, returning to
    // the market screen. Unlike onContinue, this path neither saves the setting nor calls
    // onMarketSelected.
    OnboardingMarketSelectorScreen(
        viewModel = viewModel,
        backAction = { dismissMarketSelectorScreen(navController) },
    )
}

/**
 * Both dismiss helpers pop the top back-stack entry, which is the sheet while it is showing.
 */
private fun dismissMarketPickerSheet(navController: NavHostController) {
    navController.popBackStack()
}

private fun dismissMarketSelectorScreen(navController: NavHostController) {
    navController.popBackStack()
}
