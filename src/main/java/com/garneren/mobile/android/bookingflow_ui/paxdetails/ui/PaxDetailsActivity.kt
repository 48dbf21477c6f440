/*
 * Hosts the passenger-details step of the booking flow. onCreate sets up edge-to-edge drawing and
 * a back handler, then renders PassengerDetailsNavHost inside AppTheme and wires its callbacks to
 * the view model. Adding accessibility services goes out through a result launcher to
 * AccessibilityServicesActivity. The returned HandicapCategory list comes back through
 * onAccessibilityServicesResult into viewModel.submitAccessibilityServices. Continue logs a click
 * and asks the view model to move to payment, using a DefaultActivityStarter bound to this
 * activity.
 */
package com.garneren.mobile.android.bookingflow_ui.paxdetails.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.ActivityStarter
import com.garneren.mobile.android.bookingflow_ui.common.util.activitystarter.DefaultActivityStarter
import com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.PassengerDetailsNavHost
import com.garneren.mobile.android.profileui.accessibilityservices.ui.AccessibilityServicesActivity
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity class Step where user enters and validate his passengers datas
 */
class PaxDetailsActivity : AppCompatActivity() {

    /**
     * [PaxDetailsViewModel] instantiated with koin
     */
    private val viewModel: PaxDetailsViewModel by viewModel()

    /**
     * [ActivityStarter] used to navigate to the payment step
     */
    private val activityStarter: ActivityStarter by lazy { createActivityStarter() }

    /**
     * Builds the starter over this activity and is run once, through the lazy delegate, on first
     * use.
     */
    private fun createActivityStarter(): ActivityStarter = DefaultActivityStarter(this)

    /**
     * Registered in a property initializer so registration happens before the activity reaches
     * STARTED, which the Activity Result API requires.
     */
    private val accessibilityServicesLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onAccessibilityServicesResult(result)
    }
    private fun onAccessibilityServicesResult(result: ActivityResult) {
        // Any other result code, such as a cancel, is ignored, so the view model is left
        // untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing intent and a missing extra both turn into an empty list, which is still
            // submitted.
            val selectedAccessibilityServices = result.data?.getListCompat<HandicapCategory>(
                "EXTRA_ADDED_ACCESSIBILITY_SERVICES"
            ) ?: emptyList()

            viewModel.submitAccessibilityServices(selectedAccessibilityServices)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both calls run before super.onCreate so the content can draw behind the system bars. The
        // window is handed to the nav host further down.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        // The callback is tied to this activity's lifecycle, so it stops receiving back presses
        // once the activity is destroyed.
        onBackPressedDispatcher.addCallback(this) {
            // Back clicked: close activity
            finishOnBack(this)
        }
        setContent {
            PaxDetailsAppContent()
        }
    }

    /**
     * Any back press that reaches this callback closes the whole activity.
     */
    private fun finishOnBack(callback: OnBackPressedCallback) {
        finish()
    }

    @Composable
    private fun PaxDetailsAppContent() {
        AppTheme {
            PaxDetailsScreen()
        }
    }

    @Composable
    private fun PaxDetailsScreen() {
        // The result handler reads the passenger id back from the view model, so it is stored there before
        // the launch.
        PassengerDetailsNavHost(
            viewModel = viewModel,
            onAddAccessibilityServices = { passengerId, existingSSRs ->
                // let's use accessibility launcher
                viewModel.setAccessibilityPassengerId(passengerId)
                accessibilityServicesLauncher.launch(
                    AccessibilityServicesActivity.createIntent(
                        context = this,
                        isEntryPointFromBooking = true,
                        existingSSRs = existingSSRs,
                        orderId = viewModel.passengerId.value,
                        conversationStateId = viewModel.companionPassengerId.value,
                    )
                )
            },
            onContinueCLick = ::onContinue,
            window = window,
            onBackPress = ::onBackClicked,
        )
    }

    private fun onContinue() {
        // The click is logged before the navigation request is made.
        viewModel.logClickOnContinueToPayment()
        viewModel.navigateToPayment(activityStarter)
    }

    /**
     * This goes through the dispatcher rather than calling finish directly, so in-screen back
     * follows the same registered callbacks as system back.
     */
    private fun onBackClicked() {
        onBackPressedDispatcher.onBackPressed()
    }

    companion object {
        /**
         * JvmStatic lets Java callers use PaxDetailsActivity.createIntent without going through
         * Companion.
         */
        @JvmStatic
        fun createIntent(
            context: Context
        ): Intent {
            // The intent carries no extras, and onCreate reads none.
            return Intent(context, PaxDetailsActivity::class.java)
        }
    }
}

/**
 * T is reified so its class can be passed to the typed API. The result is null when the extra is
 * absent.
 */
private inline fun <reified T : Parcelable> Intent.getListCompat(key: String): List<T>? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelableArrayListExtra(key, T::class.java)
    } else {
        getParcelableArrayListExtra(key)
    }
