/*
 * Runs a baggage purchase flow in Compose, driven by a view model built from the parcelable input
 * in the launching intent. The view model's route flow picks which of four named destinations the
 * NavHost shows, and each navigation clears the back stack so only the current screen remains. The
 * view model's output and special-bag URIs are observed, and turned into a result via handleOutput
 * or into an external view intent. System back, and the back actions of the loading, error and
 * purchase screens, all lead to exitAncillary on the view model.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables.AmexBagTermsAndConditionsScreen
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables.BagErrorScreen
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables.BagLoadingScreen
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationb.composables.BagPurchaseScreen
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observeFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity for executing the variation B baggage purchase feature.
 * It displays a navigation host with different composables based on the current bag route.
 *
 */
class BagPurchaseActivity : AncillaryActivity() {

    /**
     * Lazy, so the intent is read only on first access, which happens when the view model is first
     * created; it is null when the extra is absent or holds another type.
     */
    private val input: AncillariesInput? by lazy {
        extractInput()
    }

    /**
     * The possibly null input is passed to the view model's constructor through Koin parameters.
     */
    private val viewModel: BagPurchaseViewModel by viewModel {
        parametersOf(input)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this activity as lifecycle owner, so it is removed on destroy; while
        // enabled it replaces the default finish, so back always goes through the view model.
        onBackPressedDispatcher.addCallback(this) {
            handleBackPressed()
        }

        observeValues()

        setContent { NavHostScreen() }

    }

    private fun observeValues() {

        observeFlow(
            flowToObserve = viewModel.output.asFlow(),
            action = ::onOutput
        )

        observeFlow(
            flowToObserve = viewModel.specialBagUri,
            action = ::openUri
        )
    }

    private fun handleBackPressed() {
        viewModel.exitAncillary(this@BagPurchaseActivity, true)
    }

    private fun openUri(uri: Uri) {
        // ACTION_VIEW leaves the choice of handler app to the system; if starting it throws, the
        // user stays on the current screen.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            startActivity(intent)
        } catch (e: Exception) {

        }
    }

    @Composable
    private fun NavHostScreen() {
        val navController = rememberNavController()

        val navigationFlow = viewModel.routeFlow
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on Unit, so the collector is started once per entry into composition;
        // flowWithLifecycle pauses collection while the activity is below STARTED.
        LaunchedEffect(Unit) {
            lifecycleOwner.lifecycleScope.launch {
                navigationFlow.flowWithLifecycle(
                    lifecycleOwner.lifecycle, Lifecycle.State.STARTED
                ).collect { route ->
                    if (navController.currentDestination?.route != route.name) {
                        // Navigates only when the route name differs from the current destination,
                        // e.g. a second "Error" emission after a failed retry leaves the existing
                        // error screen in place instead of stacking another.
                        navController.navigate(route.name) {
                            configureOptions()
                        }
                    }
                }
            }
        }

        AppTheme {
            navHostContent(navController)
        }
    }

    @Composable
    private fun navHostContent(navController: NavHostController) {
        // These route strings must equal the name values emitted on routeFlow; navigating to an
        // unknown route throws.
        NavHost(
            navController = navController,
            startDestination = "Loading"
        ) {
            buildNavGraph(navController = navController)
        }
    }

    private fun NavOptionsBuilder.configureOptions() {
        // popUpTo(0) clears the whole back stack, so system back reaches the activity callback
        // rather than a previous screen.
        popUpTo(0)
    }

    private fun extractInput(): AncillariesInput? {
        return intent?.let {
            // API 33 and above use the typed overload; older versions use the untyped call with a
            // safe cast, so a mismatched type gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getParcelableExtra(EXTRA_INPUT, AncillariesInput::class.java)
            else
                it.getParcelableExtra(EXTRA_INPUT) as? AncillariesInput
        }
    }

    private fun NavGraphBuilder.buildNavGraph(navController: NavHostController) {
        composable("Loading") {
            loadingScreen()
        }

        composable("Error") {
            errorScreen()
        }

        composable("BagPurchase") {
            purchaseScreen(navController)
        }

        composable("AmexBagTermsAndConditions") {
            termsScreen(navController)
        }
    }

    @Composable
    private fun AnimatedContentScope.loadingScreen() {
        BagLoadingScreen(
            onBackPressed = onBackPressedDispatcher::onBackPressed
        )
    }

    @Composable
    private fun AnimatedContentScope.errorScreen() {
        BagErrorScreen(
            onReloadClick = ::retryLoad,
            onBackPressed = onBackPressedDispatcher::onBackPressed
        )
    }

    /**
     * Retry does not navigate directly; the shown screen changes only when a new route arrives or
     * a screen uses the controller.
     */
    private fun retryLoad() {
        viewModel.loadBaggageDetail()
    }

    @Composable
    private fun AnimatedContentScope.purchaseScreen(navController: NavHostController) {
        BagPurchaseScreen(
            viewModel = viewModel,
            navController = navController,
            onBackPressed = onBackPressedDispatcher::onBackPressed
        )
    }

    @Composable
    private fun AnimatedContentScope.termsScreen(
        navController: NavHostController
    ) {
        // The button text is read from the current amexBenefitState value when composed and is
        // null if no value is set.
        AmexBagTermsAndConditionsScreen(
            viewModel = viewModel,
            navController = navController,
            acceptButtonText = viewModel.amexBenefitState.value?.cta
        )
    }

    private fun onOutput(output: AncillariesOutput?) {
        // Assumes a non-null output and passes it to the base class's handleOutput.
        handleOutput(output!!)
    }

    companion object {

        /**
         * Callers must supply non-null input here, even though extractInput tolerates a missing
         * extra.
         */
        fun createIntent(context: Context, input: AncillariesInput): Intent {
            return Intent(context, BagPurchaseActivity::class.java).apply {
                putExtra(EXTRA_INPUT, input)
            }
        }

        /**
         * The same key is used for writing in createIntent and reading in extractInput.
         */
        private const val EXTRA_INPUT = "EXTRA_INPUT"
    }
}
