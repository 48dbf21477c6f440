/*
 * Hosts an insurance flow built from two fragments: it reads an AncillariesInput from the launch
 * intent, passes it to a Koin-provided view model, and reacts to that view model's LiveData by
 * opening the details fragment, toggling a waiting dialog, showing errors and exiting with the
 * output. The overview fragment is added once, without a back stack entry, while the details
 * fragment is pushed onto the back stack. Back presses pop that entry before finishing the
 * activity. buildIntent stores the input under the same extra key the activity reads back.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.details.InsuranceDetailsFragment
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.overview.InsuranceOverviewFragment
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivityOld
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.observeNonNull
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class InsuranceActivity : AncillaryActivityOld() {

    /**
     * Resolved on first access. It is null when the intent has no extras or the extra is not an
     * AncillariesInput, and that null is then passed on to the view model.
     */
    private val insuranceInput: AncillariesInput? by lazy {
        intent?.extras?.run {
            // From API 33 the typed getParcelable overload is used; older releases fall back to
            // the untyped call plus a safe cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("EXTRA_INPUT", AncillariesInput::class.java)
            } else {
                getParcelable<Parcelable>("EXTRA_INPUT") as? AncillariesInput
            }
        }
    }
    private val viewModel: InsuranceViewModel by viewModel { parametersOf(insuranceInput) }

    private val backPressCallback = object : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            // Only the details fragment adds a back stack entry, so on the overview screen the
            // count is 0 and back finishes the activity.
            if (supportFragmentManager.backStackEntryCount >= 1) supportFragmentManager.popBackStack()
            else finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.insurance_activity)

        onBackPressedDispatcher.addCallback(this, backPressCallback)

        viewModel.apply {
            observeNonNull(this@InsuranceActivity, selectedInsuranceOfferLiveData) {
                showInsuranceOfferDetailsFragment()
            }

            observeNonNull(this@InsuranceActivity, loading) {
                displayWaitingDialog(it)
            }

            observeNonNull(this@InsuranceActivity, error) {
                displayError(message = it.message)
            }

            observe(this@InsuranceActivity, ancillariesOutput) {
                exitAncillary(it)
            }
        }

        // After recreation the fragment manager restores its fragments itself, so adding the
        // overview again would stack a duplicate.
        if (savedInstanceState == null) showInsuranceOverviewFragment()
    }

    private fun showInsuranceOfferDetailsFragment() {
        // LiveData re-delivers its latest value to a new observer, for example after rotation, so
        // this tag check keeps a second details fragment off the stack.
        if (supportFragmentManager.findFragmentByTag("insurance_details") != null) return
        supportFragmentManager.beginTransaction()
            .add(R.id.insurance_activity_root, InsuranceDetailsFragment.newInstance(), "insurance_details")
            .addToBackStack("insurance_details")
            .commit()
    }

    private fun showInsuranceOverviewFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.insurance_activity_root, InsuranceOverviewFragment.newInstance())
            .commit()
    }

    companion object {

        @JvmStatic
        fun buildIntent(context: Context, input: AncillariesInput): Intent {
            val intent = Intent(context, InsuranceActivity::class.java)
            // The key must match the one read in insuranceInput, or the activity gets null input.
            intent.putExtra("EXTRA_INPUT", input)
            return intent
        }
    }
}
