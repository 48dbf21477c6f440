/*
 * Shows one aircraft deck as a RecyclerView grid inside a zoomable layout, and swaps to an error
 * panel when no deck is available. onViewCreated gets the activity-scoped SeatMapViewModel and
 * registers observers. Deck data rebuilds the grid, then a chain of one-shot global layout
 * callbacks pads the recycler, sizes the background view and sets the minimum zoom. Seat,
 * passenger, legend and error emissions move the selection highlight, pan to items and refresh the
 * error texts. Zoom and pan changes go back to the view model only after the user first touches
 * the zoom layout, and coroutines on the main dispatcher space out the delayed zoom and pan steps.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid

import android.graphics.Matrix
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.analytics.constants.SeatMapAction
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AncillaryErrorCode
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.DeckData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.Error
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ScrollZoom
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.SeatMapActivity
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.SeatMapViewModel
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.TestableZoomLayout
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations.AircraftBorderItemDecoration
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations.EquipmentItemDecoration
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations.WingsItemDecoration
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.SeatMapAdapter
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.SeatItemViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.exceptions.NoSeatMapLinkException
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getBabyInitials
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getPassengerDisplayName
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getPassengerInitials
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers.SeatMapUtil
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces.OnSeatClicked
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultFragmentSeatmapGridBinding
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatMapType
import com.garneren.mobile.android.ui.base.util.extensions.observeNonNull
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.bumptech.glide.Glide
import com.otaliastudios.zoom.ZoomEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.math.min

/**
 * [Fragment] displaying the seat map as a grid inside a zoomable layout
 */
class SeatMapGridFragment: Fragment(), OnSeatClicked, CoroutineScope {

    /**
     * Assigned in setUpObservers and used by every observer, listener and test callback
     * afterwards.
     */
    private lateinit var viewModel : SeatMapViewModel
    /**
     * Created in onCreateView; the span lookups and the three item decorations all read item data
     * from this adapter.
     */
    private lateinit var seatMapAdapter: SeatMapAdapter
    /**
     * Also read by the lazy minZoom, so it must be laid out before minZoom is first accessed.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var zoomLayout: TestableZoomLayout

    /**
     * Set from viewModel.error; updateErrorViews uses it only when passengerError is null.
     */
    private var fetchError: Error? = null
    /**
     * First error of the currently selected passenger; takes precedence over fetchError when the
     * error texts are built.
     */
    private var passengerError: Error? = null

    /**
     * Assigned in onCreateView before any other member touches the views.
     */
    private var binding:SmDefaultFragmentSeatmapGridBinding by viewBinding(this)

    /**
     * SupervisorJob, so a failing launch block does not cancel the other coroutines started by
     * this fragment.
     */
    private val job = SupervisorJob()
    /**
     * Every launch in this class runs on the main thread, so view access inside the blocks needs
     * no thread switch.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /**
     * This field and the three below are refreshed by the selectedPassenger observer; seatSelected
     * passes three of them to the adapter and updateErrorViews uses passengerDisplayName.
     */
    private var passengerFirstName: String? = null
    private var passengerId: String = ""
    private var passengerDisplayName:String? = null
    private var passengerInfo: String? = null
    /**
     * Adapter position of the highlighted seat, or -1 when none. The selectedPassenger observer
     * resets it, so the next seatSelected call tells the adapter there is no previous seat to
     * clear.
     */
    private var selectedIndex: Int = -1
    /**
     * Stays true until the delayed block in updateBackgroundLayout has run once; it controls the
     * zoom reset to 1 and the first zoom-out.
     */
    private var isInitialLayout: Boolean = true

    /**
     * Companion object of the SeatMapGridFragment
     */
    companion object {
        /**
         * Function returning a brand new instance of SeatMapGridFragment
         */
        fun newInstance() = SeatMapGridFragment()
    }

    // ------------------------------------ CREATION ------------------------------------

