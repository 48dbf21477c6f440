/*
 * Shows a seat-perks footer panel that grows to fill its container and shrinks back with
 * animations. Selected seat, passenger, perks and legend come from the activity-scoped
 * SeatMapViewModel and are passed to the footer panel. When the panel reports a user action
 * through PerksFooterListener, the fragment runs a height animation and only then notifies the
 * host through PerksDetailListener. Heights are measured in one-shot pre-draw listeners inside
 * animateShowMore, and the shrink animators reuse those stored values, so they stay zero until
 * animateShowMore has run and a frame has been drawn.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.perks

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatSelectedData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.SeatMapViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.PerksFooterPanel
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultFragmentPerksDetailBinding
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultViewSeatmapPerksFooterBinding
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatProduct
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.observeNonNull
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding

class PerksDetailFragment : Fragment(), PerksFooterPanel.PerksFooterListener {
    /**
     * Callbacks to the host; set in onAttach only when the host context implements this interface.
     */
    interface PerksDetailListener {
        fun onPanelExpanded()
        fun onPanelAnimationStart()
        fun onPanelCollapsed()
        fun onSeatProductSelected(
            seatProduct: SeatProduct?,
            isAvailable: Boolean,
            legend: LegendPresentable?
        )
    }

    private var binding: SmDefaultFragmentPerksDetailBinding by viewBinding()

    /**
     * Bound to the same root view as binding, so the footer views are found inside this fragment's
     * layout.
     */
    private lateinit var footerBinding: SmDefaultViewSeatmapPerksFooterBinding

    private var listener: PerksDetailListener? = null

    /**
     * Measured sizes, all zero until the pre-draw listeners in animateShowMore have fired.
     */
    private var rootHeight: Int = 0
    private var footerHeight: Int = 0
    /**
     * Footer y recorded at the first measurement; null until then, and kept afterwards so each
     * animateShowMore puts the footer back at the same spot.
     */
    private var footerY: Float? = null

    private var scrollViewHeight: Int = 0
    /**
     * Set by seat or legend selection and used to append perks once the scroll view has been
     * measured.
     */
    private var selectedCode: String? = null
    private var cabinElement: CabinElement? = null

    /**
     * Shrinks the footer from rootHeight to footerHeight over 250 ms, then moves it from footerY
     * down to rootHeight over 150 ms. The callback runs only from onAnimationEnd, after both parts
     * finish.
     */
    private fun animateExpandPanel(callback: () -> Unit) {
        val heightAnimator = createHeightAnimator()
        val opacityAnimator = createFadeAnimator()

        heightAnimator.duration = 250L
        heightAnimator.interpolator = AccelerateInterpolator()

        opacityAnimator.duration = 150L
        opacityAnimator.interpolator = DecelerateInterpolator()

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(heightAnimator, opacityAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                listener?.onPanelAnimationStart()
            }

            override fun onAnimationEnd(animation: Animator) {
                callback()
            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        animatorSet.start()
    }

    /**
     * Runs only the height shrink, with the animator's default duration, and does not call
     * onPanelAnimationStart.
     */
    private fun animateCollapsePanel(callback: () -> Unit) {
        val heightAnimator = createHeightAnimator()

        heightAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                callback()
            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })

        heightAnimator.start()
    }

    /**
     * Counts from rootHeight down to footerHeight; if nothing has been measured, both are zero and
     * the animation changes nothing.
     */
    private fun createHeightAnimator() =
        ValueAnimator.ofInt(rootHeight, footerHeight).apply {
            addUpdateListener {
                updateFooterHeight(it)
            }
        }

    /**
     * Keeps the scroll view a fixed amount shorter than the footer: with footerHeight 200,
     * scrollViewHeight 150 and currentHeight 500, the scroll view becomes 450. The Int cast
     * matches the ofInt animator.
     */
    private fun updateFooterHeight(animation: ValueAnimator) {
        val currentHeight = animation.animatedValue as Int
        val footerParams = footerBinding.footerContainer.layoutParams
        footerParams.height = currentHeight
        footerBinding.footerContainer.layoutParams = footerParams
        val scrollParams = footerBinding.footerScrollView.layoutParams
        scrollParams.height = currentHeight + scrollViewHeight - footerHeight
        footerBinding.footerScrollView.layoutParams = scrollParams
    }

    /**
     * Animates y, not opacity; with no recorded footerY it starts from 0.
     */
    private fun createFadeAnimator() =
        ValueAnimator.ofFloat(footerY ?: 0f, rootHeight.toFloat()).apply {
            addUpdateListener {
                updateFooterY(it)
            }
        }

    private fun updateFooterY(animation: ValueAnimator) {
        val currentHeight = animation.animatedValue as Float
        footerBinding.footerContainer.y = currentHeight
    }

    /**
     * A legend selection has no cabin element, so cabinElement is cleared and appendPerks later
     * receives null.
     */
    private fun onLegendSelected(it: LegendPresentable) {
        selectedCode = it.displayCode
        cabinElement = null
        binding.perksFooterPanel.showLegend(it)
    }

    private fun onPassengerSelected(it: SeatmapPassenger) {
        binding.perksFooterPanel.setCurrentPassenger(it)
    }

    private fun onPerksUpdate(it: List<ProductPerksProduct>) {
        binding.perksFooterPanel.setCurrentPerks(it)
    }

    /**
     * Stores the code and cabin element so animateShowMore can append this seat's perks after
     * measuring.
     */
    private fun onSeatSelected(seatSelected: SeatSelectedData) {
        selectedCode = seatSelected.cabinElement.displayCode
        cabinElement = seatSelected.cabinElement
        binding.perksFooterPanel.bindSeatSelected(seatSelected)
    }

    private fun observeViewModel(viewModel: SeatMapViewModel) {
        observeNonNull(viewModel.seatSelectedData, ::onSeatSelected)
        observeNonNull(viewModel.selectedPassenger, ::onPassengerSelected)
        observeNonNull(viewModel.perksProducts, ::onPerksUpdate)
        observeNonNull(viewModel.selectedLegend, ::onLegendSelected)
    }

    /**
     * The host is told about the selected seat product only after the shrink-and-move animation
     * ends.
     */
    override fun onSeatSelected(
        seatProduct: SeatProduct?,
        isAvailable: Boolean,
        legend: LegendPresentable?
    ) {
        animateExpandPanel {
            listener?.onSeatProductSelected(seatProduct, isAvailable, legend)
        }
    }

    /**
     * Registers three pre-draw listeners that each remove themselves, so each runs once on the
     * next frame. Returning true lets that frame draw. The grow animation uses rootHeight and
     * scrollViewHeight, which the first two listeners record.
     */
    fun animateShowMore() {
        val rootView = binding.perksDetailContainer
        rootView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                rootView.viewTreeObserver.removeOnPreDrawListener(this)
                rootHeight = rootView.height
                return true
            }
        })

        val scrollView = footerBinding.footerScrollView
        scrollView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                scrollView.viewTreeObserver.removeOnPreDrawListener(this)
                scrollViewHeight = scrollView.height

                // Perks are appended only if a seat or legend has been selected.
                selectedCode?.let {
                    binding.perksFooterPanel.appendPerks(cabinElement, it)
                }
                return true
            }
        })

        // set footer to its original position
        footerY?.let {
            // Undoes the downward move from animateExpandPanel before the footer is measured
            // again.
            footerBinding.footerContainer.y = it
        }

        val layout = footerBinding.footerContainer
        layout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                layout.viewTreeObserver.removeOnPreDrawListener(this)
                footerHeight = layout.height
                // set the footerY if we dont have it
                if (footerY == null) {
                    footerY = layout.y
                }

                // The reverse of createHeightAnimator, using the default duration: with
                // footerHeight 200, rootHeight 800 and scrollViewHeight 150, it ends with the
                // footer at 800 and the scroll view at 750.
                ValueAnimator.ofInt(footerHeight, rootHeight).run {
                    addUpdateListener {
                        val currentHeight = it.animatedValue as Int
                        val layoutParams = layout.layoutParams
                        layoutParams.height = currentHeight
                        layout.layoutParams = layoutParams
                        val scrollParams = footerBinding.footerScrollView.layoutParams
                        scrollParams.height = currentHeight + scrollViewHeight - footerHeight
                        footerBinding.footerScrollView.layoutParams = scrollParams
                    }
                    start()
                }
                return true
            }
        })
    }

    /**
     * Collapses the panel, then reports onPanelCollapsed.
     */
    override fun onConfirm() {
        animateCollapsePanel {
            listener?.onPanelCollapsed()
        }
    }

    /**
     * Uses the same shrink-and-move sequence as a seat selection, then reports onPanelExpanded.
     */
    override fun onClose() {
        animateExpandPanel {
            listener?.onPanelExpanded()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, listener stays null and every host
        // notification is skipped.
        if (context is PerksDetailListener) {
            this.listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SmDefaultFragmentPerksDetailBinding.inflate(inflater, container, false)
        footerBinding =
            SmDefaultViewSeatmapPerksFooterBinding.bind(binding.root)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.perksFooterPanel.setListener(this)
        // Scoped to the activity, so this fragment shares the SeatMapViewModel with the activity
        // and its other fragments. The panel listener is set before the observers so that
        // delivered data can be handled.
        observeViewModel(ViewModelProvider(requireActivity())[SeatMapViewModel::class.java])
    }

    companion object {
        /**
         * Takes no arguments; all state arrives through the shared ViewModel.
         */
        fun newInstance() =
            PerksDetailFragment()
    }
}
