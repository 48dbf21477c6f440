/*
 * Shows the rebooking flow for a booking code passed in as an intent extra. onCreate reads the
 * code before anything touches viewModel, because the lazy Koin delegate passes the code to the
 * view model when it is created. The activity then observes two streams. Errors open a dialog that
 * finishes the activity. Eligibility results install RebookingFragment. The code is also saved
 * under the same key as the extra and read back on restore.
 */
package com.tornetec.android.totoro.rebooking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.common.activity.BaseActivity
import entity.RebookingEligibility
import fragment.RebookingFragment
import livedata.observe
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import util.ErrorDialogs
import util.createRebookingData
import viewmodel.RebookingViewModel

class SearchRebookingActivity : BaseActivity() {

    private lateinit var bookingCode: String

    /**
     * The view model is created on first access, which happens at the observe call. If that access
     * came before bookingCode was set, the lateinit property would throw.
     */
    private val viewModel: RebookingViewModel by viewModel { parametersOf(bookingCode) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra leaves an empty booking code.
        bookingCode = intent.extras?.getString(ITINERARY_CODE_EXTRA) ?: ""
        setContentView(R.layout.activity_rebooking)
        observe(this, viewModel.error) { error ->
            ErrorDialogs.showErrorDialog(
                this,
                error,
                onDismiss = {
                    this.finish()
                }
            )
        }
        observe(this, viewModel.rebookingEligibility) {
            displaySearchRebookingFragment(it)
        }
    }

    private fun displaySearchRebookingFragment(rebookingEligibility: RebookingEligibility) {
        // The fragment is created only once, so later eligibility emissions or a recreated
        // activity keep the one already in the container.
        if (supportFragmentManager.findFragmentById(R.id.rebooking_root) !is RebookingFragment) {
            // There are two failure cases: no reservation, or createRebookingData returning null.
            // Each shows the generic error and then closes the activity.
            viewModel.reservation?.also { reservation ->
                createRebookingData(reservation, this, rebookingEligibility)?.also {
                    val fragment = RebookingFragment.newInstance(viewModel.rebookingParameters, it)
                    supportFragmentManager.beginTransaction().r(R.id.rebooking_root, fragment).j()
                } ?: ErrorDialogs.showMessageDialog(
                    this,
                    getString(R.string.error_generic)
                ) { finish() }
            } ?: ErrorDialogs.showMessageDialog(
                this,
                getString(R.string.error_generic)
            ) { finish() }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(ITINERARY_CODE_EXTRA, bookingCode)
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onCreate, so by then the view model already exists with the intent's code.
     * The restored value only changes what later saves write.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey(ITINERARY_CODE_EXTRA)) {
            bookingCode = savedInstanceState.getString(ITINERARY_CODE_EXTRA) ?: ""
        }
    }

    companion object {
        /**
         * The same key is used for the intent extra and for the saved instance state.
         */
        private const val ITINERARY_CODE_EXTRA = "BOOKING_CODE"

        /**
         * Callers should start the activity with this intent so that the booking code extra is
         * present.
         */
        fun createIntent(callingActivity: Activity, bookingCode: String): Intent =
            Intent(callingActivity, SearchRebookingActivity::class.java).apply {
                putExtra(ITINERARY_CODE_EXTRA, bookingCode)
            }
    }
}
