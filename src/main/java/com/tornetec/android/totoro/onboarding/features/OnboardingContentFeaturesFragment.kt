/*
 * Shows the onboarding features screen and logs a screen view each time it resumes. When the next
 * button is tapped, it logs the continue event and then hands control to the host. The host is
 * reached through a listener taken from the attached context, so the fragment needs no concrete
 * activity type.
 */
package com.tornetec.android.totoro.onboarding.features

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garneren.mobile.android.ui.base.util.extensions.applyBottomEdgeToEdge
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentOnboardingContentFeaturesBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnboardingContentFeaturesFragment : TotoroFragment() {

    interface OnboardingContentFeaturesListener {
        fun onFeaturesContinue()
    }

    companion object {
        fun newInstance() = OnboardingContentFeaturesFragment()
    }

    private val viewModel: OnboardingContentFeaturesViewModel by viewModel()
    private var binding: FragmentOnboardingContentFeaturesBinding by viewBinding()
    private var listener: OnboardingContentFeaturesListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves listener null when the host does not implement the interface, so
        // continue taps are still tracked but go nowhere.
        listener = context as? OnboardingContentFeaturesListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentOnboardingContentFeaturesBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDetach() {
        // Cleared before detaching so no reference to the old host outlives the attachment.
        listener = null
        super.onDetach()
    }

    public override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so coming back to this screen logs
        // another screen view.
        viewModel.trackScreenView()
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        with(binding) {
            applyBottomEdgeToEdge(root)

            nextButton.setOnClickListener { onContinueClick() }
        }
    }

    /**
     * Tracking runs before the listener call, so the event is sent even when no listener is set.
     */
    private fun onContinueClick() {
        viewModel.trackContinue()
        listener?.onFeaturesContinue()
    }
}
