/*
 * Displays the seat-map passenger panel: a collapsed header showing the first passenger, and a top
 * sheet that expands into a list of all passengers. Construction inflates the layout, finds the
 * TopSheetBehavior on the sheet and registers a callback. That callback's onSlide derives alphas,
 * rotations and row heights from the slide offset, while onStateChanged swaps the visibility of
 * the header, list and background. Callers feed data through displayPassengers, which stores the
 * list, shows or hides the header controls, rebinds or animates the selected-passenger header and
 * hands the list to PassengerAdapter. List clicks come back through onPassengerClick, which
 * expands the sheet, reports another passenger to the PassengersPanelListener, or collapses.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.passengerheader

import android.animation.Animator
import android.content.Context
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.passengerheader.adapters.PassengerAdapter
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.bindPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.updateSeatPriceVisibility
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces.OnPassengerClick
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultViewSeatmapPassengerHeaderComponentBinding
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultViewSeatmapPassengerPanelBinding
import com.garneren.mobile.android.ui.base.components.TopSheetBehavior
import com.garneren.mobile.android.ui.base.compose.theme.AeroOpacities
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * View that handles the display of the passengers panel
 *
 * @param context the context of the view
 * @param attrs the XML attributes of the view
 * @param defStyleAttr the default style attribute
 *
 */
class PassengersPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), OnPassengerClick {
    /**
     * The delegate object is built while this view's properties initialize, so the layout is
     * inflated and attached to this FrameLayout exactly once, before the init block calls
     * setupView; every read returns that same binding.
     */
    private val binding by object : ReadOnlyProperty<PassengersPanelView, SmDefaultViewSeatmapPassengerPanelBinding> {
        private val inflatedBinding = SmDefaultViewSeatmapPassengerPanelBinding.inflate(
            LayoutInflater.from(context),
            this@PassengersPanelView,
            true
        )

        override fun getValue(
            thisRef: PassengersPanelView,
            property: KProperty<*>
        ): SmDefaultViewSeatmapPassengerPanelBinding {
            return inflatedBinding
        }
    }
    /**
     * Assigned in setupView, which the init block runs, so it is set before displayPassengers or
     * any click handler can use it.
     */
    private lateinit var passengersAdapter: PassengerAdapter

    /**
     * Null when the sheet's layout params are not CoordinatorLayout params or carry another
     * behavior; every use is null-safe, so clicks then change no sheet state.
     */
    private var topSheetBehavior: TopSheetBehavior<View>? = null

    /**
     * Set through setListener; until then, selections made in the list are dropped.
     */
    private var listener: PassengersPanelListener? = null

    /**
     * onSlide derives the header height from these two values and the slide offset.
     */
    private var collapsedHeight = 0
    private var expandedHeight = 0
    /**
     * Pixel elevation of the collapsed header; onSlide scales it toward 0 as the sheet opens.
     */
    private var elevation = 0

    /**
     * Natural heights of the three collapsible rows, measured on their first pre-draw and used by
     * onSlide as their fully open heights.
     */
    private var seatTypeHeight = 0
    private var priceHeight = 0
    private var initialPriceHeight = 0

    /**
     * Resting y and height of the incoming-passenger header, recorded on its first pre-draw and
     * used by the swap animation.
     */
    private var layoutY = 0f
    private var layoutHeight = 0

    /**
     * Set once each row has been measured; the non-animated path of updateSelectedPassenger waits
     * for all three before calling bindSeatDetails.
     */
    private var seatTypeReady = false
    private var priceReady = false
    private var initialPriceReady = false

    /**
     * Null until the first setHeaderVisible call, so that call always applies its branch; true
     * means the header controls are shown.
     */
    private var headerState: Boolean? = null

    /**
     * Toggled by the details button and passed to both the header binding and the adapter.
     */
    private var showDetails = false

    /**
     * Latest value from displayPassengers, passed to updateSeatPriceVisibility and the adapter.
     */
    private var seatSelectable = false

    /**
     * Copy of the last list given to displayPassengers; index 0 is the passenger bound into the
     * selected header.
     */
    private val passengers = arrayListOf<SeatmapPassenger>()

