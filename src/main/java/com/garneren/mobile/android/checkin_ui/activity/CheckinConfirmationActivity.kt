/*
 * Runs the check-in confirmation screen. It reads the booking code, passenger count, ancillary
 * flag and success type from the launching intent and passes them to a Koin-built view model. It
 * then renders a themed Compose navigation graph whose callbacks start other activities or finish
 * this one. onCreate connects the view model's streams to side effects: ancillary navigation opens
 * a screen for result, URL events open a viewer, a boolean event opens the voucher screen, and
 * UMNR forms are shared. Flow collection runs only while the activity is at least STARTED.
 */
package com.garneren.mobile.android.checkin_ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garneren.mobile.android.airport_maps.AirportMapComponent
import com.garneren.mobile.android.checkin_ui.navigation.CheckinConfirmationNavigation
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinConfirmationViewModel
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.cul.umnr.UmnrPdfShareHelper
import com.garneren.mobile.android.cul.umnr.model.UmnrHandlingFormPdf
import com.garneren.mobile.android.fnbandhotel_voucher_ui.activity.FNBAndHotelVoucherActivity
import com.garneren.mobile.android.fnbandhotel_voucher_ui.enums.FNBAndHotelVoucherEntryScreenType
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CheckinConfirmationActivity : AppCompatActivity() {

    companion object {
        /**
         * A null amountPax is stored as a null extra, and buildKoinParameters reads it back as 0
         * through getIntExtra's default.
         */
        fun createIntent(
            context: Context,
            bookingCode: String,
            amountPax: Int? = null,
            openAncillaries: Boolean = false,
            successType: String? = null
        ): Intent {
            val intent = Intent(context, CheckinConfirmationActivity::class.java)
            intent.putExtra("checkin_conf_booking_code", bookingCode)
            intent.putExtra("amount_pax", amountPax)
            intent.putExtra("open_ancillaries", openAncillaries)
            intent.putExtra("success_type", successType)
            return intent
        }
    }

    /**
     * These are lazy so the intent is read on first use rather than at construction. A missing
     * string extra becomes "" rather than null.
     */
    private val successType by lazy { readSuccessTypeExtra() }
    private val bookingCode by lazy { readBookingCodeExtra() }
    private val openAncillaries by lazy { readOpenAncillariesExtra() }

    /**
     * parametersOf is positional, so the order in buildKoinParameters must match what the view
     * model's Koin definition expects.
     */
    private val viewModel by viewModel<CheckinConfirmationViewModel> {
        buildKoinParameters()
    }

    /**
     * This is registered as a field initializer, so the launcher exists before the activity
     * reaches STARTED, as the result API requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCheckinResult(it)
        }

    private fun readBookingCodeExtra() =
        intent.getStringExtra("checkin_conf_booking_code") ?: ""

    private fun readOpenAncillariesExtra() = intent.getBooleanExtra("open_ancillaries", false)

    private fun readSuccessTypeExtra(): String {
        return intent?.extras?.getString("success_type")
            ?: ""
    }

    private fun buildKoinParameters() = parametersOf(
        bookingCode,
        intent.getIntExtra("amount_pax", 0),
        openAncillaries,
        successType
    )

    /**
     * The result itself is ignored. Any return from the launched screen, including a cancel,
     * reloads the ancillary offers.
     */
    private fun onCheckinResult(result: ActivityResult) {
        viewModel.reloadAncillaryOffers()
    }

    @Composable
    private fun ThemedContent() = Theme {
        ConfirmationContent()
    }

    @Composable
    private fun ConfirmationContent() {
        // The navigateToAncillaryActivity callback does not open an ancillary screen. It starts
        // the checkout intent and finishes this activity.
        CheckinConfirmationNavigation(
            viewModel = viewModel,
            showAncillariesLoading = openAncillaries,
            navigateToAncillaryActivity = { finishWithBoardingPass() },
            mapIconCallback = ::openAirportMap,
            shareAction = ::openShareChooser,
            saveToWalletAction = ::openLink,
            navigateToWebView = ::openLinkWithData,
            onVoucherButtonClick = ::openVoucherScreen,
            finishActivityCallback = ::closeScreen
        )
    }

    /**
     * If the view model returns no intent, the screen simply finishes.
     */
    private fun finishWithBoardingPass() {
        viewModel.createCheckoutIntent(context = this)?.let { startActivity(it) }
        finish()
    }

    private fun openAirportMap() {
        viewModel.trackCheckinView()
        val mapIntent =
            AirportMapComponent.createAirportMapIntent(this, viewModel.airportMaps.value)
        // A null map intent means nothing is opened.
        if (mapIntent != null) {
            startActivity(mapIntent)
        }
    }

    private fun openShareChooser(intent: Intent) {
        startActivity(Intent.createChooser(intent, null))
    }

    private fun openLink(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
    }

    /**
     * This does the same as openLink, but sets the URI after constructing the intent.
     */
    private fun openLinkWithData(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = url.toUri()
        startActivity(intent)
    }

    private fun openVoucherScreen() = openFnbVoucher(autoOpen = false)

    private fun closeScreen() = finish()

    /**
     * fromConfirmation is true only when a success type was passed. A missing extra was read as
     * "", so it counts as false.
     */
    private fun openAncillary(data: Pair<CheckinConfirmationViewModel.AncillaryToOpen, CheckinConfirmationViewModel.NextAncillary>) {
        val intent = viewModel.createAncillaryIntent(
            ancillaryToOpen = data.first,
            nextAncillary = data.second,
            context = this,
            fromConfirmation = successType.isNotNullOrEmpty()
        )
        // The intent is launched for result so that onCheckinResult runs when the ancillary screen
        // returns.
        resultLauncher.launch(intent)
    }

    private fun openUrl(url: String) {
        try {
            // Any failure to start the viewer, such as no app handling the URI, is swallowed, so a
            // bad URL event is silently dropped.
            startActivity(Intent(Intent.ACTION_VIEW).apply { data = url.toUri() })
        } catch (_: Exception) {
        }
    }

    private fun shareUmnrPdfs(forms: List<UmnrHandlingFormPdf>) {
        UmnrPdfShareHelper.share(this, forms)
    }

    private fun openFnbVoucher(autoOpen: Boolean) {
        viewModel.trackVoucherEvent()
        val fnbVoucherIntent = FNBAndHotelVoucherActivity.createIntent(
            this,
            bookingCode,
            FNBAndHotelVoucherEntryScreenType.SCREEN_CHECKIN_CONFIRMATION,
            autoOpen
        )
        startActivity(fnbVoucherIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before super.onCreate and makes the window draw edge to edge, leaving
        // insets to the Compose content.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        setContent {
            ThemedContent()
        }

        // The observer is bound to the activity lifecycle, so navigation events are delivered only
        // while the activity is active.
        viewModel.ancillaryNavigation.observe(this, ::openAncillary)

        // repeatOnLifecycle cancels each collection on STOP and restarts it on the next START.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.urlEvents.collect(::openUrl)
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.boolEvents.collectLatest {
                    if (it) {
                        // The flag is reset before navigating. If the stream replays its latest
                        // value when collection restarts, a stale true would otherwise open the
                        // voucher screen again after returning.
                        viewModel.resetBoolEvents()
                        openFnbVoucher(autoOpen = true)
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels an unfinished share call if a newer form list arrives
                // first.
                viewModel.umnrForms.collectLatest(::shareUmnrPdfs)
            }
        }
    }
}
