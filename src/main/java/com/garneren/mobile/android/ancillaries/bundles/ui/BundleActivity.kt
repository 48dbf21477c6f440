package com.garneren.mobile.android.ancillaries.bundles.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.ancillaries.ancillaries.baggage.variationa.composables.BagRulesBottomSheet
import com.garneren.mobile.android.ancillaries.bundles.model.AncillaryItem
import com.garneren.mobile.android.ancillaries.bundles.model.BundleCardData
import com.garneren.mobile.android.ancillaries.bundles.ui.composables.BundleDetailContent
import com.garneren.mobile.android.ancillaries.bundles.ui.composables.BundleListContent
import com.garneren.mobile.android.ancillaries.bundles.ui.composables.Footer
import com.garneren.mobile.android.ancillaries.bundles.ui.composables.MealBottomSheet
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.dialogs.WaitingDialog
import com.garneren.mobile.android.ui.base.util.extensions.observe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class BundleActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_BUNDLE_INPUT = "EXTRA_BUNDLE_INPUT"

        /**
         * Creates an [Intent] to start the [BundleActivity].
         *
         * @param context The context.
         * @param input The [AncillariesInput] for the bundle.
         * @return The [Intent] to start the activity.
         */
        fun createIntent(context: Context, input: AncillariesInput): Intent {
            return Intent(context, BundleActivity::class.java).apply {
                putExtra(EXTRA_BUNDLE_INPUT, input)
            }
        }
    }

    /**
     * The waiting dialog.
     */
    private var waitingDialog: WaitingDialog? = null

    /**
     * The ViewModel for the bundle.
     */
    private val viewModel: BundleViewModel by viewModel { buildParametersHolder() }

    /**
     * The launcher for the activity result.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onActivityResult)

    /**
     * The route for the detail screen.
     */
    private val BUNDLE_NAV_ROUTE_DETAIL = "BUNDLE_NAV_ROUTE_DETAIL"

    /**
     * The route for the list screen.
     */
    private val BUNDLE_NAV_ROUTE_LIST = "BUNDLE_NAV_ROUTE_LIST"

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState If the activity is being re-initialized after
     * previously being shut down then this Bundle contains the data it most
     * recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set Compose content
        setContent {
            ThemeContent()
        }

        // Initialize WaitingDialog
        waitingDialog = WaitingDialog(this, getString(R.string.w))

        // Observe ViewModel loading state and output
        observe(viewModel.waiting) { isShown ->
            toggleWaitingDialog(isShown)
        }
        observe(viewModel.output) { output ->
            handleOutput(output)
        }
    }

    override fun onDestroy() {
        waitingDialog?.dismiss()
        waitingDialog = null
        super.onDestroy()
    }

    /**
     * Called when the activity result is returned.
     *
     * @param result The result of the activity.
     */
    private fun onActivityResult(result: ActivityResult) {
        // Any other result code, including cancel, keeps this screen open so the user lands back
        // on the bundles.
        if (result.resultCode == RESULT_OK) {
            finish() // Close the activity if the child activity returns OK
        }
    }

    /**
     * Builds the parameters holder for the ViewModel.
     *
     * @return The [ParametersHolder] containing the input for the bundle.
     */
    @Suppress("DEPRECATION")
    private fun buildParametersHolder(): ParametersHolder {
        // The typed getParcelableExtra overload exists only from Android 13 (TIRAMISU). Older
        // releases need the untyped call plus a cast, hence the DEPRECATION suppression. A missing
        // or differently typed extra yields null, and that null is what the ViewModel receives.
        val bundleInput = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(
                EXTRA_BUNDLE_INPUT,
                AncillariesInput::class.java
            )
        } else {
            intent?.getParcelableExtra<Parcelable>(EXTRA_BUNDLE_INPUT) as? AncillariesInput
        }

        // This runs lazily on the first access to viewModel inside onCreate, so the launching
        // intent is already set.
        return parametersOf(bundleInput)
    }

    /**
     * Toggles the visibility of the waiting dialog.
     *
     * @param isShown True to show the dialog, false to dismiss it.
     */
    private fun toggleWaitingDialog(isShown: Boolean) {
        // Both calls are null-safe. Values observed before the dialog is created would be ignored,
        // which is why the dialog is built ahead of the observers.
        if (isShown) waitingDialog?.show()
        else waitingDialog?.dismiss()
    }

    /**
     * Handles the output from the ViewModel.
     *
     * @param output The output to handle.
     */
    private fun handleOutput(output: AncillariesOutput?) {
        // Only a non-null activityToOpen is launched. Going through the result launcher lets
        // onActivityResult close this screen when the child returns RESULT_OK.
        output?.activityToOpen?.let { intent ->
            activityResultLauncher.launch(intent)
        }
    }

    /**
     * Themed composable for the bundle screen.
     */
    @Composable
    private fun ThemeContent() {
        AppTheme {
            BundleView()
        }
    }

    @Composable
    private fun BundleView() {
        val localNavController = rememberNavController()

        NavHost(
            navController = localNavController,
            startDestination = BUNDLE_NAV_ROUTE_LIST
        ) {
            composable(BUNDLE_NAV_ROUTE_DETAIL) {
                BundleDetail {
                    // navigateUp returns to the list, which is the only entry below the detail.
                    localNavController.navigateUp()
                }
            }
            composable(BUNDLE_NAV_ROUTE_LIST) {
                BundleList { localNavController.navigate(BUNDLE_NAV_ROUTE_DETAIL) }
            }
        }
    }

    /**
     * The top bar for the bundle list screen.
     */
    @Composable
    private fun BundleListTopBar() {
        // Back in the app bar goes through the dispatcher, so it reaches the same BackHandler as
        // the system back gesture.
        TrinityAppBar(
            title = stringResource(id = R.string.r1),
            onNavigationClick = onBackPressedDispatcher::onBackPressed
        )
    }

    /**
     * The content for the bundle list screen.
     *
     * @param navToDetail Callback to navigate to the detail screen.
     */
    @Composable
    private fun BundleList(navToDetail: () -> Unit = {}) {
        // Collect the list of bundle cards from the ViewModel state flow.
        val bundleCards by viewModel.bundleCardsState.collectAsStateWithLifecycle()

        // Derive whether there are multiple bundles based on the size of the list.
        val kpiSent by remember(bundleCards) {
            // Keying remember on bundleCards rebuilds the derived flag for each new list. The
            // LaunchedEffect below restarts only when the Boolean changes or the screen re-enters
            // composition, not on every recomposition.
            derivedStateOf { bundleCards.size > 1 }
        }

        // Track an event if there are multiple bundles.
        LaunchedEffect(kpiSent) {
            if (kpiSent) {
                viewModel.trackBundlesDisplayed()
            }
        }

        // If there is only one bundle, navigate to its detail screen directly.
        LaunchedEffect(bundleCards) {
            // With exactly one card the list is skipped. The effect is keyed on the list, so it
            // reruns on every new emission and again whenever the list screen re-enters
            // composition.
            if (bundleCards.size == 1) {
                navToDetail()
            }
        }

        // Custom back handler.
        BackHandler {
            // The list is the start destination, so back closes the activity instead of popping
            // the navigation stack.
            finish()
        }

        AppScaffold(
            topBar = { BundleListTopBar() }
        ) {
            // Render the actual bundle list content with click handling.
            BundleListContent(bundleCards) { bundleId ->
                // When a bundle is clicked:
                viewModel.trackBundleClick(bundleId) // Track analytics.
                // The selection is set before navigating so that the detail screen reads the
                // chosen card from bundleCardFlow.
                viewModel.selectBundle(bundleId) // Update the selected bundle in the ViewModel.
                navToDetail() // Navigate to the detail screen.
            }
        }
    }

    /**
     * The detail screen for a specific bundle.
     *
     * @param onBack Callback to navigate back to the bundle list screen.
     */
    @Composable
    private fun BundleDetail(onBack: () -> Unit = {}) {
        val coroutineScope = rememberCoroutineScope()
        // first holds all cards and second the selected card. The initial empty pair means the
        // detail renders no body until the flow emits.
        val bundleCardsState by
            viewModel.bundleCardFlow.collectAsStateWithLifecycle(Pair(emptyList(), null))
        val detailData = bundleCardsState.second
        val firstSegmentLabel by viewModel.firstSegmentLabelState.collectAsStateWithLifecycle()
        val secondSegmentLabel by viewModel.secondSegmentLabelState.collectAsStateWithLifecycle()
        val bagAllowance by viewModel.bagAllowanceState.collectAsStateWithLifecycle()

        // Modal bottom sheet states for meal and baggage.
        val mealBottomSheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )
        val baggageBottomSheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )

        // Derive whether the detail data exists.
        val kpiSent by remember(detailData) {
            derivedStateOf { detailData != null }
        }

        // Track an event if a bundle is selected.
        LaunchedEffect(kpiSent) {
            // This fires when detailData turns non-null, not on each recomposition with the same
            // value.
            if (kpiSent) {
                viewModel.trackBundleValidation()
            }
        }

        // Custom back handler for the detail screen.
        BackHandler {
            // The cart is cleared on every back press from the detail, before either finishing or
            // returning to the list.
            viewModel.clearCart() // Clear the cart.
            // If there was only one bundle, finish the activity. Otherwise, navigate back to the list.
            if (bundleCardsState.first.size == 1) finish() else onBack()
        }

        AppScaffold(
            topBar = { DetailTopBar() },
            bottomBar = { DetailContent() }
        ) {
            // Render the body of the detail screen.
            DetailBody(
                detailData,
                firstSegmentLabel,
                secondSegmentLabel,
                coroutineScope,
                mealBottomSheetState,
                baggageBottomSheetState
            )
        }

        // Render the meal bottom sheet if a meal item exists.
        detailData?.ancillaryItems?.filterIsInstance<AncillaryItem.MealItem>()?.firstOrNull()?.let {
            // Only the first MealItem feeds the sheet; with no meal item, the sheet is not
            // composed.
            MealBottomSheet(it, mealBottomSheetState)
        }

        // Render the baggage bottom sheet if baggage allowance data exists.
        bagAllowance?.let {
            // If bagAllowance is null, no baggage sheet is composed, and showing
            // baggageBottomSheetState has nothing to display.
            BagRulesBottomSheet(bottomSheetState = baggageBottomSheetState, bagAllowance = it)
        }
    }

    /**
     * The top bar for the bundle detail screen.
     */
    @Composable
    private fun DetailTopBar() {
        // The dispatcher routes this to the detail BackHandler, so the cart clearing applies to
        // the app bar button too.
        TrinityAppBar(
            title = stringResource(id = R.string.k1),
            onNavigationClick = onBackPressedDispatcher::onBackPressed
        )
    }

    /**
     * The footer content for the bundle detail screen.
     */
    @Composable
    private fun DetailContent() {
        Footer {
            viewModel.trackBundleDisplay()
            // Tracking is recorded before the output update, which may in turn reach handleOutput
            // through the observed input.
            viewModel.updateOutput(this)
        }
    }

    /**
     * The body of the bundle detail screen.
     *
     * @param data The bundle card data.
     * @param firstSegmentLabel The label for the first segment.
     * @param secondSegmentLabel The label for the second segment.
     * @param coroutineScope The coroutine scope.
     * @param mealBottomSheetState The state of the meal bottom sheet.
     * @param baggageBottomSheetState The state of the baggage bottom sheet.
     */
    @Composable
    private fun DetailBody(
        data: BundleCardData?,
        firstSegmentLabel: String?,
        secondSegmentLabel: String?,
        coroutineScope: CoroutineScope,
        mealBottomSheetState: ModalBottomSheetState,
        baggageBottomSheetState: ModalBottomSheetState
    ) {
        // A null card renders an empty body while the scaffold, top bar and footer still show.
        data?.let {
            BundleDetailContent(
                bundleTitle = it.title,
                paxCount = it.paxNumber,
                origin = firstSegmentLabel.orEmpty(),
                destination = secondSegmentLabel.orEmpty(),
                passengerName = it.passengerName,
                ancillaryItems = it.ancillaryItems,
                price = it.actualPrice,
                initialPrice = it.initialPrice,
                onChangeSeatClick = {
                    viewModel.trackProductSelected(ProductClass.SEAT)
                    startActivity(viewModel.createSeatMapIntent(this))
                },
                onMealInfoClick = {
                    coroutineScope.launch {
                        // show() is a suspend call that returns after the sheet animation, so
                        // tracking runs only once the sheet is shown.
                        mealBottomSheetState.show()
                        viewModel.trackProductRemoved(ProductClass.MEAL)
                    }
                },
                onBaggageInfoClick = {
                    coroutineScope.launch {
                        // The same ordering applies here, with the baggage sheet shown first and
                        // LUGGAGE tracked afterwards.
                        baggageBottomSheetState.show()
                        viewModel.trackProductRemoved(ProductClass.LUGGAGE)
                    }
                }
            )
        }
    }
}
