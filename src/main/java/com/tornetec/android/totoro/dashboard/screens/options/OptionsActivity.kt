/*
 * Shows a themed Compose options screen and routes each tapped option to another activity, a
 * view-model web-link fetch, a feedback prompt, or finishing with a result. Every selection is
 * reported to the view model first, then handled by the when branch in onOptionSelected. Back
 * finishes with RESULT_CANCELED and logout with RESULT_OK, so a caller that started this screen
 * for a result can tell them apart. Each time the activity resumes, including right after creation
 * and on return from a launched screen, it calls onOptionsClosed on the view model.
 */
package com.tornetec.android.totoro.dashboard.screens.options

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.garneren.mobile.android.common.util.constant.BlueWebTarget
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.profileui.accessibilityservices.ui.AccessibilityServicesActivity
import com.garneren.mobile.android.profileui.emergencycontact.ui.EmergencyContactActivity
import com.garneren.mobile.android.profileui.personalinformation.ui.PersonalInformationActivity
import com.garneren.mobile.android.profileui.travelcompanion.TravelCompanionActivity
import com.garneren.mobile.android.profileui.traveldocument.TravelDocumentActivity
import com.garneren.mobile.android.profileui.voucher.ui.VoucherActivity
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.contacts.helpers.OblanorFeedbackHelper
import com.tornetec.android.totoro.dashboard.screens.options.composables.OptionsContent
import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType
import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType.*
import com.tornetec.android.totoro.settings.activity.SettingsActivity

class OptionsActivity : TotoroActivity() {
    /**
     * Koin's delegate creates the view model lazily on first access and scopes it to this
     * activity.
     */
    val viewModel by viewModel<OptionsViewModel>()

    @Composable
    private fun ThemedContent() {
        Theme {
            Content()
        }
    }

    @Composable
    private fun Content() {
        val state = viewModel
        // Clicks inside the composable are handed back to the activity, which owns navigation and
        // result handling.
        OptionsContent(
            viewModel = state,
            onBackPressed = {onCancel()},
            onOptionClick = {onOptionSelected(it)}
        )
    }

    private fun onCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun onOptionSelected(item: OptionItemType) {
        // Called before the branch so the view model sees every choice, including LOGOUT, which
        // finishes the activity straight after.
        viewModel.onOptionSelected(item)

        when (item) {
            PROFILE -> startActivity(PersonalInformationActivity.createIntent(this))
            TRAVEL_DOCUMENT -> startActivity(TravelDocumentActivity.createIntent(this))
            // These two options open nothing here; the view model fetches a deep link for the
            // given web target.
            CONTRACTS -> viewModel.fetchDeepLink(BlueWebTarget.CONTRACTS)
            PAYMENT_METHOD -> viewModel.fetchDeepLink(BlueWebTarget.PAYMENT_METHODS)
            TRAVEL_COMPANION -> startActivity(TravelCompanionActivity.createIntent(this))
            EMERGENCY_CONTACTS -> startActivity(EmergencyContactActivity.createIntent(this))
            VOUCHERS -> startActivity(VoucherActivity.createIntent(this))

            RATE -> {
                OblanorFeedbackHelper.showFeedback(this)
                // Runs after the feedback prompt is shown, so the view model is told only once it
                // has appeared.
                viewModel.onScreenShown()
            }
            SETTINGS -> startActivity(SettingsActivity.createIntent(this))
            CONTACT_US -> startActivity(ContactUsActivity.createIntent(this))
            // Legal info passes a target taken from a string resource, while the accessibility
            // statement uses the view model's default website.
            LEGAL_INFO -> viewModel.fetchWebsiteUri(getString(R.string.legal_notices_website_target))
            ACCESSIBILITY_STATEMENT -> viewModel.fetchDefaultWebsiteUri()
            ACCESSIBILITY_SERVICES ->
                startActivity(AccessibilityServicesActivity.createIntent(this))
            LOGOUT -> {
                // RESULT_OK marks logout, as opposed to RESULT_CANCELED from back.
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /*
    LIFE CYCLE
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemedContent()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onOptionsClosed()
    }

    /*
    COMPANION
    */

    companion object {
        /**
         * Builds a plain explicit intent with no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, OptionsActivity::class.java)
        }
    }
}
