package com.garneren.mobile.android.checkin_ui.activity.sscop

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.checkin_ui.activity.CheckinActivity
import com.garneren.mobile.android.checkin_ui.activity.CheckinConfirmationActivity
import com.garneren.mobile.android.checkin_ui.activity.guidedisruptionflow.GuideDisruptionFlowActivity
import com.garneren.mobile.android.checkin_ui.enums.sscop.SSCOPScreenViewTypeEnum
import com.garneren.mobile.android.checkin_ui.extension.hasRedirectLink
import com.garneren.mobile.android.checkin_ui.interfaces.ExitCompleteSSCOPAndGDFFlowCallback
import com.garneren.mobile.android.checkin_ui.interfaces.SSCOPContactUsCallback
import com.garneren.mobile.android.checkin_ui.navigation.sscop.SSCOPNavigation
import com.garneren.mobile.android.checkin_ui.state.sscop.SSCOPDataState
import com.garneren.mobile.android.checkin_ui.util.CheckinHelper
import com.garneren.mobile.android.checkin_ui.viewmodel.sscop.SSCOPViewModel
import com.garneren.mobile.android.cul.analytics.model.AnalyticsEntryPoint
import com.garneren.mobile.android.travelapi.reservation.model.SSCOPCheckinGroupModel
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Activity to handle the alternative flight selection.
 *
 */
class SSCOPAlternativeFlightActivity : AppCompatActivity(), ExitCompleteSSCOPAndGDFFlowCallback {

    /**
     * Read lazily because the intent is only available once the activity is attached. This is null
     * when the extra is missing or holds another type.
     */
    private val checkinGroupModel: SSCOPCheckinGroupModel? by lazy {
        readCheckinGroupModelFromIntent()
    }

    /**
     * The view model is built with the parsed model, so its first use is also the first read of
     * the intent extra.
     */
    private val viewModel: SSCOPViewModel by viewModel { parametersOf(checkinGroupModel) }

    /**
     * Called when the activity is created.
     * It sets up the content using the themed composable.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            ThemedContent()
        }
    }

    /**
     * Called when the activity is about to be destroyed.
     * It clears the **contact us** callback.
     */
    override fun onDestroy() {
        // Drops the static reference to the caller's context so it is not kept after this screen
        // is destroyed, unless it is only being recreated for a configuration change.
        if (!isChangingConfigurations) {
            contactUsCallback = null
        }
        super.onDestroy()
    }

    /**
     * Callback for the complete exit action.
     * This is send when the SSCOP and GDF flows are completed.
     */
    override fun onExitComplete() {
        finishWithResult("cancel_booking")
    }

    /**
     * Method to handle the rebooked flight click event from the screen.
     *
     * This is executed when the user want to continue with the already rebooked alternative flight.
     */
    private fun onRebookedFlightClick() {
        openCheckinFlow("_rebooked_flight")
    }

    /**
     * Method to handle the alternative flight click event from the screen.
     *
     * This is executed when the user want to continue with the a new selected flight.
     */
    private fun onAlternativeFlightClick() {
        openCheckinFlow("alternative_flight")
    }

    /**
     * Method to handle the rebooking in progress click event from the screen.
     *
     * This is executed when the user wants to put the booking in still in progress mode.
     */
    private fun onRebookingInProgressClick() {
        // The view model is told before the screen finishes, so the in-progress state is recorded
        // first.
        viewModel.markRebookingStillInProgress()
        finishWithResult("REBOOKING_STILL_IN_PROGRESS")
    }

    /**
     * Method to handle the close click event from the screen.
     *
     * This is executed when the user wants to close the screen.
     */
    private fun onCloseClick() {
        finish()
    }

    /**
     * Method to handle the contact us click event from the screen.
     *
     * This is executed when the user wants to contact support.
     */
    private fun onContactUsClick() {
        contactUsCallback?.onContactUs()
    }

    /**
     * Callback to handle the guide disruption event from the screen.
     *
     * This is executed when the user wants to open the GDF.
     */
    private fun onGuideDisruptionClick() {
        // Nothing opens when the model or its booking code is null.
        checkinGroupModel?.bookingCode?.let { bookingCode ->
            val redirectToCancel =
                viewModel.sscopDataState.value.let {
                    (it as? SSCOPDataState.Success).takeIf {
                        // Cancel redirection applies only when the state is Success and the
                        // rebooking screen is shown.
                        it?.sscopAlternativeFlightListUIData?.sscopDisruptionReassuranceScreenView == SSCOPScreenViewTypeEnum.SSCOP_REBOOKING_SCREEN
                    }
                }
            startActivity(
                GuideDisruptionFlowActivity.createIntent(
                    context = this,
                    bookingCode = bookingCode,
                    isRebooked = redirectToCancel != null
                )
            )
        }
    }

