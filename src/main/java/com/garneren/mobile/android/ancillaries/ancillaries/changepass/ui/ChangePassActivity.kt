/*
 * Hosts the change-pass Compose screen. It reads an AncillariesInput from the intent extras and
 * hands it to a Koin-created view model. onCreate first subscribes to the view model's output,
 * then builds a themed NavHost inside a bottom-sheet layout. The main route draws ChangePassScreen
 * only once viewData is non-null. createIntent writes the extra under the same key that the lazy
 * input reads back.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.model.ChangePassViewData
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui.composables.ChangePassScreen
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui.navigation.ChangePassNavigation
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivity
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChangePassActivity : AncillaryActivity() {

    /**
     * Read lazily on first access, which is when the view model is created. It is null if there
     * are no extras, or if the extra is missing or not an AncillariesInput.
     */
    private val input by lazy {
        intent?.extras?.let {
            // From API 33 on, the typed getParcelable overload is used; older versions use the
            // untyped call with a safe cast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    EXTRA_INPUT,
                    AncillariesInput::class.java
                )
            } else {
                it.getParcelable(EXTRA_INPUT) as? AncillariesInput
            }
        }
    }

    /**
     * Koin passes the input, which may be null, as the view model's parameter; this is what
     * triggers the lazy extraction.
     */
    private val viewModel: ChangePassViewModel by viewModel {
        parametersOf(input)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed before setContent. The !! makes a null emission throw.
        observe(viewModel.output) {
            handleOutput(it!!)
        }
        setContent {
            setContentRoot()
        }
    }

    @Composable
    private fun setContentRoot() {
        AppTheme {
            setupNavHost()
        }
    }

    @OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
    @Composable
    private fun setupNavHost() {
        // The sheet navigator is passed into rememberNavController so that bottomSheet
        // destinations are shown by AppBottomSheetLayout.
        val sheetNavigator = rememberBottomSheetNavigator()
        val navController = rememberNavController(sheetNavigator)
        AppBottomSheetLayout(bottomSheetNavigator = sheetNavigator) {
            navHostContent(navController)
        }
    }

    @Composable
    private fun navHostContent(navController: NavHostController) {
        // Takes over system back for the whole nav host, so every back press goes through
        // handleBackPress.
        BackHandler {
            handleBackPress(navController)
        }
        NavHost(
            navController,
            startDestination = ChangePassNavigation.ChangePassView.route
        ) {
            buildNavGraph()
        }
    }

    // Closes the activity from the start screen, otherwise goes back one destination
    private fun handleBackPress(navController: NavHostController) {
        // If there is no current entry, the comparison is false and the stack is popped instead.
        if (navController.currentBackStackEntry?.destination?.route == ChangePassNavigation.ChangePassView.route) {
            finish()
        } else {
            navController.popBackStack()
        }
    }

    private fun NavGraphBuilder.buildNavGraph() {
        composable(
            route = ChangePassNavigation.ChangePassView.route
        ) {
            renderChangePassView()
        }
        // This route is shown as a sheet over the main screen rather than as a full destination.
        bottomSheet(
            route = ChangePassNavigation.ChangePassBottomSheet.route,
        ) {
        }
    }

    @Composable
    private fun renderChangePassView() {
        // Collection pauses while the activity is below STARTED; while the value is null, nothing
        // is drawn.
        val viewData: ChangePassViewData? by viewModel.viewData.collectAsStateWithLifecycle()

        viewData?.let {
            ChangePassScreen(
                viewModel = viewModel,
                data = it,
                onBackPressed = { finish() }
            )
        }
    }

    /**
     * Companion object
     */
    companion object {
        private const val EXTRA_INPUT = "EXTRA_INPUT"

        @JvmStatic
        fun createIntent(
            context: Context,
            input: AncillariesInput
        ): Intent {
            return Intent(context, ChangePassActivity::class.java).apply {
                // Uses the same key that input reads; on older APIs a value of another type there
                // reads back as null.
                putExtra(EXTRA_INPUT, input)
            }
        }
    }
}
