/*
 * Hosts the SSCOP transfer flow by reading a booking code from the launching intent and handing it
 * to a Koin-built SSCOPTransferViewModel. The screen then moves through the sscop_fragment
 * container: first the outbound alternative list, then the inbound list, then the confirmation for
 * a chosen flight. The view model drives the screen through four observed streams: waiting state,
 * an inbound-skipped flag, the resulting check-in groups and errors. The listener callbacks start
 * cancellation, contact or confirmation. A RESULT_OK from cancellation closes this activity.
 */
package com.tornetec.android.totoro.sscop

import android.app.Activity
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.SSCOPAlternativeFailedException
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.SSCOPTransferAbortedException
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.SSCOPTransferFailedException
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.tornetec.android.totoro.booking.activity.CancelBookingActivity
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.contacts.activity.ContactUsActivity
import com.tornetec.android.totoro.databinding.ActivitySscopPrincipalBinding
import com.tornetec.android.totoro.homepage.activity.MainActivity
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.sscop.alternatives.SSCOPAlternativeFlightListFragment
import com.tornetec.android.totoro.sscop.alternatives.SSCOPAlternativeFlightType
import com.tornetec.android.totoro.sscop.confirm.SSCOPConfirmSelectedConnectionFragment
import com.tornetec.android.totoro.util.extensions.showErrorDialog
import com.tornetec.android.totoro.util.extensions.showMessageDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SSCOPTransferActivity : TotoroActivity(), SSCOPAlternativeFlightListFragment.OnSSCOPAlternateFlightListener {

    private val binding by viewBinding(ActivitySscopPrincipalBinding::inflate)
    /**
     * Created lazily, with the intent's SSCOP_FLIGHT_IDENTIFIER extra as its parameter; that extra
     * is null if the intent was not built by createIntent.
     */
    private val viewModel: SSCOPTransferViewModel by viewModel { parametersOf(intent.getStringExtra(SSCOP_FLIGHT_IDENTIFIER)) }

    /**
     * Registered while the activity is constructed, as the result API requires before it is
     * started; only onCancelBooking launches it.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            finishIfOk(it)
        }

    /**
     * Closes the flow only when the launched screen replies RESULT_OK; a cancel or any other code
     * keeps the user on this screen.
     */
    private fun finishIfOk(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    companion object {
        private const val SSCOP_FLIGHT_IDENTIFIER = "SSCOP_FLIGHT_IDENTIFIER"

        @JvmStatic
        fun createIntent(context: Context, bookingCode: String): Intent {
            return Intent(context, SSCOPTransferActivity::class.java).apply {
                putExtra(SSCOP_FLIGHT_IDENTIFIER, bookingCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        // Each emitted waiting state toggles the shared loader: true shows it and false hides it.
        observe(viewModel.waitingLiveData) {
            if (it) {
                showLoader()
            } else {
                hideLoader()
            }
        }

        observe(viewModel.inboundSkipped) {
            // On true, the INBOUND list goes to the sscop_fragment container through the same
            // chain as the OUTBOUND start below, plus a g(null) call; false emissions change
            // nothing.
            if (it) {
                supportFragmentManager.s()
                    .r(R.id.sscop_fragment, SSCOPAlternativeFlightListFragment.newInstance(SSCOPAlternativeFlightType.INBOUND))
                    .g(null)
                    .i()
            }
        }

        // A CheckinGroups value means the transfer is done and leads straight to the trip detail
        // screen for its booking code.
        observe(viewModel.checkinGroups, ::openTripDetail)

        observe(viewModel.errors, ::handleError)

        // Runs only on first creation; on recreation the fragment manager restores the shown fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.s()
                .r(R.id.sscop_fragment, SSCOPAlternativeFlightListFragment.newInstance(SSCOPAlternativeFlightType.OUTBOUND))
                .i()
        }
    }

    /**
     * The toolbar's navigation icon behaves exactly like a back press.
     */
    private fun onNavigationClick(view: View) {
        onBackPressed()
    }

    /**
     * Maps each failure to a dialog whose callback finishes the activity. Aborted, failed and
     * unrecognised errors call requestManageBooking first; an alternative-flights failure skips
     * that call and shows only its message.
     */
    private fun handleError(exception: Exception) = when (exception) {
        is SSCOPTransferAbortedException -> {
            viewModel.requestManageBooking()
            showMessageDialog(getString(R.string.sscop_transfer_error_too_many_retry_message)) {
                finish()
            }
        }
        is SSCOPTransferFailedException -> {
            viewModel.requestManageBooking()
            showMessageDialog(getString(R.string.sscop_transfer_error_message)) {
                finish()
            }
        }
        is SSCOPAlternativeFailedException ->
            showMessageDialog(getString(R.string.sscop_alternative_flights_flights_exception)) {
                finish()
            }
        else -> {
            viewModel.requestManageBooking()
            showErrorDialog(exception) {
                finish()
            }
        }
    }

    /**
     * Rebuilds the task so back from trip detail lands on MainActivity. CLEAR_TASK together with
     * NEW_TASK on the first intent drops the current stack, this activity included, before
     * MainActivity and then TripDetailActivity are started.
     */
    private fun openTripDetail(checkinGroups: CheckinGroups) {
        viewModel.requestManageBooking()
        val builder = TaskStackBuilder.create(this)
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        builder.addNextIntent(intent)
        builder.addNextIntent(TripDetailActivity.createIntent(this, checkinGroups.bookingCode))
        builder.startActivities()
    }

    override fun onCancelBooking(cancelBookingLink: String) {
        // Launched through resultLauncher rather than startActivity, so a RESULT_OK reply from
        // cancellation finishes this activity via finishIfOk.
        val intent = CancelBookingActivity.createIntent(this, viewModel.bookingCode, cancelBookingLink, viewModel.isTransferFlow())
        resultLauncher.launch(intent)
    }

    override fun onAlternativeFlightSelected(alternativeFlightType: SSCOPAlternativeFlightType) {
        // Puts the confirmation fragment for the chosen flight type into sscop_fragment, passing
        // SSCOP_CONFIRM_SELECTED_FLIGHT_FRAGMENT to g, where the inbound step passes null.
        supportFragmentManager.s()
            .r(R.id.sscop_fragment, SSCOPConfirmSelectedConnectionFragment.newInstance(alternativeFlightType))
            .g("SSCOP_CONFIRM_SELECTED_FLIGHT_FRAGMENT")
            .i()
    }

    /**
     * Routes every title set on the activity to the toolbar in the binding.
     */
    override fun setTitle(title: CharSequence?) {
        binding.toolbar.title = title
    }

    override fun onContactUs() {
        startActivity(Intent(this, ContactUsActivity::class.java))
    }

    /**
     * Ends the flow without setting a result and without calling requestManageBooking.
     */
    override fun onClose() = finish()
}
