package com.garneren.mobile.android.ui.base.dialogs.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.adapters.FlightPickerAdapter
import com.garneren.mobile.android.ui.base.databinding.FragmentFlightPickerBinding
import com.garneren.mobile.android.ui.base.model.FlightPickerData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Fragment presented as a [BottomSheetDialogFragment] for selecting a flight from a list
 */
class FlightPickerBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Listener for actions related to flight picks.
     */
    interface ActionFlightPickListener {
        fun onFlightSelected(flight: FlightPickerData, actionId: Int)
    }

    // The listener for actions related to flight picks.
    private var listener: ActionFlightPickListener? = null

    init {
        // Set the style for this FlightPickerBottomSheetDialogFragment
        setStyle(STYLE_NORMAL, R.style.i)
    }

    override fun onAttach(context: Context) {
        // Only a host context that implements the interface receives selections.
        super.onAttach(context)

        // Try to set the listener based on the given context
        if (context is ActionFlightPickListener) listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentFlightPickerBinding.inflate(
            LayoutInflater.from(context)
        )

        // Get the arguments
        val actionId = requireArguments().getInt("ACTION_ID_ARGS")
        binding.flightPickerTitle.text = requireArguments().getString("TITLE_ARGS", "")

        val bundle = requireArguments()
        val flights = (
            if (Build.VERSION.SDK_INT >= 33) {
                // The class-typed getter exists only from API 33; older levels have just the
                // untyped one, which is deprecated from 33 on.
                bundle.getParcelableArrayList(
                    "FLIGHTS_ARGS",
                    FlightPickerData::class.java
                )
            } else {
                bundle.getParcelableArrayList<FlightPickerData>(
                    "FLIGHTS_ARGS"
                )
            }
            ) ?: emptyList()

        // If the flights list is empty, then dismiss this fragment.
        if (flights.isEmpty()) {
            // With nothing to pick, the sheet closes at once, but the inflated view is still
            // returned because this method must return a non-null View.
            dismiss()
        } else {
            // Display the flights list.
            val adapter = FlightPickerAdapter(
                flights.toList()
            ) { flight ->
                // Notify the listener
                listener?.onFlightSelected(flight, actionId)
                // The listener is notified before dismissing, and the sheet closes even when no
                // listener is attached.
                dismiss()
            }

            binding.flightPickerList.adapter = adapter
        }

        // Return view.
        return binding.root
    }

    override fun onDetach() {
        // Dropping the reference keeps the detached host from being retained by this fragment.
        listener = null
        super.onDetach()
    }

    companion object
}