    /**
     * Callers read the "success_type" extra from an OK result to learn how the flow ended.
     */
    private fun finishWithResult(successType: String) {
        val resultIntent = Intent().apply {
            putExtra("success_type", successType)
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun openCheckinFlow(successType: String) {
        val sscopRedirectToDCS =
            viewModel.sscopDataState.value.let {
                when (it) {
                    is SSCOPDataState.Success -> {
                        // This is null when the success state has no UI data. The check above
                        // treats null the same as false.
                        it.sscopAlternativeFlightListUIData?.hasPendingCheckin
                    }

                    else -> false
                }
            }
        // If the groups value is null, nothing is started but the activity still
        // finishes below.
        viewModel.checkinGroups.value.let {
            it?.apply {
                val areLinksFilledToRequestCheckin =
                    links?.checkinLink?.hasHref() == true ||
                            links?.selectPassengersLink?.hasHref() == true

                // The plain check-in flow opens only when a check-in is pending, there is no
                // redirect link, check-in is not restricted, and at least one check-in link has an
                // href. Otherwise the confirmation screen opens.
                val intent = if (sscopRedirectToDCS == true && !hasRedirectLink() && !CheckinHelper.isCheckinRestricted(this) && areLinksFilledToRequestCheckin) {
                    CheckinActivity.createIntent(
                        context = this@SSCOPAlternativeFlightActivity,
                        bookingCode = this.bookingCode,
                        successType = successType,
                        entryPoint = AnalyticsEntryPoint.SSCOP
                    )
                } else {
                    // Infants are counted on top of their adults. For example, 3 selected
                    // passengers with 1 infant give 4.
                    val infantsNumber = selectedPassengerList.mapNotNull { it.infant }.size
                    val paxNumber: Int = selectedPassengerList.size + infantsNumber
                    CheckinConfirmationActivity.createIntent(
                        context = this@SSCOPAlternativeFlightActivity,
                        bookingCode = this.bookingCode,
                        amountPax = paxNumber,
                        successType = successType
                    )
                }
                startActivity(intent)
            }
        }
        finish()
    }

    private fun readCheckinGroupModelFromIntent(): SSCOPCheckinGroupModel? {
        return intent?.extras?.let {
            // API 33 and later use the type-safe overload. Older versions use the untyped call,
            // and the cast returns null for a different Parcelable type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("EXTRA_INPUT", SSCOPCheckinGroupModel::class.java)
            } else {
                it.getParcelable<Parcelable>("EXTRA_INPUT") as? SSCOPCheckinGroupModel
            }
        }
    }

    /**
     * This composable function sets the theme for the SSCOP Alternative Flight screen.
     */
    @Composable
    private fun ThemedContent() {
        Theme {
            AlternativeFlightScreen()
        }
    }

    /**
     * This composable function displays the SSCOP Alternative Flight screen.
     * It uses the `SSCOPNavigation` composable to handle the navigation logic.
     */
    @Composable
    private fun AlternativeFlightScreen() {
        SSCOPNavigation(
            viewModel = viewModel,
            sscopRebookSuccessCallBack = { onRebookedFlightClick() },
            sscopAlternativeFlightBookingSuccessCallBack = { onAlternativeFlightClick() },
            sscopAlternativeFlightBookingTimeoutCallBack = { onRebookingInProgressClick() },
            finishActivityCallback = { onCloseClick() },
            onClickContactUsButton = { onContactUsClick() },
            onCancelClick = { onGuideDisruptionClick() }
        )
    }

    companion object {
        /**
         * This is a single static slot shared by every instance. Each createIntent call overwrites
         * it, and it holds whatever context the caller passed in.
         */
        private var contactUsCallback: SSCOPContactUsCallback? = null

        /**
         * Creates an intent to start this activity with the given check-in group model.
         *
         * @param context the context to be used for the intent creation.
         * @param sscopCheckinGroupModel the check-in group model associated with the SSCOP flow.
         * @return the intent to start [SSCOPAlternativeFlightActivity].
         */
        @JvmStatic
        fun createIntent(context: Context, sscopCheckinGroupModel: SSCOPCheckinGroupModel) = Intent(context, SSCOPAlternativeFlightActivity::class.java).apply {
            putExtra("EXTRA_INPUT", sscopCheckinGroupModel)
            // The calling context becomes the contact us callback when it implements it
            contactUsCallback = context as? SSCOPContactUsCallback
        }
    }
}