    /**
     * Binds the passenger header with the data of the given passenger.
     *
     */
    private fun bindPassengerHeader(
        passenger: SeatmapPassenger,
        binding: SmDefaultViewSeatmapPassengerHeaderComponentBinding
    ) {
        val passengerHeaderName = binding.passengerHeaderName
        val passengerHeaderSeat = binding.passengerHeaderSeat
        val passengerHeaderSeatType = binding.passengerHeaderSeatType
        val passengerHeaderPrice = binding.passengerHeaderPrice
        val passengerHeaderInitialPrice = binding.passengerHeaderInitialPrice
        val passengerHeaderTierLevel = binding.passengerHeaderTierLevel
        // Passes the current showDetails value, so a header rebound after a toggle reflects the
        // new setting.
        passenger.bindPassenger(
            passengerHeaderName,
            passengerHeaderSeat,
            passengerHeaderSeatType,
            passengerHeaderPrice,
            passengerHeaderInitialPrice,
            passengerHeaderTierLevel,
            showDetails,
            context
        )
    }

    /**
     * Kept in its own method because setHeaderVisible removes this listener and later reinstalls
     * it.
     */
    private fun setPanelClickListener() {
        binding.passengerPanelClickArea.setOnClickListener {
            if (topSheetBehavior?.state == STATE_COLLAPSED) {
                expandSheet()
            } else {
                // The header is made visible before collapsing, because the STATE_EXPANDED
                // handling hid it.
                binding.passengerHeader.root.visibility = View.VISIBLE
                topSheetBehavior?.state = STATE_COLLAPSED
            }
        }
    }

