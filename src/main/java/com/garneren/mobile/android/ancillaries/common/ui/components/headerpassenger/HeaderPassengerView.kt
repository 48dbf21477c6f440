/*
 * Shows the current passenger in a header and, when there are several passengers, lets the user
 * pull down a top sheet listing all of them to pick another. setPassengers fills the shared
 * passengerItems list, fills the header from the first item, shows or hides the sheet controls,
 * and caps the list height after layout. Header, bottom panel and list taps move the
 * TopSheetBehavior between states 3 and 4 through expand and collapseSheet. The behaviour's
 * callback then toggles header, overlay and panel visibility, and onSlide derives alpha, arrow
 * rotation, header height and elevation from the slide offset.
 */
package com.garneren.mobile.android.ancillaries.common.ui.components.headerpassenger

import android.content.Context
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.common.ui.components.headerpassenger.adapters.PassengerAdapter
import com.garneren.mobile.android.ancillaries.common.ui.components.headerpassenger.adapters.PassengerAdapter.PassengerItem
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatAlternatePrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.ui.base.components.TopSheetBehavior
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities

// Duration of the header transition
private const val animationDuration = 300L

class HeaderPassengerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block, so the layout is already inflated when init reads its views.
     */
    private val binding by HeaderPassengerViewBindingDelegate(this)

    /**
     * Null when bottomSheet's layout params are not CoordinatorLayout params or hold another
     * behaviour; every state read or write then becomes a no-op through the safe calls.
     */
    private val topSheetBehavior: TopSheetBehavior<View>?

    private val passengerItems: MutableList<PassengerItem>

    /**
     * onSlide interpolates the header height between these two; with collapsed 56 px and offset
     * 100 px, a slide offset of 0.5 gives 106 px.
     */
    private val collapsedHeight: Int
    private var expandedHeight: Int
    /**
     * Full elevation in the collapsed position; onSlide scales it down to zero at full expansion.
     */
    private var elevation :Int

    /**
     * Receives the passenger picked from the list; it is not called for the first entry.
     */
    var listener: ((AncillariesPassenger) -> Unit)? = null

    private val adapter: PassengerAdapter

    init {
        @Suppress("UNCHECKED_CAST")
        topSheetBehavior = (binding.bottomSheet.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? TopSheetBehavior<View>
        passengerItems = mutableListOf()

        topSheetBehavior?.setTopSheetCallback(getTopSheetBehaviorCallback())

        // Strike-through is added to the paint flags already on the view.
        binding.passengerHeaderInitialPrice.paintFlags = binding.passengerHeaderInitialPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        binding.passengerHeaderSeparator.isGone = true

        collapsedHeight = resources.getDimensionPixelSize(R.dimen.passenger_header_collapsed_height)
        expandedHeight = resources.getDimensionPixelSize(R.dimen.passenger_header_collapsed_height) + resources.getDimensionPixelSize(R.dimen.passenger_header_expanded_offset)

        elevation = resources.getDimensionPixelOffset(R.dimen.passenger_header_elevation)

        // While the sheet sits in state 4, any tap on a row only expands it; otherwise the tap
        // counts as a selection.
        adapter = PassengerAdapter { position ->
            // State 4 is the collapsed state
            if (topSheetBehavior?.state == 4) expand()
            else {
                // Position 0 is the passenger already shown in the header, so it only collapses
                // without notifying.
                if (position != 0) listener?.invoke(passengerItems[position].passenger)
                collapseSheet()
            }
            Unit
        }

        binding.passengerList.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@HeaderPassengerView.adapter
        }

        // The bottom panel works as a toggle, like the header panel wired in setPassengers.
        binding.passengerPanelBottomView.setOnClickListener {
            if (topSheetBehavior?.state == 4) expand()
            else collapseSheet()
        }
    }

    private fun getTopSheetBehaviorCallback(): TopSheetBehavior.TopSheetCallback {
        return object : TopSheetBehavior.TopSheetCallback {

            /**
             * Remembers the last settled state, so a drag can tell whether it started from
             * collapsed or expanded.
             */
            private var isCollapsed = true

            override fun onStateChanged(bottomSheet: View, newState: Int) {

                when (newState) {
                    // Dragging
                    1 -> {
                        binding.ancillaryPassengerHeader.isVisible = true
                        binding.ancillaryPassengerOverlay.isVisible = true
                        binding.passengerPanelBottomView.isGone = true

                        if (isCollapsed) {
                            // A drag opening from collapsed always starts the list at its first
                            // row.
                            binding.passengerList.scrollToPosition(0)
                        } else {
                            val layoutManager = binding.passengerList.layoutManager as LinearLayoutManager

                            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                            // A drag closing from a scrolled list fades the header in from
                            // transparent over animationDuration.
                            if (firstVisibleItemPosition != 0) {
                                binding.ancillaryPassengerHeader.alpha = AeroOpacities.opacityNone

                                binding.ancillaryPassengerHeader.animate()
                                    .alpha(1F)
                                    .setDuration(animationDuration)
                                    .start()
                            }
                        }
                    }
                    // Expanded
                    3 -> {
                        // The header is hidden while expanded, since the list shows every
                        // passenger.
                        binding.ancillaryPassengerHeader.isGone = true
                        binding.ancillaryPassengerOverlay.isVisible = true
                        binding.passengerPanelBottomView.isVisible = true
                        binding.passengerHeaderSeparator.isVisible = true
                        isCollapsed = false
                    }

                    // Collapsed
                    4 -> {
                        binding.ancillaryPassengerHeader.isVisible = true
                        binding.ancillaryPassengerOverlay.isGone = true
                        binding.passengerPanelBottomView.isGone = true
                        isCollapsed = true
                    }
                }
            }


            override fun onSlide(bottomSheet: View, slideOffset: Float, isExpanding: Boolean?) {

                // A slide offset of 0.25 gives overlay alpha 0.5; any offset of 0.5 or more keeps
                // it at 1.
                var translatedSlideOffset = (slideOffset * 2).coerceAtMost(1f) // opacity from 0% to 100% in first half of the slide

                binding.ancillaryPassengerOverlay.alpha = translatedSlideOffset

                // A slide offset of 0.1 leaves the handler at alpha 0.6; from 0.25 on it is fully
                // transparent.
                translatedSlideOffset = (slideOffset * 4).coerceAtMost(1f) // handler from 100% to 0% opacity in a fourth first half of the slide

                binding.passengerHeaderHandler.alpha = 1f - translatedSlideOffset
                // At full expansion the arrows reach -30 and 30 degrees.
                binding.arrowLeft.rotation = -30f * slideOffset
                binding.arrowRight.rotation = 30f * slideOffset

                val params = binding.ancillaryPassengerHeader.layoutParams
                params.height = (collapsedHeight + (expandedHeight - collapsedHeight) * slideOffset).toInt()

                // Changing layoutParams.height has no visible effect until a new layout pass runs.
                binding.ancillaryPassengerHeader.requestLayout()

                binding.ancillaryPassengerHeader.elevation = elevation * (1 - slideOffset)

                // Show separator only in the last 20% of the slide when there are several passengers
                binding.passengerHeaderSeparator.isVisible = slideOffset >= 0.8f && passengerItems.size > 1
            }
        }
    }

    /**
     * Same toggle as the bottom panel, attached to the header panel only when there are several
     * passengers.
     */
    private fun onPanelClicked() {
        if (topSheetBehavior?.state == 4) expand()
        else collapseSheet()
    }

    fun expand() {
        // With zero or one passenger there is nothing to choose, so the sheet stays put.
        if (passengerItems.size > 1) {
            binding.ancillaryPassengerHeader.isVisible = true
            binding.ancillaryPassengerOverlay.isVisible = true
            binding.passengerList.scrollToPosition(0)
            topSheetBehavior?.state = 3
        }
    }

    private fun collapseSheet() {
        // The header is made visible before collapsing, so it is already shown while the sheet
        // closes.
        binding.ancillaryPassengerHeader.isVisible = true
        topSheetBehavior?.state = 4
    }

    /**
     * Replaces the whole passenger list; the first item becomes the header and the full list feeds
     * the adapter.
     */
    internal fun setPassengers(passengers: List<PassengerItem>) {
        passengerItems.clear()
        passengerItems.addAll(passengers)

        // With one passenger or none, the handler, header click and whole sheet are hidden, so
        // expanding cannot be triggered.
        if (passengerItems.size <= 1) {
            binding.passengerHeaderHandler.isGone = true
            binding.passengerHeaderPanel.setOnClickListener(null)
            binding.ancillaryPassengerCoordinatorLayout.isGone = true
        } else {
            binding.passengerHeaderHandler.isVisible = true
            binding.passengerHeaderPanel.setOnClickListener { onPanelClicked() }
            binding.ancillaryPassengerCoordinatorLayout.isVisible = true
        }

        // On an empty list the header keeps whatever it showed before.
        passengerItems.firstOrNull()?.let { item ->
            binding.passengerHeaderName.text = item.passenger.fullName
            binding.passengerHeaderTierLevel.setImageResource(R.drawable.ic_tier_placeholder)
            binding.passengerHeaderLabel.text = item.label

            // The price is shown only when an amount exists and the passenger has no parent id.
            if (item.price?.amount != null && !item.passenger.hasParentId()) {
                binding.passengerHeaderActualPrice.isVisible = true
                binding.passengerHeaderActualPrice.text = item.price.formatPrice()
            } else {
                binding.passengerHeaderActualPrice.isGone = true
            }

            // The alternate price goes into the struck-through view, under the same parent-id
            // rule.
            item.price?.formatAlternatePrice()?.takeIf { !item.passenger.hasParentId() }?.let { text ->
                binding.passengerHeaderInitialPrice.isVisible = true
                binding.passengerHeaderInitialPrice.text = text
            } ?: run {
                binding.passengerHeaderInitialPrice.isGone = true
            }

            // The tier image stays hidden unless the tier level maps to a drawable.
            binding.passengerHeaderTierLevel.isGone = true
            val tierLevelImage = item.passenger.tierLevel?.getFlyingBlueTierDrawable()
            tierLevelImage?.let { drawable ->
                binding.passengerHeaderTierLevel.isVisible = true
                binding.passengerHeaderTierLevel.setImageResource(drawable)
            }
        }

        if (passengerItems.isNotEmptyCollection()) {
            // Reset to wrap content first, so the pre-draw check measures the list's natural
            // height.
            binding.passengerList.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.passengerList.requestLayout()
            binding.passengerList.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing itself makes the check run only once per setPassengers call.
                    binding.passengerList.viewTreeObserver.removeOnPreDrawListener(this)

                    val screenHeight = Point()
                    binding.passengerList.display.getSize(screenHeight)

                    // On a 2000 px display the cap is 1140 px; with a 40 px margin a list taller
                    // than 1100 px is clipped to 1100 px.
                    val maxPassengerListHeight = screenHeight.y * 57 / 100
                    val marginTop = binding.passengerList.resources.getDimensionPixelSize(R.dimen.passenger_list_bottom_margin)

                    if (binding.passengerList.height > maxPassengerListHeight - marginTop) {
                        binding.passengerList.layoutParams.height = maxPassengerListHeight - marginTop
                        binding.passengerList.requestLayout()
                    }

                    // Returning true lets the current frame draw.
                    return true
                }
            })
        }

        // The adapter gets the list as passed in, together with a tag prefix.
        adapter.setItems(passengers, "TAG_PURCHASE_ANCILLARY_PASSENGER_")
    }
}
