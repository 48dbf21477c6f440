package com.tornetec.android.totoro.checkin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garneren.mobile.android.travelapi.checkin.entity.identification.TravelIdentification
import com.garneren.mobile.android.travelapi.checkin.entity.termsandconditions.Link
import com.garneren.mobile.android.travelapi.checkin.entity.termsandconditions.ParagraphWithLink
import com.tornetec.android.totoro.checkin.interfaces.CheckInRefusedHealthDeclarationActionListener
import com.tornetec.android.totoro.checkin.viewmodel.CheckInUnhappyFlowViewModel
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.CheckInHealthDeclarationUnhappyFragmentBinding
import com.tornetec.android.totoro.databinding.CheckInHealthDeclarationUnhappyParagraphBinding
import com.synofen.android.trinity.ui.base.util.DimensionUtil
import com.synofen.android.trinity.ui.base.util.extensions.observeQueueAware
import com.synofen.android.trinity.ui.base.util.extensions.viewBinding
import com.synofen.android.trinity.ui.base.util.interfaces.AnimatedLayoutInterface
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment of the refused health declaration flow.
 *
 * Displays the paragraphs and their links provided by the view model.
 */
class CheckInUnhappyFlowFragment : TotoroFragment() {
    /**
     * Companion object providing the navigation helper.
     */
    companion object {
        /**
         * Creates a new instance of [CheckInUnhappyFlowFragment] with the required travel identification argument.
         *
         * @param travelIdentification the travel identification passed to the view model
         * @return a configured fragment instance ready to be displayed
         */
        @JvmStatic
        fun newInstance(travelIdentification: TravelIdentification) =
            CheckInUnhappyFlowFragment().apply {
                arguments = bundleOf(
                    "TRAVEL_IDENTIFICATION_ARGS" to travelIdentification
                )
            }
    }

    /**
     * Listener used to communicate user actions and navigation events
     * from the fragment to the host activity.
     */
    private var listener: CheckInRefusedHealthDeclarationActionListener? = null

    /**
     * ViewBinding delegate for the fragment layout.
     */
    private var binding: CheckInHealthDeclarationUnhappyFragmentBinding by viewBinding()

    /**
     * ViewModel responsible for loading and managing the displayed content.
     */
    private val viewModel by viewModel<CheckInUnhappyFlowViewModel> {
        // This lambda is evaluated on first access to viewModel. requireArguments throws if the
        // fragment was not created through newInstance.
        parametersOf(requireArguments())
    }

    /**
     * Attaches the fragment to its host context and retrieves the listener, if the host implements it.
     * @param context the host context, possibly implementing [CheckInRefusedHealthDeclarationActionListener]
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is null when the host does not implement the interface. Every listener call uses a
        // safe call, so those actions then do nothing.
        listener = context as? CheckInRefusedHealthDeclarationActionListener
    }

    /**
     * Inflates the fragment layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the container to the fragment framework.
        return CheckInHealthDeclarationUnhappyFragmentBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            binding = this
        }.root
    }

    /**
     * Clears the listener when the fragment is detached.
     */
    override fun onDetach() {
        // The listener is cleared before super, so click callbacks that fire afterwards cannot
        // reach a detached host.
        listener = null
        super.onDetach()
    }

    /**
     * Initializes UI components, observes ViewModel state and applies :
     * - navigation handling
     * - loading state
     * - content rendering, errors being forwarded to the listener
     * - user interaction setup
     * @param view the root view of the fragment
     * @param savedInstanceState previously saved state, if available
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.topBarTotoro.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        // Disabled for this screen
        (requireActivity() as? AnimatedLayoutInterface)?.setAnimationEnabled(false)

        viewModel.refresh()

        observeQueueAware(viewModel.state) { isLoading ->
            val hostActivity = requireActivity() as? TotoroActivity ?: return@observeQueueAware

            if (isLoading) {
                hostActivity.showLoading()
            } else {
                hostActivity.hideLoading()
            }
        }

        observeQueueAware(viewModel.content) { result ->
            try {
                // A failed result rethrows its exception here. No paragraphs are rendered, and the
                // continue button is not made visible by this observer.
                val paragraphs = result.getOrThrow()
                binding.renderParagraphs(paragraphs)
                binding.buttonContinue.isVisible = true
            } catch (e: Exception) {
                // If no listener is attached, the error is dropped silently.
                listener?.onError(e)
            }
        }

        binding.buttonContinue.setOnClickListener {
            // The interaction is recorded before the host is notified, so it is stored even if the
            // host navigates away immediately.
            viewModel.markContinueInteracted()
            listener?.onContinueClicked()
        }
    }

    /**
     * Renders the list of paragraphs.
     *
     * For each paragraph :
     * - the title is displayed
     * - the text is displayed
     * - the call-to-action link is configured according to its type
     *
     * Supported link types:
     * - [Link.Web] : opens an external URL
     * - [Link.Contact] : triggers the contact flow
     * - [Link.Unknown] : action is hidden
     *
     * @param paragraphs paragraphs to display
     */
    private fun CheckInHealthDeclarationUnhappyFragmentBinding.renderParagraphs(
        paragraphs: List<ParagraphWithLink>
    ) {
        // Content may be delivered more than once, so old paragraphs are cleared first to avoid
        // duplicates.
        paragraphsContainer.removeAllViews()

        // A paragraph following one with a visible action gets a smaller top margin
        var previousHasAction = false

        paragraphs.forEach { paragraph ->
            val topMargin =
                DimensionUtil.dpToPx(if (previousHasAction) 16 else 24, resources)

            val paragraphBinding =
                CheckInHealthDeclarationUnhappyParagraphBinding.inflate(
                    LayoutInflater.from(context),
                    paragraphsContainer,
                    false
                )

            paragraphBinding.title.text = paragraph.title
            paragraphBinding.text.text = paragraph.text

            val actionView = paragraphBinding.action

            when (val link = paragraph.link) {
                is Link.Web -> {
                    actionView.isVisible = true
                    actionView.text = link.text

                    actionView.setOnClickListener {
                        listener?.openUrl(link.url)
                    }
                    previousHasAction = true
                }

                is Link.Contact -> {
                    actionView.isVisible = true
                    actionView.text = link.text
                    actionView.setOnClickListener {
                        // The interaction is recorded before the contact flow starts, for the same
                        // reason as the continue action.
                        viewModel.markContactSupportInteracted()
                        listener?.contactSupport()
                    }
                    previousHasAction = true
                }

                is Link.Unknown -> {
                    actionView.isGone = true
                    // Resetting the flag gives the next paragraph the full 24 dp, the same as the
                    // first paragraph.
                    previousHasAction = false
                }
            }

            paragraphsContainer.addView(paragraphBinding.root)

            // Apply computed spacing
            paragraphBinding.root.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The margin was computed before the link branch updated previousHasAction, so it
                // reflects the preceding paragraph. For example, Web, Unknown and Web paragraphs
                // get 24, 16 and 24 dp. These params replace the ones set at inflation, and they
                // are LinearLayout params, so the container must be a LinearLayout.
                setMargins(0, topMargin, 0, 0)
            }
        }
    }
}
