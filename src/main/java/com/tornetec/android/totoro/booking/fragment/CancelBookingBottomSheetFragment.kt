package com.tornetec.android.totoro.booking.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.booking.analytics.enums.CancelBookingDialogOptionType
import com.tornetec.android.totoro.booking.viewmodel.CancelBookingViewModel
import com.tornetec.android.totoro.databinding.FragmentCancelBookingBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Fragment displayed when a user requests to cancel his booking
 */
class CancelBookingBottomSheetFragment : BottomSheetDialogFragment() {

    // VIEWBINDING
    private var binding: FragmentCancelBookingBottomSheetBinding by viewBinding()

    init {
        // setStyle has to run before the dialog is created, so it is called here in init rather
        // than in a later lifecycle callback.
        setStyle(STYLE_NORMAL, R.style.RoundedTopBottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentCancelBookingBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    // VIEW MODEL

    private val viewModel : CancelBookingViewModel by activityViewModel()

    // LIFECYCLE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelBookingSheetConfirm.setOnClickListener { onConfirmClicked() }
        binding.cancelBookingSheetBack.setOnClickListener { onBackClicked() }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the sheet records another display event.
        viewModel.trackCancelBookingDialogDisplayed()
    }

    // GETTER / SETTER

    /**
     * The PNR email address passed on when confirming the cancellation
     */
    private var email : String? = null

    // CALLBACK

    private var listener : CancelBookingBottomSheetListener? = null

    override fun onDetach() {
        // Clearing the listener here means a confirm click can never reach a host that has already
        // been detached.
        listener = null
        super.onDetach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host context is used only if it implements the listener. Otherwise confirming just
        // records the choice and dismisses the sheet.
        if (context is CancelBookingBottomSheetListener) {
            this.listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The email is read from the arguments, which come back when the fragment is recreated. It
        // stays null if the fragment was not built through newInstance.
        this.email = arguments?.getString(ARG_EMAIL)
    }

    private fun onConfirmClicked(){
        viewModel.trackDialogOptionSelected(CancelBookingDialogOptionType.CONFIRM)
        // A missing email is passed on as an empty string, so the listener always gets a non-null
        // value.
        listener?.onCancellationConfirmed(email.orEmpty())
        dismiss()
    }

    private fun onBackClicked(){
        viewModel.trackDialogOptionSelected(CancelBookingDialogOptionType.BACK)
        dismiss()
    }

    /**
     * Callback called when a user selects an option in the bottom sheet
     */
    interface CancelBookingBottomSheetListener {

        /**
         * Called when the user confirmed he wants to cancel his booking
         *
         * @param email the email available for the PNR
         */
        fun onCancellationConfirmed(email: String)
    }

    companion object {
        private const val ARG_EMAIL = "ARG_EMAIL"

        /**
         * Create a new instance of [CancelBookingBottomSheetFragment] with the given [email]
         * @param email the email available for the PNR
         * @return a new instance of [CancelBookingBottomSheetFragment]
         */
        fun newInstance(email: String) = CancelBookingBottomSheetFragment().apply {
            // The email goes in the arguments bundle instead of a constructor parameter, so it
            // survives the framework recreating the fragment.
            arguments = bundleOf(
                ARG_EMAIL to email
            )
        }
    }

}