    /**
     * Override function to create our view
     * @see androidx.fragment.app.Fragment.onCreateView for more details
     * @see recyclerView for more details about configuration
     * @see seatMapAdapter for more details
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here (false); the fragment manager adds the returned root to
        // the container.
        binding = SmDefaultFragmentSeatmapGridBinding.inflate(inflater, container, false)

        recyclerView = binding.fragmentSeatmapGridRecyclerview
        zoomLayout = binding.fragmentSeatmapGridZoomLayout

        seatMapAdapter = SeatMapAdapter(
            this,
            Glide.with(this)
        )

        // The span count of 1 is a placeholder until fillSeatMap sets it to the deck's
        // totalColumns; the adapter decides how many columns each item covers.
        val layoutManager = GridLayoutManager(requireContext(), 1)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return seatMapAdapter.getItemSpan(position)
            }
        })

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = seatMapAdapter
        // With no animator, selection changes made through updateSeatSelection redraw at once
        // instead of cross-fading.
        recyclerView.itemAnimator = null

        // Decorations draw in the order added, so the border is drawn first and the wings last.
        recyclerView.addItemDecoration(AircraftBorderItemDecoration(seatMapAdapter))
        recyclerView.addItemDecoration(EquipmentItemDecoration(seatMapAdapter))
        recyclerView.addItemDecoration(WingsItemDecoration(seatMapAdapter))

        binding.fragmentSeatmapGridErrorTitle.text = getString(R.string.seatmap_error_title)

        // The cast requires the error code view's parent to be a LinearLayout; only the top margin
        // is replaced and the other three are kept.
        val layoutParams = binding.fragmentSeatmapGridErrorCode.layoutParams as LinearLayout.LayoutParams
        val topMargin:Int = this.resources.getDimension(R.dimen.seatmap_error_code_margin_top).toInt()
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
        binding.fragmentSeatmapGridErrorCode.layoutParams = layoutParams

        return binding.root
    }

    /**
     * Function to update our error views from the passenger [Error] or the [Error] met while fetching our data
     */
    private fun updateErrorViews() {
        // A passenger error wins over a fetch error; with neither, both texts end up empty.
        val error = passengerError ?: fetchError
        val errorCode = error?.code
        val errorMessage = error?.message
        var availableMessage: CharSequence = ""
        var dummyErrorCode = ""
        val ancillaryErrorCode = if (errorCode != null) AncillaryErrorCode.fromCode(errorCode) else null
        // The server's code and message are shown only when the code maps to an AncillaryErrorCode
        // that hasMessage and a message is present. Otherwise the code text is cleared and a
        // generic message is built.
        if (errorCode != null && ancillaryErrorCode != null && ancillaryErrorCode.hasMessage() && errorMessage != null) {
            dummyErrorCode = errorCode
            availableMessage = errorMessage
        } else {
            // The generic message needs the passenger's display name; without one the message text
            // is left empty.
            passengerDisplayName?.let { displayName ->
                val spannableMessage = SpannableString(
                    if (errorCode == "SEATMAP_TECHNICAL_ERROR") getString(
                        R.string.seatmap_technical_error_message,
                        displayName
                    ) else getString(R.string.seatmap_passenger_error_message, displayName)
                )
                // Bolds the first occurrence of the display name inside the formatted string.
                spannableMessage.setSpan(
                    StyleSpan(Typeface.BOLD),
                    spannableMessage.indexOf(displayName),
                    spannableMessage.indexOf(displayName) + displayName.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                availableMessage = spannableMessage
            }
        }
        // Both texts are written on every call, so a cleared error also clears what was shown
        // before.
        binding.fragmentSeatmapGridErrorMessage.text = availableMessage
        binding.fragmentSeatmapGridErrorCode.text = dummyErrorCode
    }

    /**
     * Fill the seatMap using the [DeckData] parameter
     * Used to update the different values
     *
     * if [DeckData] is null or has no deck index -> hide our seat map
     *
     * @param deckData representing the new deckData
     */
    private fun fillSeatMap(deckData: DeckData?) {
        // Dispatchers.Main posts this block to the main looper instead of running it inline, so
        // the touch listener below is already installed when the block runs.
        launch {

            // A deckIndex of -1 means no deck to show. The grid is hidden, the error panel is
            // shown, and the perks detail dialog is disabled when the host is a SeatMapActivity.
            if (deckData == null || deckData.deckIndex == -1) {
                binding.fragmentSeatmapGridZoomLayout.visibility = View.GONE
                binding.fragmentSeatmapGridErrorLayout.visibility = View.VISIBLE
                (requireActivity() as? SeatMapActivity)?.setPerksDetailDialogEnabled(false)
            } else {
                binding.fragmentSeatmapGridZoomLayout.visibility = View.VISIBLE
                binding.fragmentSeatmapGridErrorLayout.visibility = View.GONE
                (recyclerView.layoutManager as GridLayoutManager).apply {
                    // One grid column per deck column; the span lookup is installed again so item
                    // spans still come from the adapter.
                    spanCount = deckData.totalColumns
                    requestLayout()
                    setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            return seatMapAdapter.getItemSpan(position)
                        }
                    })
                }

                seatMapAdapter.submitElements(
                    deckData.elements,
                    deckData.airlineCode,
                    deckData.totalRows,
                    10,
                    deckData.isFirstWingRow,
                    deckData.isLastWingRow
                )

                zoomLayout.apply {
                    // The engine listener is removed so the programmatic zooms during layout are
                    // not reported as scroll or zoom updates; the touch listener below adds it
                    // back.
                    engine.removeListener(zoomEngineListener)
                    setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            if (SeatMapUtil.isDeltaCode(deckData.airlineCode)) R.color.seatmap_zoom_background_alternate
                            else R.color.seatmap_zoom_background
                        )
                    )
                    // Starts at 0.6 without animation before the first layout;
                    // updateBackgroundLayout later resets or adjusts it.
                    realZoomTo(0.6F, false)
                }

                binding.fragmentSeatmapGridBackground.apply {
                    setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.seatmap_aircraft_background
                        )
                    )
                }

                // Runs once per deck: it removes itself first, then pads the recycler, then calls
                // viewModel.showLoading.
                zoomLayout.viewTreeObserver?.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        zoomLayout.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                        applyRecyclerPadding()
                        viewModel.showLoading()
                    }
                })
            }
        }

        // Runs once. The first touch removes this listener and attaches zoomEngineListener, so
        // only zooms and pans after the user's first interaction reach the view model. Returning
        // true consumes that first event.
        zoomLayout.setOnTouchListener { _, _ ->
            zoomLayout.setOnTouchListener(null)
            zoomLayout.engine.addListener(zoomEngineListener)
            true
        }
    }

    /**
     * Apply the padding to the [recyclerView]
     *
     * @see zoomLayout
     */
    private fun applyRecyclerPadding() {
        // Horizontal padding is the current panX when it is positive, otherwise twice
        // seatmap_zoom_padding. For example, panX 120.7 gives 120; panX -30 with a 16 px dimension
        // gives 32.
        val translationX = zoomLayout.panX.takeIf { it > 0 }?.toInt() ?: 2 * requireContext().resources.getDimensionPixelSize(
            R.dimen.seatmap_zoom_padding)
        // Bottom padding is considered only when the layout has no positive horizontal pan.
        val mustAddPadding = zoomLayout.panX.toInt() <= 0

        // The offset becomes the horizontal padding, while top and bottom padding are
        // reset to 0.
        recyclerView.setPadding(translationX, 0, translationX, 0)

        // One-shot listener that reads the recycler's size after the padding above has been laid
        // out.
        recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                recyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                var childHeightWithPadding: Int? = null
                if (mustAddPadding) {
                    // The two ratios compare how the container fits the recycler in each
                    // direction; bottom padding is added only when the width ratio is the smaller
                    // one.
                    val scaledDecklist = zoomLayout.engine.containerWidth / recyclerView.width
                    if (scaledDecklist < zoomLayout.engine.containerHeight / recyclerView.height) {
                        // If engine.containerHeight is 1800 and minZoom is 0.6, the target height is 3000; for
                        // a recycler 2400 tall the bottom padding is 600 and
                        // childHeightWithPadding becomes 3000.
                        val bottomPadding = (zoomLayout.engine.containerHeight / minZoom) - recyclerView.height
                        // Height the background must cover once the bottom padding is included.
                        childHeightWithPadding = (bottomPadding + recyclerView.height).toInt()

                        recyclerView.setPadding(
                            recyclerView.paddingLeft, 0,
                            recyclerView.paddingRight, bottomPadding.toInt()
                        )
                        recyclerView.requestLayout()
                    }
                }
                // Null means no bottom padding was added, so updateBackgroundLayout falls back to
                // the recycler's own height.
                updateBackgroundLayout(childHeightWithPadding)
            }
        })
        // Triggers the layout pass that fires the listener above.
        recyclerView.requestLayout()
    }

    /**
     * Update the aircraft background view to fit the real size of the view
     * @param childHeightWithPadding Int? representing the Height associated to the view with the padding
     */
    private fun updateBackgroundLayout(childHeightWithPadding: Int?) {

        // Only the first deck layout resets the zoom to 1 before sizing; later decks keep the
        // current zoom.
        if (isInitialLayout) {
            zoomLayout.realZoomTo(1F, false)
        }

        val zoomPadding = 2 * requireContext().resources.getDimensionPixelSize(R.dimen.seatmap_zoom_padding)
        binding.fragmentSeatmapGridBackground.requestLayout()
        val height = (childHeightWithPadding ?: recyclerView.height)

        // The background spans the recycler's content width plus zoomPadding, shifted left by half
        // of it. For example, width 1000, padding 32 on each side and zoomPadding 32 give width
        // 968 and a left margin of 16, so the background extends 16 px beyond the content on both
        // sides.
        val newLayoutParams = FrameLayout.LayoutParams(
            recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight + zoomPadding,
            height
        )
        newLayoutParams.setMargins(
            recyclerView.paddingLeft - zoomPadding / 2,
            0,
            recyclerView.paddingRight - zoomPadding / 2,
            0
        )
        binding.fragmentSeatmapGridBackground.layoutParams = newLayoutParams
        // Applies the lazily computed minZoom as the zoom layout's lower limit.
        zoomLayout.setMinZoom(minZoom, 1)

        // After a 200 ms wait, a selected seat is panned to, zooming to minZoom only on the
        // initial layout. With no selection, the initial layout animates to minZoom and later
        // layouts leave the zoom alone.
        launch {
            delay(200)
            when {
                selectedIndex != -1 -> scrollToItem(selectedIndex, true, isInitialLayout, minZoom)
                isInitialLayout -> zoomLayout.realZoomTo(minZoom, true)
            }
            isInitialLayout = false
        }
    }

    /**
     * Function used to pan the zoom layout to the item at [itemIndex] if its view is laid out
     *
     * @param itemIndex Int representing a position
     * @param animate Boolean associated to launch an animation
     * @param updateZoom boolean used to update the zoom
     * @param zoom Float associated to the zoom we want to apply
     */
    private fun scrollToItem(itemIndex: Int, animate: Boolean, updateZoom: Boolean = false, zoom: Float = 0.6F) {
        // itemIndex is used as an index among the recycler's attached children; when no child
        // exists at that index, nothing happens.
        recyclerView.getChildAt(itemIndex)?.let { v ->
            val realZoom = zoomLayout.realZoom
            // A pan of minus the item's centre would put that centre at the layout's origin.
            var py = (-v.y - v.height / 2)
            var px = (-v.x - v.width / 2)
            // The offsets are divided by realZoom to convert screen pixels into content units,
            // placing the item centre mid-width and one fifth down. For example, x 400, width 100,
            // layout width 1080 and realZoom 1.5 give px = -450 + 360 = -90.
            px += zoomLayout.width / 2 / realZoom
            py += zoomLayout.height / 5 / realZoom

            if (updateZoom) {
                launch {
                    // The zoom animation lasts 500 ms and the pan waits the same 500 ms, so the
                    // pan starts once the zoom has finished.
                    zoomLayout.setAnimationDuration(500L)
                    zoomLayout.realZoomTo(zoom, animate)
                    delay(500)
                    zoomLayout.panTo(px, py, animate)
                }
            } else {
                zoomLayout.panTo(px, py, animate)
            }
        }
    }

    private fun setUpObservers(viewModel: SeatMapViewModel) {
        // Stored before any observer is registered, because the callbacks and listeners read this
        // field.
        this.viewModel = viewModel

        // if the passed [DeckData] is [null], hide our seatmap
        observe(viewModel.myDeckLiveData) { deckData ->
            fillSeatMap(deckData)
        }
        // Each emitted seat position moves the highlight and pans to the seat.
        observeNonNull(viewModel.selectedSeatLiveData) { position ->
            seatSelected(position)
        }
        // A passenger change clears the selection index and refreshes the cached passenger fields
        // and the error texts.
        observeNonNull(viewModel.selectedPassenger) { passenger: SeatmapPassenger ->
            selectedIndex = -1
            passengerId = passenger.getPassengerInitials()
            passengerFirstName = passenger.getBabyInitials()
            passengerDisplayName = passenger.getPassengerDisplayName(context = requireContext())
            passengerInfo = passenger.passengerInfo
            passengerError = passenger.errors?.firstOrNull()
            updateErrorViews()
        }
        // Pans to the legend's first available seat without changing the zoom.
        observeNonNull(viewModel.selectedLegend) { legendPresentablePair ->
            scrollToItem(legendPresentablePair.firstAvailableSeatIndex, true)
        }
        // A missing seat map link and any other failure map to two distinct codes; a null error
        // clears fetchError. The technical code selects the technical wording in updateErrorViews
        // when it has no message of its own.
        observe(viewModel.error) { error ->
            fetchError = when {
                error is NoSeatMapLinkException -> Error("NO_SEATMAP_LINK_ERROR")
                error != null -> Error("SEATMAP_TECHNICAL_ERROR")
                else -> null
            }
            updateErrorViews()
        }
    }

    /**
     * Registers the callbacks used by test automation to drive the seat map
     */
    private fun setUpTestAutomation() {
        // Registers four callbacks: select a seat by view tag, list tags containing an element
        // type, list tags that also contain FREE, and list the legend tags. Only attached children
        // are searched, so off-screen items are never found.
        zoomLayout.initializeTestAutomationFunctions(
            { tag ->
                recyclerView.findViewWithTag<View>(tag)?.let { view ->
                    val viewHolder: RecyclerView.ViewHolder? = recyclerView.getChildViewHolder(view)
                    val targetViewPosition: Int = recyclerView.getChildAdapterPosition(view)
                    // Only seat holders can be selected; missing labels, keys or statuses are
                    // passed as empty strings.
                    if (viewHolder is SeatItemViewHolder) {
                        viewHolder.apply {
                            val seatName: String = seatLabel ?: ""
                            val seatId: String = seatKey ?: ""
                            val seatStatusName: String = statusName ?: ""
                            viewModel.selectSeat(
                                targetViewPosition,
                                seatName,
                                seatId,
                                seatStatusName,
                                requireContext()
                            )
                        }
                    }
                }
            },
            { elementType ->
                val taggedChildren = mutableListOf<String>()
                // This match is case-sensitive, unlike the FREE search below.
                for (childrenIndex in 0 until recyclerView.childCount) {
                    recyclerView.getChildAt(childrenIndex)?.tag.let { tag ->
                        if (tag is String && tag.contains(elementType)) {
                            taggedChildren.add(tag)
                        }
                    }
                }
                taggedChildren
            },
            { elementType ->
                val taggedChildren = mutableListOf<String>()
                for (childrenIndex in 0 until recyclerView.childCount) {
                    // A tag must contain both elementType and "FREE", ignoring case.
                    recyclerView.getChildAt(childrenIndex)?.tag.let { tag ->
                        if (tag is String && tag.contains(elementType, ignoreCase = true)
                            && tag.contains("FREE", ignoreCase = true)
                            ) {
                            taggedChildren.add(tag)
                        }
                    }
                }
                taggedChildren
            },
            {
                // Returns an empty list when the legend LiveData holds no value yet.
                val legendTags = mutableListOf<String>()
                (viewModel.legendListLiveData.value)?.forEach { presentableLegend: LegendPresentable ->
                    legendTags.add(presentableLegend.tag)
                }
                legendTags
            },
        )
    }

    /**
     * Override function to create some elements for the view
     * @see androidx.fragment.app.Fragment.onViewCreated for more details
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the activity, so its state is shared with the activity and
        // survives this view being recreated. The grid type is tracked each time the view is
        // created.
        with(ViewModelProvider(requireActivity()).get(SeatMapViewModel::class.java)) {
            setUpObservers(this)
            trackSeatMapType(SeatMapType.SEATMAP_GRID)
        }
        // Runs after onCreateView, so zoomLayout and recyclerView are already assigned.
        setUpTestAutomation()

    }


    /**
     * Function used to manage the selected seat
     * @param position it represent the place of the seat in a list.
     */
    private fun seatSelected(position: Int) {
        // The previous index is passed so the adapter can clear the old seat while marking the new
        // one with the current passenger's details.
        seatMapAdapter.updateSeatSelection(selectedIndex, position, passengerId, passengerFirstName, passengerInfo)
        selectedIndex = position
        // Pans at the current zoom; only the layout path in updateBackgroundLayout changes the
        // zoom while scrolling.
        scrollToItem(itemIndex = selectedIndex, animate = true)
    }

    // ------------------------------------ TOOLS ------------------------------------

    private val minZoom: Float by lazy {
        // zoomHeight holds the width ratio and zoomWidth the height ratio; the smaller one is
        // used. Because it is lazy, the value is computed once from the sizes at first access and
        // reused for every later deck.
        val zoomHeight = zoomLayout.engine.containerWidth / recyclerView.width
        val zoomWidth = zoomLayout.engine.containerHeight / recyclerView.height
        val zoom = min(zoomHeight, zoomWidth)
        // Clamped to at least 0.6. For example, a 1080x1800 container over a 1200x2400 recycler
        // gives min(0.9, 0.75) = 0.75; a 2400x4000 recycler gives 0.45, which becomes 0.6.
        if (zoom > 0.6F) zoom else 0.6F
    }

    /**
     * Attached only after the first touch and detached again in fillSeatMap for each new deck.
     */
    private val zoomEngineListener = object : ZoomEngine.Listener {
        override fun onUpdate(engine: ZoomEngine, matrix: Matrix) {
            // Moving updates are sent with false and the resting state with true, each carrying
            // the engine's zoom and horizontal pan.
            viewModel.updateScrollZoom(ScrollZoom(false, engine.zoom, engine.panX))
        }

        override fun onIdle(engine: ZoomEngine) {
            viewModel.updateScrollZoom(ScrollZoom(true, engine.zoom, engine.panX))
        }
    }

    /**
     * override function used to manage the passenger clicked
     * @param passengerId String associated to the passengerID clicked
     *
     * @see SeatMapViewModel.updatePassenger for more details
     */
    override fun onPassengerClicked(passengerId: String) {
        // The passenger change comes back through the selectedPassenger observer, which refreshes
        // the cached passenger fields.
        viewModel.updatePassenger(passengerId =  passengerId)
    }
    /**
     * override function used to select the clicked seat and track the click
     *
     * @see SeatMapViewModel.selectSeat
     */
    override fun onSeatClicked(
        position: Int,
        productId: String,
        seatNumber: String,
        seatStatus: String
    ) {
        // The adapter is not touched here; the highlight changes only through the
        // selectedSeatLiveData observer.
        viewModel.selectSeat(
            position,
            productId,
            seatNumber,
            seatStatus,
            requireContext()
        )
        // The click is tracked after the selection request is passed to the view model.
        viewModel.trackSeatMapAction(SeatMapAction.CLICK)
    }

}
