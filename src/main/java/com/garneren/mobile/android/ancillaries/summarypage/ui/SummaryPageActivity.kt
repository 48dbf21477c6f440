/*
 * Shows a summary page of ancillary products as a Compose list, driven by a Koin-provided
 * SummaryPageViewModel built from the AncillariesInput parcel in the starting intent. The view
 * model's flows feed the header, an optional overselling notification card, one card per ancillary
 * and a price footer. Card callbacks log tracking events, then either open a product screen or
 * remove the product from the cart. Navigation leaves through the view model's output LiveData,
 * whose intent is launched through outputLauncher. Results come back through onOutputResult or
 * onShopSelected, which push data into the view model or finish the activity, and back presses,
 * including the app bar's, always ask for confirmation first.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.common.model.AncillariesOutput
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivityOld
import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.ancillaries.summarypage.ui.composables.Footer
import com.garneren.mobile.android.ancillaries.summarypage.ui.composables.Header
import com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards.MultiFlightAncillaryCard
import com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards.LoungeAncillaryCard
import com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards.SingleAncillaryCard
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.HorizontalStepperComponent
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.dialogs.ConfirmDialog
import com.garneren.mobile.android.ui.base.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SummaryPageActivity : AncillaryActivityOld() {
    /**
     * This is read once, on first access. The viewModel parameter block touches it, so the intent
     * is parsed when the view model is first created.
     */
    private val ancillariesInput: AncillariesInput? by lazy { readAncillariesInput() }
    private val viewModel: SummaryPageViewModel by viewModel { parametersOf(ancillariesInput) }

    /**
     * Both launchers are registered as property initializers, so registration happens during
     * construction, before the activity reaches STARTED as the Activity Result API requires. This
     * one receives results of intents emitted through the view model output.
     */
    private val outputLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onOutputResult(it) }

    /**
     * Receives the result of product screens opened from single and multi-flight cards. Lounge
     * screens use startActivity, so no result comes back here for them.
     */
    private val shopSelectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { this.onShopSelected(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ComposeView(this).apply { setContent { onCreateContent() } })
        // The callback is tied to this activity's lifecycle and stays enabled, so every back press
        // opens the exit dialog instead of closing the screen directly.
        onBackPressedDispatcher.addCallback(this) { showExitConfirmDialog(this) }

        // Output, loading state and errors arrive as LiveData and are handled outside Compose.
        observe(viewModel.output, ::onExitIntentReceive)
        observe(viewModel.waitingLiveData, ::toggleWaitingDialog)
        observe(viewModel.exceptionData, ::showErrorDialog)
    }

    @Composable
    private fun onCreateContent() {
        SummaryPageContent()
    }

    private fun showExitConfirmDialog(callback: OnBackPressedCallback) {
        ConfirmDialog(this).apply {
            setTitle(R.string.i1)
            setMessage(R.string.g1)
            // Only the primary action exits. The secondary one just dismisses the dialog and
            // leaves the screen open.
            setPrimaryAction(R.string.j1, ::onConfirmExit)
            setSecondaryAction(R.string.h1, ::onCancelExit)
        }.show()
    }

    private fun onConfirmExit(di: DialogInterface, i: Int) {
        viewModel.exit(this, true)
        di.dismiss()
    }

    private fun onCancelExit(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    private fun showErrorDialog(e: Exception) {
        // Only the exception message reaches the error display, and that message may be null.
        displayError(messageString = e.message)
    }

    /** Processes a navigation output controlled by the view model. */
    private fun onExitIntentReceive(output: AncillariesOutput?) {
        // Each part is optional and is applied in this order: launch the next screen, set this
        // activity's result, then finish if asked. A null output does nothing.
        output?.activityToOpen?.let(outputLauncher::launch)
        output?.result?.let(::setResult)
        if (output?.finishActivity == true) finish()
    }

    /** Manages the output of the intent that opens when the user opens a shop. */
    private fun onShopSelected(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // Cancelled results and results without a NEW_SHOP_ID extra are ignored.
            result.data?.getStringExtra("NEW_SHOP_ID")?.let(viewModel::onShopIdChange)
        }
    }

    @Composable
    private fun SummaryPageContent() {
        // These flows start from null, null and an empty list. Until the view model emits, the
        // first frames have no footer, an empty header id and no cards.
        val price by viewModel.totalPriceFlow.collectAsStateWithLifecycle(initialValue = null)
        val conversationId by viewModel.conversationStateFlow.collectAsStateWithLifecycle(initialValue = null)
        val ancillaries by viewModel.ancillaries.collectAsStateWithLifecycle(initialValue = emptyList())
        val showStepper by viewModel.selectionState

        // This is collected without an initial value, so oversellingError must be a StateFlow.
        // onOutputResult calls setLmpuOversellingError when the opened screen returns code 1002.
        val waitingForOversellingResponse by viewModel.oversellingError.collectAsStateWithLifecycle()
        AppTheme {
            SummaryPageBody(
                price,
                conversationId,
                ancillaries,
                waitingForOversellingResponse,
                showStepper
            )
        }
    }

    @Composable
    private fun SummaryPageBody(
        price: TotalPriceData?,
        conversationId: String?,
        ancillaries: List<Ancillary>?,
        waitingForOversellingResponse: Boolean,
        showStepper: Boolean
    ) {
        val lazyListState = rememberLazyListState()
        // The callback given here only forwards to onCloseSummary, which reports a tracking event
        // through the view model.
        ComposeAnalytics.userLandsOnScreen(
            landOnScreenCallback = { onCloseSummary() }
        )

        AppScaffold(
            topBar = { TopAppBar(lazyListState) },
            bottomBar = { PriceBar(price) },
            content = {
                LazyColumnContent(
                    lazyListState,
                    conversationId,
                    waitingForOversellingResponse,
                    ancillaries,
                    showStepper
                )
            }
        )
    }

    private fun onCloseSummary() {
        viewModel.trackGtmEvent()
    }

    @Composable
    private fun TopAppBar(lazyListState: LazyListState) {
        val title = stringResource(R.string.k1)
        // The navigation click goes through the back dispatcher, so it shows the same exit
        // confirmation as the system back button.
        TrinityAppBar(
            title = title,
            onNavigationClick = { onBackPressedDispatcher.onBackPressed() },
            lazyListState = lazyListState
        )
    }

    @Composable
    private fun PriceBar(price: TotalPriceData?) {
        // No footer is drawn while the price is null. Tapping it tracks a page view, then calls
        // exit without the extra flag that the confirmed exit passes.
        price?.let { Footer(it, { onPriceAction() }) }
    }

    private fun onPriceAction() {
        viewModel.trackPageView()
        viewModel.exit(this)
    }

    @Composable
    private fun LazyColumnContent(
        lazyListState: LazyListState,
        conversationId: String?,
        waitingForOversellingResponse: Boolean,
        ancillaries: List<Ancillary>?,
        showStepper: Boolean
    ) {
        Column {
            // When the view model's selection state is true, the stepper shows two of three
            // segments done.
            if (showStepper) HorizontalStepperComponent(segments = 3, completed = 2)

            // The same lazyListState is also passed to the app bar in TopAppBar, so both work from
            // one scroll state.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = lazyListState,
                contentPadding = PaddingValues(
                    AeroPaddings.padding16,
                    AeroPaddings.padding32,
                    AeroPaddings.padding16,
                    AeroPaddings.padding16
                ),
                verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
            ) {
                buildLazyList(conversationId, waitingForOversellingResponse, ancillaries)
            }
        }
    }

    private fun LazyListScope.buildLazyList(
        conversationId: String?,
        waitingForOversellingResponse: Boolean,
        ancillaries: List<Ancillary>?
    ) {
        // Items are emitted in a fixed order: the header first, then the overselling notice when
        // flagged, then one card per ancillary.
        item {
            HeaderItem(conversationId)
        }
        if (waitingForOversellingResponse) {
            item(content = ComposableSingletons.SummaryPageActivityKt.notificationCardContent)
        }
        // A null list is treated as empty and gives zero cards. Each index is looked up again in
        // the same list to pick the card type.
        items(ancillaries.orEmpty().size) {
            when (val ancillary = ancillaries.orEmpty()[it]) {
                is Ancillary.SingleAncillary -> {
                    SingleAncillaryCard(
                        ancillary,
                        {
                            // Clicking the card body logs click and conversion events, then opens
                            // the product screen for a result that returns through onShopSelected.
                            viewModel.trackAncillaryClick(ancillary)
                            viewModel.trackConversionClick(ancillary.productClass)
                            shopSelectionLauncher.launch(
                                viewModel.createProductIntent(
                                    this@SummaryPageActivity,
                                    ancillary.productClass
                                )
                            )
                        },
                        {
                            // The footer action logs a product view and removes this product class
                            // from the cart.
                            viewModel.trackProductView(ancillary.productClass)
                            viewModel.removeProductFromCart(ancillary.productClass)
                        }
                    )
                }

                is Ancillary.MultiFlightAncillary -> {
                    // This follows the same flow as the single card, but the chosen flight id is
                    // passed into the product intent.
                    MultiFlightAncillaryCard(
                        ancillary,
                        onFlightSelected = { flightId ->
                            viewModel.trackAncillaryClick(ancillary)
                            viewModel.trackConversionClick(ancillary.productClass)
                            shopSelectionLauncher.launch(
                                viewModel.createProductIntent(
                                    this@SummaryPageActivity,
                                    ancillary.productClass,
                                    flightId
                                )
                            )
                        },
                        onFooterClick = {
                            viewModel.trackProductView(ancillary.productClass)
                            viewModel.removeProductFromCart(ancillary.productClass)
                        }
                    )
                }

                is Ancillary.LoungeAncillary -> LoungeAncillaryCard(
                    ancillary,
                    { segmentId ->
                        viewModel.trackAncillaryClick(ancillary)
                        viewModel.trackConversionClick(ancillary.productClass)
                        // Lounge screens open with plain startActivity and the segment id, so any
                        // shop change made there is not read back by this activity.
                        startActivity(
                            viewModel.createProductIntent(
                                this@SummaryPageActivity,
                                ancillary.productClass,
                                segmentId
                            )
                        )
                    },
                    {
                        viewModel.trackProductView(ancillary.productClass)
                        viewModel.removeProductFromCart(ancillary.productClass)
                    }
                )
            }
        }
    }

    @Composable
    private fun LazyItemScope.HeaderItem(conversationId: String?) {
        // A missing conversation id is passed as an empty string.
        Header(conversationId.orEmpty())
    }

    /** Handles the result of the activity opened from a view model output. */
    private fun onOutputResult(result: ActivityResult) {
        // RESULT_OK closes this screen with RESULT_OK as well. Result code 1002 sets the
        // overselling flag in the view model. Any other code is ignored and the summary stays
        // open.
        when (result.resultCode) {
            RESULT_OK -> {
                setResult(RESULT_OK)
                finish()
            }
            1002 -> viewModel.setLmpuOversellingError()
        }
    }


    /** Retrieves the [AncillariesInput] object from the starter intent. */
    private fun readAncillariesInput(): AncillariesInput? =
        intent?.run {
            // From API 33 the typed overload is used, while older versions use the deprecated
            // untyped call with a safe cast. Either way, a null intent or a missing or mismatched
            // extra yields null.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra("EXTRA_ANCILLARIES_INPUT", AncillariesInput::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra<Parcelable>("EXTRA_ANCILLARIES_INPUT") as? AncillariesInput
            }
        }

    companion object {
        /**
         * Stores the input under the same key that readAncillariesInput reads, which is how the
         * view model gets its parameter.
         */
        fun createIntent(context: Context, input: AncillariesInput): Intent =
            Intent(context, SummaryPageActivity::class.java)
                .putExtra("EXTRA_ANCILLARIES_INPUT", input)
    }
}