    /**
     * Pivots are set on the first pre-draw, once widths are known: the left handle turns about its
     * top-right corner and the right handle about its top-left, which is where the rotations in
     * onSlide hinge.
     */
    private fun setHandlerPivots() {
        val leftHandle = binding.passengerPanelLeftHandle
        leftHandle.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removing the listener makes this run once; returning true lets the frame
                    // draw.
                    leftHandle.viewTreeObserver.removeOnPreDrawListener(this)
                    binding.passengerPanelLeftHandle.pivotX = leftHandle.width.toFloat()
                    binding.passengerPanelLeftHandle.pivotY = 0f
                    return true
                }
            }
        )
        val rightHandle = binding.passengerPanelRightHandle
        rightHandle.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    rightHandle.viewTreeObserver.removeOnPreDrawListener(this)
                    binding.passengerPanelRightHandle.pivotX = 0f
                    binding.passengerPanelRightHandle.pivotY = 0f
                    return true
                }
            }
        )
    }

    /**
     * Runs once from init, after every field above has been initialized.
     */
    private fun setupView() {
        // Retrieve the top sheet behavior of the panel and listen to its changes
        topSheetBehavior =
            (binding.passengerPanelSheet.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? TopSheetBehavior<View>
        topSheetBehavior?.setTopSheetCallback(getTopSheetBehaviorCallback())

        // Strikes through the initial price so it reads as a former price next to the current one.
        binding.passengerHeader.passengerHeaderSelectedPassenger.passengerHeaderInitialPrice.paintFlags =
            binding.passengerHeader.passengerHeaderSelectedPassenger.passengerHeaderInitialPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        // Starts hidden; onSlide shows it only near full opening.
        binding.passengerHeader.passengerHeaderOtherPassengersTitle.visibility = View.GONE

        // The incoming header used for the swap animation hides these three rows.
        binding.passengerHeader.passengerHeaderNewPassenger.run {
            this.passengerHeaderSeatType.visibility = View.GONE
            this.passengerHeaderPrice.visibility = View.GONE
            this.passengerHeaderInitialPrice.visibility = View.GONE
        }

        collapsedHeight = resources.getDimension(R.dimen.seatmap_passenger_header_height).toInt()
        expandedHeight = resources.getDimension(R.dimen.seatmap_passenger_header_height).toInt()
        elevation = resources.getDimensionPixelOffset(R.dimen.seatmap_passenger_header_elevation)
        // The incoming header's resting position is captured before it is moved, so the swap
        // animation can return both headers to it.
        val sheetOpenBottomContentHeader = binding.passengerHeader.passengerHeaderNewPassenger
        sheetOpenBottomContentHeader.root.run {
            this.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        this@run.viewTreeObserver.removeOnPreDrawListener(this)
                        layoutY = y
                        layoutHeight = height
                        // The incoming passenger header waits right below the selected one
                        y += height
                        return true
                    }
                }
            )
        }

        val sheetOpenBottomContent = binding.passengerHeader.passengerHeaderSelectedPassenger
        sheetOpenBottomContent.passengerHeaderSeatType.run {
            this.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        this@run.viewTreeObserver.removeOnPreDrawListener(this)
                        // Records the natural height, then shrinks the row to 1 px; onSlide grows
                        // it back in proportion to the offset, for example 48 px × 0.5 = 24 px.
                        seatTypeHeight = this@run.height
                        this@run.layoutParams.height = 1
                        this@run.requestLayout()
                        // Read by updateSelectedPassenger, which waits until all three ready flags
                        // are set.
                        seatTypeReady = true

                        // Visibility follows the first passenger held at this moment; with an
                        // empty list the row is hidden.
                        this@run.visibility =
                            if (passengers.firstOrNull()?.seat != null) View.VISIBLE else View.GONE
                        return true
                    }
                }
            )
        }
        sheetOpenBottomContent.passengerHeaderPrice.run {
            this.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        this@run.viewTreeObserver.removeOnPreDrawListener(this)
                        priceHeight = this@run.height
                        this@run.layoutParams.height = 1
                        this@run.requestLayout()
                        priceReady = true

                        this@run.visibility =
                            if (passengers.firstOrNull()?.seat != null) View.VISIBLE else View.GONE
                        return true
                    }
                }
            )
        }
        sheetOpenBottomContent.passengerHeaderInitialPrice.run {
            this.viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        this@run.viewTreeObserver.removeOnPreDrawListener(this)
                        initialPriceHeight = this@run.height
                        this@run.layoutParams.height = 1
                        this@run.requestLayout()
                        initialPriceReady = true

                        // Unlike the two rows above, this row needs the seat's initialPrice as
                        // well, not just a seat.
                        this@run.visibility =
                            if (passengers.firstOrNull()?.seat?.initialPrice != null) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        return true
                    }
                }
            )
        }

        // The adapter gets this view as its OnPassengerClick, so row taps arrive in
        // onPassengerClick.
        passengersAdapter = PassengerAdapter(this)
        binding.passengerPanelList.run {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            adapter = passengersAdapter
        }

        // The dimmed background toggles the sheet: it expands when collapsed and collapses
        // otherwise.
        binding.passengerPanelBackground.setOnClickListener {
            if (topSheetBehavior?.state == STATE_COLLAPSED) {
                expandSheet()
            } else {
                collapseSheet()
            }
        }
        binding.passengerPanelDetailsToggle.run {
            // Hidden until displayPassengers finds a seat with details.
            visibility = View.GONE
            text = context.getString(
                if (showDetails) R.string.seatmap_passenger_details_shown else R.string.seatmap_passenger_details_hidden
            )
            setOnClickListener {
                // While collapsed, a tap only opens the sheet; the details setting changes only
                // once it is open.
                if (topSheetBehavior?.state == STATE_COLLAPSED) {
                    expandSheet()
                } else {
                    showDetails = !showDetails
                    this.text = context.getString(
                        if (showDetails) R.string.seatmap_passenger_details_shown else R.string.seatmap_passenger_details_hidden
                    )
                    // The adapter, the selected header's text and its seat rows are all refreshed,
                    // so every view reflects the new setting.
                    passengersAdapter.setShowSeats(showDetails)
                    passengers.firstOrNull()?.let {
                        bindPassengerHeader(it, binding.passengerHeader.passengerHeaderSelectedPassenger)
                        bindSeatDetails(it, binding.passengerHeader.passengerHeaderSelectedPassenger)
                    }
                }
            }
        }
        setPanelClickListener()

        // Set handle pivots
        setHandlerPivots()
    }

    /**
     * Applies seat-row visibility for the passenger, taking the current seatSelectable value into
     * account.
     */
    private fun bindSeatDetails(
        passenger: SeatmapPassenger,
        binding: SmDefaultViewSeatmapPassengerHeaderComponentBinding
    ) {
        val passengerHeaderSeatType = binding.passengerHeaderSeatType
        val passengerHeaderPrice = binding.passengerHeaderPrice
        val passengerHeaderInitialPrice = binding.passengerHeaderInitialPrice
        passenger.updateSeatPriceVisibility(
            passengerHeaderSeatType,
            passengerHeaderPrice,
            passengerHeaderInitialPrice,
            seatSelectable
        )
    }

    /**
     * The argument means hidden: true hides the expand indicator and handles and removes the
     * click-area listener, false restores them; repeated calls with the same value do nothing
     * because of headerState.
     */
    private fun setHeaderVisible(isHidden: Boolean) {
        if (isHidden) {
            if (headerState != false) {
                binding.passengerHeader.passengerHeaderExpandIndicator.visibility = View.GONE
                binding.passengerPanelHandleContainer.visibility = View.GONE
                binding.passengerPanelClickArea.setOnClickListener(null)
                headerState = false
            }
        } else {
            if (headerState != true) {
                // Re-registers the pivot listeners so the pivots are set again on the next draw
                // after the handles return.
                setHandlerPivots()
                binding.passengerHeader.passengerHeaderExpandIndicator.visibility = View.VISIBLE
                binding.passengerPanelHandleContainer.visibility = View.VISIBLE
                setPanelClickListener()
                headerState = true
            }
        }
    }

    private fun getTopSheetBehaviorCallback(): TopSheetBehavior.TopSheetCallback {
        return object : TopSheetBehavior.TopSheetCallback {
            /**
             * True when the last settled state was collapsed; read when a drag starts.
             */
            private var atTop = true
            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float,
                isOpening: Boolean?
            ) {
                with(binding) {
                    // The list fades in twice as fast as the sheet opens: offset 0.25 gives alpha
                    // 0.5, and it is fully opaque from 0.5 onward.
                    passengerPanelListContainer.alpha = (slideOffset * 2).coerceAtMost(1f)

                    // The expand indicator fades out four times as fast: it is fully transparent
                    // from offset 0.25.
                    passengerHeader.passengerHeaderExpandIndicator.alpha = 1f - (slideOffset * 4).coerceAtMost(1f)

                    val leftHandle = this.passengerPanelLeftHandle
                    // At full opening the handles are rotated 30° in opposite directions about the
                    // pivots set in setHandlerPivots.
                    leftHandle.rotation = (-slideOffset) * 30

                    passengerPanelRightHandle.rotation = slideOffset * 30

                    val sheetOpenHeaderContent = passengerHeader.root
                    // Linear interpolation: with a collapsed height of 100 px and an expanded
                    // height of 200 px, offset 0.5 gives 150 px.
                    sheetOpenHeaderContent.layoutParams.height =
                        (collapsedHeight + (expandedHeight - collapsedHeight) * slideOffset).toInt()
                    sheetOpenHeaderContent.requestLayout()
                    // The shadow shrinks as the sheet opens and is gone at offset 1.
                    sheetOpenHeaderContent.elevation = elevation * (1 - slideOffset)

                    // Shown only from offset 0.8 with at least two passengers; a single passenger
                    // never shows it.
                    passengerHeader.passengerHeaderOtherPassengersTitle.visibility =
                        if (slideOffset < 0.8f || passengers.size <= 1) View.GONE else View.VISIBLE

                    val sheetOpenBottomContent = passengerHeader.passengerHeaderSelectedPassenger
                    sheetOpenBottomContent.passengerHeaderSeatType.run {
                        // The offset is shifted by 0.5, so the row brightens mainly over the
                        // second half of the slide.
                        alpha = (slideOffset - 0.5f).coerceAtLeast(
                            AeroOpacities.opacityNone
                        ) + (slideOffset - 0.5f) * 2f
                        // At offset 0 this gives at least 1 px, which matches the 1 px set after
                        // measurement.
                        layoutParams.height =
                            (seatTypeHeight * slideOffset).toInt().coerceAtLeast(1)
                        requestLayout()
                    }

                    sheetOpenBottomContent.passengerHeaderPrice.run {
                        alpha = (slideOffset - 0.5f).coerceAtLeast(
                            AeroOpacities.opacityNone
                        ) + (slideOffset - 0.5f) * 2f
                        layoutParams.height =
                            (priceHeight * slideOffset).toInt().coerceAtLeast(1)
                        requestLayout()
                    }

                    sheetOpenBottomContent.passengerHeaderInitialPrice.run {
                        alpha = (slideOffset - 0.5f).coerceAtLeast(
                            AeroOpacities.opacityNone
                        ) + (slideOffset - 0.5f) * 2f
                        layoutParams.height =
                            (initialPriceHeight * slideOffset).toInt().coerceAtLeast(1)
                        requestLayout()
                    }

                    // Below offset 0.5 the name is limited to one line and its end is constrained
                    // to R.id.i0; from 0.5 it gets two lines and R.id.j0.
                    val passengerName = binding.passengerHeader.passengerHeaderSelectedPassenger.passengerHeaderName
                    val params = passengerName.layoutParams as ConstraintLayout.LayoutParams
                    if (slideOffset < 0.5f) {
                        passengerName.maxLines = 1
                        if (params.endToStart == R.id.i0) {
                            // Returning when the constraint is already set means layout params are
                            // reassigned only when the side changes; code added after this block
                            // would be skipped on those frames.
                            return
                        } else {
                            params.endToStart = R.id.i0
                        }
                    } else {
                        passengerName.maxLines = 2
                        if (params.endToStart == R.id.j0) {
                            return
                        } else {
                            params.endToStart = R.id.j0
                        }
                    }
                    passengerName.layoutParams = params
                    passengerName.requestLayout()
                }
            }

            /**
             * Settled states switch which part is visible: expanded shows the list and background
             * and hides the header, collapsed does the reverse.
             */
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                with(binding) {
                    when (newState) {
                        STATE_EXPANDED -> {
                            passengerHeader.root.visibility = View.GONE
                            passengerPanelListContainer.visibility = View.VISIBLE
                            passengerPanelBackground.visibility = View.VISIBLE

                            atTop = false
                        }

                        STATE_COLLAPSED -> {
                            passengerHeader.root.visibility = View.VISIBLE
                            passengerPanelListContainer.visibility = View.GONE
                            passengerPanelBackground.visibility = View.GONE

                            atTop = true
                        }

                        STATE_DRAGGING -> {
                            // During a drag both the header and the list are visible so the slide
                            // blends them, but the background stays hidden.
                            passengerHeader.root.visibility = View.VISIBLE

                            passengerPanelListContainer.visibility = View.VISIBLE
                            passengerPanelBackground.visibility = View.GONE

                            // A drag starting from collapsed resets the list to its top; a drag
                            // from expanded with the list scrolled fades the header in over 300
                            // ms.
                            if (atTop) {
                                passengerPanelList.scrollToPosition(0)
                            } else if ((passengerPanelList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() != 0) {
                                passengerHeader.root.alpha = AeroOpacities.opacityNone
                                passengerHeader.root.animate().alpha(1f).setDuration(300).start()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Update the view based on the new given passenger.
     *
     * @param passenger the passenger to display
     * @param hasPassengerChanged to know if we need to animate the transition
     */
    private fun updateSelectedPassenger(
        passenger: SeatmapPassenger,
        hasPassengerChanged: Boolean
    ) {
        // Swap animation: with layoutY 0 and layoutHeight 80, the old header moves to -80 and the
        // incoming one from 80 to 0; at the end the selected header is rebound and both snap back
        // to 0 and 80.
        if (hasPassengerChanged) {
            val sheetOpenHeaderContentBubble = binding.passengerHeader.passengerHeaderNewPassenger
            // Only the incoming header is bound first, so the old passenger stays visible while it
            // slides out.
            bindPassengerHeader(passenger, sheetOpenHeaderContentBubble)
            binding.passengerHeader.passengerHeaderSelectedPassenger.root.animate().y(layoutY - layoutHeight).start()
            binding.passengerHeader.passengerHeaderNewPassenger.root.animate().y(layoutY).setListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    // Only the end is handled; if the animation is cancelled, the selected header
                    // keeps the old passenger.
                    override fun onAnimationEnd(animation: Animator) {
                        val sheetOpenHeaderContentBubbleData = binding.passengerHeader.passengerHeaderSelectedPassenger
                        bindPassengerHeader(passenger, sheetOpenHeaderContentBubbleData)
                        bindSeatDetails(passenger, binding.passengerHeader.passengerHeaderSelectedPassenger)
                        binding.passengerHeader.passengerHeaderSelectedPassenger.root.y = layoutY
                        binding.passengerHeader.passengerHeaderNewPassenger.root.y = layoutY + layoutHeight
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                }
            ).start()
        } else {
            // Same passenger: rebind in place, and touch the seat rows only after they have been
            // measured, since the pre-draw listeners set their visibility until then.
            val sheetOpenHeaderContentBubble = binding.passengerHeader.passengerHeaderSelectedPassenger
            bindPassengerHeader(passenger, sheetOpenHeaderContentBubble)
            if (seatTypeReady && priceReady && initialPriceReady) {
                bindSeatDetails(passenger, binding.passengerHeader.passengerHeaderSelectedPassenger)
            }
        }
    }

    /**
     * Set a list of passengers and display the first passenger details.
     *
     * @param passengers the list of passengers to display
     * @param seatSelectable whether the seats of the passengers can be selected
     */
    fun displayPassengers(passengers: List<SeatmapPassenger>, seatSelectable: Boolean) {
        // Stored before any rebinding, because bindSeatDetails reads it.
        this.seatSelectable = seatSelectable
        // Computed before the list is replaced, since it reads the previous first id. It is true on
        // the first call, or when the new first passenger differs from the previous first one.
        val hasPassengerChanged = this.passengers.isEmpty() ||
                this.passengers.first().passengerId != passengers.firstOrNull()?.passengerId
        this.passengers.clear()
        this.passengers.addAll(passengers)

        // The header controls are hidden only for a single passenger, or none, without a seat; for
        // example, two passengers always keep them shown.
        setHeaderVisible(
            passengers.size <= 1 && passengers.firstOrNull()?.seat == null
        )

        // An empty list leaves the selected header showing its previous content.
        passengers.firstOrNull()?.let {
            updateSelectedPassenger(it, hasPassengerChanged)
        }

        // Caps the list on its next pre-draw: a 2000 px display allows 1140 px, and with a 100 px
        // offset a 1200 px list is cut to 1040 px; shorter lists are left as they are.
        binding.passengerPanelList.run {
            viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        viewTreeObserver.removeOnPreDrawListener(this)
                        // The list may take at most 57% of the display height
                        val screenHeight = with(Point()) {
                            display.getSize(this)
                            y * 57 / 100
                        }
                        val headerHeight = resources.getDimension(R.dimen.seatmap_passenger_panel_list_offset).toInt()
                        val listHeight = height
                        if (listHeight > screenHeight - headerHeight) {
                            layoutParams.height = screenHeight - headerHeight
                            this@run.requestLayout()
                        }
                        return true
                    }
                }
            )
        }

        binding.passengerPanelDetailsToggle.run {
            // The toggle is shown only if at least one passenger's seat has details.
            visibility = if (passengers.any { it.seat?.details != null }) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // The adapter receives the caller's list, not the internal copy.
        passengersAdapter.setPassengers(passengers, showDetails, seatSelectable)
    }

    /**
     * Makes the header visible before collapsing, because the expanded state hid it.
     */
    private fun collapseSheet() {
        binding.passengerHeader.root.visibility = View.VISIBLE
        topSheetBehavior?.state = STATE_COLLAPSED
    }

    /**
     * Shows the header and the list and resets the scroll before changing the state, so the
     * opening starts from the first row.
     */
    fun expandSheet() {
        binding.passengerHeader.root.visibility = View.VISIBLE
        binding.passengerPanelListContainer.visibility = View.VISIBLE
        binding.passengerPanelList.scrollToPosition(0)
        topSheetBehavior?.state = STATE_EXPANDED
    }

    /**
     * Taps on rows while collapsed only open the sheet.
     */
    override fun onPassengerClick(position: Int) {
        if (topSheetBehavior?.state == STATE_COLLAPSED) {
            expandSheet()
        } else {
            // Row 0 is the passenger already shown in the header, so tapping it only collapses;
            // other rows are reported to the listener and then the panel collapses.
            if (position != 0) {
                listener?.onPassengerSelected(passengers[position])
            }
            collapseSheet()
        }
    }

    fun setListener(listener: PassengersPanelListener) {
        this.listener = listener
    }

    /**
     * Custom listeners for this view
     */
    interface PassengersPanelListener {
        /**
         * Called when a passenger is selected from the list
         *
         * @param passenger the selected passenger
         */
        fun onPassengerSelected(passenger: SeatmapPassenger)
    }

    /**
     * Placed after all property declarations because Kotlin runs initializers in textual order;
     * moved higher, setupView would run before fields such as passengers and the binding delegate
     * exist.
     */
    init {
        setupView()
    }

    /**
     * The sheet states compared against TopSheetBehavior's state and the values passed to
     * onStateChanged.
     */
    private companion object {
        const val STATE_DRAGGING = 1
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
    }
}
