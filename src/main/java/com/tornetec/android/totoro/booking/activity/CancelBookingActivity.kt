/*
 * Runs the cancel-booking flow for one booking, using the intent extras that createIntent writes.
 * Koin builds the view model from the booking code and cancel link, and if the view model has no
 * booking the activity closes at once. Otherwise the summary fragment shows first, and the bottom
 * sheet reports the confirmed email through onCancellationConfirmed. The view model's result then
 * swaps in a confirmation or error fragment and sets the toolbar title. Back presses, including
 * the toolbar's up button, are handled according to which fragment is in the container.
 */
package com.tornetec.android.totoro.booking.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.tornetec.android.totoro.booking.fragment.CancelBookingBottomSheetFragment
import com.tornetec.android.totoro.booking.fragment.CancelBookingConfirmationFragment
import com.tornetec.android.totoro.booking.fragment.CancelBookingErrorFragment
import com.tornetec.android.totoro.booking.fragment.CancelBookingFragment
import com.tornetec.android.totoro.booking.viewmodel.CancelBookingViewModel
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.databinding.ActivityCancelBookingBinding
import com.tornetec.android.totoro.homepage.activity.MainActivity
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CancelBookingActivity : TotoroActivity(), CancelBookingBottomSheetFragment.CancelBookingBottomSheetListener {

    /**
     * NONE skips locking; the binding is first read in onCreate.
     */
    private val binding: ActivityCancelBookingBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityCancelBookingBinding.inflate(layoutInflater) }

    private val viewModel: CancelBookingViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(EXTRA_BOOKING_CODE),
            intent.getStringExtra(EXTRA_CANCEL_BOOKING_URL)
        )
    }

    /**
     * Defaults to false when the extra is absent; the value is passed on to the summary fragment.
     */
    private val sameDayReturn: Boolean by lazy { intent.getBooleanExtra(EXTRA_IS_FOR_SAME_DAY_RETURN, false) }

    companion object {
        private const val EXTRA_BOOKING_CODE = "EXTRA_BOOKING_CODE"
        private const val EXTRA_CANCEL_BOOKING_URL = "EXTRA_CANCEL_BOOKING_URL"
        private const val EXTRA_IS_FOR_SAME_DAY_RETURN = "EXTRA_IS_FOR_SAME_DAY_RETURN"

        fun createIntent(
            context: Context,
            bookingCode: String,
            cancelLink: String,
            isForSameDayReturn: Boolean
        ): Intent {
            return Intent(context, CancelBookingActivity::class.java).apply {
                putExtra(EXTRA_BOOKING_CODE, bookingCode)
                putExtra(EXTRA_CANCEL_BOOKING_URL, cancelLink)
                putExtra(EXTRA_IS_FOR_SAME_DAY_RETURN, isForSameDayReturn)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Passing the activity as LifecycleOwner ties the callback to its lifecycle, so it is
        // removed when the activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this, // LifecycleOwner
            backPressCallback
        )

        // Routes the up button through the dispatcher so it gets the same fragment-based handling
        // as the system back action.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // without a booking there is nothing to cancel
        if (viewModel.booking == null) finish() else {
            observe(viewModel.isLoading) { isLoading ->
                if (isLoading) showLoading() else hideLoading()
            }
            // On success any error fragment is dropped and the confirmation is shown; on failure
            // the reverse happens. The tag lookups stop a repeated result from adding a second
            // copy or resetting the title. commit runs even when nothing was staged.
            observe(viewModel.cancellationResult) { result ->
                supportFragmentManager.beginTransaction().apply {
                    if (result.isSuccess) {
                        val errorFragment = supportFragmentManager.findFragmentByTag("CancelBookingErrorFragment")
                        if (errorFragment != null) remove(errorFragment)
                        if (supportFragmentManager.findFragmentByTag("CancelBookingConfirmationFragment") == null) {
                            replace(R.id.fragment_container, CancelBookingConfirmationFragment.newInstance(), "CancelBookingConfirmationFragment")
                            binding.toolbar.title = getString(R.string.cancel_booking_confirm_title)
                        }
                    } else {
                        val confirmationFragment = supportFragmentManager.findFragmentByTag("CancelBookingConfirmationFragment")
                        if (confirmationFragment != null) remove(confirmationFragment)
                        if (supportFragmentManager.findFragmentByTag("CancelBookingErrorFragment") == null) {
                            replace(R.id.fragment_container, CancelBookingErrorFragment.newInstance(), "CancelBookingErrorFragment")
                            binding.toolbar.title = getString(R.string.cancel_booking_error_title)
                        }
                    }
                }.commit()
            }

            // Only on first creation; after recreation the fragment manager restores the fragment
            // that was showing, which this replace would otherwise overwrite.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, CancelBookingFragment.newInstance(sameDayReturn))
                    .commit()
                binding.toolbar.title = getString(R.string.cancel_booking_summary_title)
            }
        }
    }

    /**
     * Property initializers run when the activity is constructed, so this callback exists before
     * onCreate registers it, even though it is declared later.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            when (currentFragment) {
                is CancelBookingErrorFragment -> {
                    // Only the exit from the error screen sets a result: RESULT_OK with no data.
                    setResult(Activity.RESULT_OK, null)
                    finish()
                }
                is CancelBookingConfirmationFragment -> {
                    // On confirmation, redirect to HomePage
                    startActivity(MainActivity.newHomeIntent(this@CancelBookingActivity))
                    finish()
                }
                else -> finish()
            }
        }
    }

    /**
     * The email starts the cancellation, and the outcome returns through the cancellationResult
     * observer.
     */
    override fun onCancellationConfirmed(email: String) {
        viewModel.cancelBooking(email)
    }
}
