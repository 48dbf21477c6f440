/*
 * Shows a cancel-booking failure screen whose title and label come from results published by the
 * activity-scoped CancelBookingViewModel. The binding is inflated in onCreateView before
 * onViewCreated subscribes to those results and wires the dismiss button. Each failed result
 * overwrites both text views, and successful results are ignored.
 */
package com.tornetec.android.totoro.booking.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.exceptions.ResCancelBookingException
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.booking.viewmodel.CancelBookingViewModel
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentCancelBookingErrorBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CancelBookingErrorFragment : TotoroFragment() {

    companion object {
        fun newInstance() = CancelBookingErrorFragment()
    }

    /**
     * Scoped to the hosting activity, so this instance is shared with the activity and any sibling
     * fragment using the same delegate.
     */
    private val viewModel by activityViewModel<CancelBookingViewModel>()

    private var binding: FragmentCancelBookingErrorBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCancelBookingErrorBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        viewModel.w()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Resolves the same activity-scoped instance as viewModel, since both ask the activity for
        // this type with no qualifier.
        val cancelBookingViewModel: CancelBookingViewModel by activityViewModel()

        observe(cancelBookingViewModel.k()) { handleCancelError(it) }

        binding.dismissButton.setOnClickListener {
            cancelBookingViewModel.q()
            // Routing through the dispatcher lets any registered back callbacks run instead of
            // finishing the activity directly.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun handleCancelError(result: Result<Unit>) {
        val exception = result.exceptionOrNull()
        // A success result carries no exception, so the layout's current texts stay unchanged.
        if (exception != null) {
            when (exception) {
                is ResCancelBookingException -> handleCancelException(exception)
                else -> handleGenericError()
            }
        }
    }

    private fun handleGenericError() {
        binding.title.setText(R.string.cancel_booking_confirm_error_generic_title)
        binding.errorLabel.setText(R.string.cancel_booking_confirm_error_generic_label)
    }

    private fun handleCancelException(exception: ResCancelBookingException) {
        // Uses the exception's own name and a() text instead of the generic resource strings.
        binding.title.text = exception.name
        binding.errorLabel.text = exception.a()
    }
}
