/*
 * Shows a bottom popup for the seat map that presents either a selected or unavailable seat, or a
 * legend entry for a seat type, with its title, price, perk list and an action button, and reports
 * taps through PerksFooterListener. Callers set the passenger, perks and listener before binding,
 * because bindSeatSelected and bindLegend read passengerName and currentPerks while they build
 * text. Each bind path first calls updateVisibility for the base layout, then showPerks refines
 * the detail button and the separator. setupFooterPopup stores footerY as the hidden position,
 * show() slides the container up from it, and setPopupShown slides it back and fades out the
 * dimmed background.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.AbstractPerk
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatSelectedData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.UnavailableSeatData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getEffectivePrice
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers.SeatMapFooterPriceHelper
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers.normalizeText
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultViewSeatmapPerksFooterBinding
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatProduct
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.ui.base.util.extensions.formatHtml
import kotlin.reflect.KProperty
import kotlin.properties.ReadOnlyProperty

@Suppress("TooManyFunctions")
class PerksFooterPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated once, when this delegate object is created during construction, and
     * attached to this view; getValue always returns that same instance. The property sits above
     * the init block, so binding exists before init reads it.
     */
    private val binding: SmDefaultViewSeatmapPerksFooterBinding by object :
        ReadOnlyProperty<ViewGroup, SmDefaultViewSeatmapPerksFooterBinding> {
        private val inflatedBinding =
            SmDefaultViewSeatmapPerksFooterBinding.inflate(LayoutInflater.from(context), this@PerksFooterPanel, true)

        override fun getValue(thisRef: ViewGroup, property: KProperty<*>): SmDefaultViewSeatmapPerksFooterBinding =
            inflatedBinding
    }

    private var listener: PerksFooterListener? = null

    /**
     * When this is null, buildPerks adds only the cabin element's commercial descriptions.
     */
    private var currentPerks: List<ProductPerksProduct>? = null

    /**
     * Y of the container when the popup is hidden. It stays 0 until setupFooterPopup is called.
     */
    private var footerY: Float = 0f
    /**
     * These stay empty until setCurrentPassenger runs, so a seat bound earlier gets a blank name
     * in its title and passenger line.
     */
    private var passengerName: String = ""
    private var passengerSurname: String = ""

    init {
        // The seat number and the seat title both take their top margin from the margin_top
        // dimension and their bottom margin from margin_bottom, and keep their left and right
        // margins from the layout.
        val defaultSpacing =
            resources.getDimension(R.dimen.footer_popup_seat_margin_bottom).toInt()
        val paddingWithDetailButton =
            resources.getDimension(R.dimen.footer_popup_seat_margin_top).toInt()

        val spacingLineParams = binding.footerPopupSeat.layoutParams as ConstraintLayout.LayoutParams
        spacingLineParams.setMargins(spacingLineParams.leftMargin, paddingWithDetailButton, spacingLineParams.rightMargin, defaultSpacing)
        binding.footerPopupSeat.layoutParams = spacingLineParams

        val footerPopupSeatLayoutParams = binding.footerPopupSeatTitle.layoutParams as ConstraintLayout.LayoutParams
        footerPopupSeatLayoutParams.setMargins(
            footerPopupSeatLayoutParams.leftMargin,
            paddingWithDetailButton,
            footerPopupSeatLayoutParams.rightMargin,
            defaultSpacing
        )
        binding.footerPopupSeatTitle.layoutParams = footerPopupSeatLayoutParams

        // Tapping the dimmed background dismisses the popup in the same way as the close button.
        binding.footerPopupBackground.setOnClickListener { view ->
            onDetailsClicked(view)
        }
        binding.footerPopupClose.setOnClickListener { view ->
            onCloseClicked(view)
        }

        binding.footerPopupDetailAction.setOnClickListener { view ->
            onConfirmClicked(view)
        }

        // Shrinks the content area on short screens
        val displayMetrics = this.resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val screenDensity = displayMetrics.density
        // Example: 1600 px at density 2.75 is about 582 dp, which is below 700, so the content
        // height becomes 1600 / 5 = 320 px by integer division.
        val screenHeightDp = screenHeight / screenDensity
        if (screenHeightDp < HEIGHT_THRESHOLD_DP) {
            val layoutParams = binding.footerPopupContent.layoutParams
            layoutParams.height = screenHeight / LAYOUT_HEIGHT_FRACTION
            binding.footerPopupContent.layoutParams = layoutParams
        }
    }

    private fun onDetailsClicked(view: View) {
        dismiss()
    }

    /**
     * Sends the bound seat product with isLegend false and no legend.
     */
    private fun onSeatClicked(data: SeatSelectedData, view: View) {
        listener?.onSeatSelected(data.seatProduct, false, null)
    }

    /**
     * Hides the popup before the listener is notified.
     */
    private fun onCloseClicked(view: View) {
        setPopupShown()
        listener?.onClose()
    }

    private fun onConfirmClicked(view: View) {
        listener?.onConfirm()
    }

    /**
     * The legend path sends no product, with isLegend true.
     */
    private fun onLegendActionClicked(legendPresentable: LegendPresentable, view: View) {
        listener?.onSeatSelected(null, true, legendPresentable)
    }

    /**
     * Places the container's bottom edge at footerY, for example footerY 2000 and height 400 give
     * y 1600. It needs the measured height, so show() posts this call until after layout.
     */
    private fun slideFooterIntoPlace() {
        binding.footerPopupContainer
            .animate()
            .y((footerY - binding.footerPopupContainer.height))
            .start()
    }

    private fun dismiss() {
        setPopupShown()
        listener?.onClose()
    }

    @SuppressLint("InflateParams")
    private fun addPerkView(perk: AbstractPerk.Perk) {
        // With a null parent, layout_ attributes on the item's root are ignored, and the view is
        // attached only by the addView below.
        val perkView = LayoutInflater.from(context).inflate(R.layout.footer_perk_item, null, false)
        val perkText = perkView.findViewById<TextView>(R.id.footer_perk_text)
        // Major perks are wrapped in bold tags before the HTML is formatted.
        perkText.text = (if (perk.isMajor) "<b>${perk.text}</b>" else perk.text).formatHtml()
        binding.footerPopupPerksLayout.addView(perkView)
    }

    private fun showPerks(perks: List<AbstractPerk.Perk>) {
        // Clearing first means each bind replaces the previous list instead of adding to it.
        binding.footerPopupPerksLayout.removeAllViews()

        perks.take(MAX_PERK_ITEMS).forEach { addPerkView(it) }

        // The detail button appears only when perks were cut, for example 5 perks show 3 plus the
        // button. This runs after updateVisibility in both bind paths, so these two visibilities
        // refine the ones it set and stay hidden while the perks list is hidden.
        binding.footerPopupDetailAction.isVisible = binding.footerPopupPerksLayout.isVisible && perks.size > MAX_PERK_ITEMS
        // Resets the label, because appendPerks switches it to the expanded text.
        binding.footerPopupDetailAction.text = resolveString(R.string.footer_perks_detail_collapsed)

        // The separator shows only when the perks section is visible and at least one perk was
        // built.
        binding.footerPopupSeparator.isVisible = binding.footerPopupPerksLayout.isVisible && perks.isNotEmpty()
    }

    /**
     * Builds the list in three groups: discount texts from products whose displayCode matches,
     * marked major; then the cabin element's commercial descriptions; then the perk descriptions
     * of those products. Example: 2 discount texts, 1 commercial line and 2 descriptions give 5
     * perks, of which showPerks shows 3.
     */
    private fun buildPerks(productCode: String?, element: CabinElement?): List<AbstractPerk.Perk> = mutableListOf<AbstractPerk.Perk>().apply {
        addAll(
            currentPerks
                ?.filter { it.displayCode == productCode }
                ?.flatMap { it.prices }
                ?.flatMap { it.discountList }
                // Discounts coded MAIN_DISCOUNT are listed last
                ?.sortedBy { it.discountType == MAIN_DISCOUNT }
                ?.flatMap { it.displayTextList.orEmpty() }
                ?.map { AbstractPerk.Perk(it, true) }
                ?: emptyList()
        )
        // On the legend path the element is null, so this group adds nothing.
        addAll(element?.commercialDescriptionList?.map { AbstractPerk.Perk(it, false) } ?: emptyList())
        addAll(
            currentPerks
                ?.filter { it.displayCode == productCode }
                ?.flatMap { it.perks }
                ?.flatMap { it.description.orEmpty() }
                ?.map { AbstractPerk.Perk(it, false) }
                ?: emptyList()
        )
    }

    /**
     * Shows the non-selectable title and message, and updateVisibility hides perks, pricing and
     * the action button. Non-seat mode also hides the seat number and the meal warning.
     */
    private fun bindEmptySeat(isBundleFlow: Boolean) {
        binding.footerPopupSeatTitle.text = resolveString(R.string.footer_non_selectable_seat_title).normalizeText()
        binding.footerPopupChooseSeat.text = resolveString(R.string.footer_seat_unavailable_message)
        updateVisibility(isVisible = false, isSeatMode = false, isBundleFlow = isBundleFlow)
    }

    fun showLegend(legendPresentable: LegendPresentable) {
        // Legends never show the meal warning, so it is cleared before either branch runs.
        binding.footerMealWarning.isVisible = false

        when (legendPresentable.nonSelectableSeat) {
            true -> bindEmptySeat(isBundleFlow = legendPresentable.isBundleFlow)
            else -> bindLegend(legendPresentable)
        }
    }

    fun setCurrentPassenger(passenger: SeatmapPassenger) {
        passengerName = passenger.firstName
        passengerSurname = passenger.lastName
    }

    /**
     * The perks are read only when buildPerks runs, so a change takes effect at the next bind or
     * appendPerks.
     */
    fun setCurrentPerks(perks: List<ProductPerksProduct>?) {
        currentPerks = perks
    }

    fun setListener(listener: PerksFooterListener) {
        this.listener = listener
    }

    private fun bindLegend(legendPresentable: LegendPresentable) {
        // More than one seat uses the formatted count string; 1, 0 or a negative count falls back
        // to the singular string.
        binding.footerPopupAvailableSeats.text = when {
            legendPresentable.remainingSeats > 1 -> context.getString(R.string.footer_available_seats_count, legendPresentable.remainingSeats)
            else -> resolveString(R.string.footer_available_seat)
        }

        binding.footerPopupSeatTitle.text = legendPresentable.seatTitle
        binding.footerPopupActionButton.text = resolveString(R.string.footer_legend_action)

        binding.footerPopupPricing.text =
            SeatMapFooterPriceHelper.buildFooterPrice(
                currency = legendPresentable.priceCurrency,
                currencyPrice = legendPresentable.priceAmount,
                strikeThroughPrice = legendPresentable.standardPriceAmount,
                milesPrice = legendPresentable.milesAmount,
                isExponifyIncluded = legendPresentable.hasVariablePrice,
                context = context
            )

        // Replaces any earlier click listener, so the button always acts on the legend bound last.
        binding.footerPopupActionButton.setOnClickListener {
            onLegendActionClicked(legendPresentable, it)
        }

        updateVisibility(isVisible = true, isSeatMode = false, isBundleFlow = legendPresentable.isBundleFlow)
        showPerks(buildPerks(legendPresentable.displayCode, null))
    }

    /**
     * Legend mode (visible, not seat mode) shows the available-seats text and hides the seat
     * number. A bound seat (visible, seat mode) shows the choose-seat text and the seat number. An
     * unavailable seat shows the choose-seat text with no perks, pricing or button. In the bundle
     * flow pricing is always hidden.
     */
    private fun updateVisibility(isVisible: Boolean, isSeatMode: Boolean, isBundleFlow: Boolean) {
        binding.footerPopupPerksLayout.isVisible = isVisible
        binding.footerPopupDetailAction.isVisible = isVisible
        binding.footerPopupActionButton.isVisible = isVisible
        binding.footerPopupPricing.isVisible = isVisible && !isBundleFlow
        binding.footerPopupSeparator.isVisible = isVisible
        binding.footerPopupChooseSeat.isVisible = !isVisible || isSeatMode
        binding.footerPopupAvailableSeats.isVisible = isVisible && !isSeatMode
        binding.footerPopupSeat.isVisible = isSeatMode
        // In seat mode the meal warning is left as it is, because bindSeatSelected sets it before
        // calling this.
        if (!isSeatMode) {
            binding.footerMealWarning.isVisible = false
        }
    }

    /**
     * Perks and pricing keep their old contents here but are hidden, because isVisible is false.
     * With no long status description, the generic unavailable message is used.
     */
    fun bindUnavailableSeat(unavailableSeatData: UnavailableSeatData) {
        binding.footerMealWarning.isVisible = false
        binding.footerPopupSeat.text = unavailableSeatData.seatNumber
        binding.footerPopupSeatTitle.text = unavailableSeatData.title?.normalizeText()
        binding.footerPopupChooseSeat.text =
            unavailableSeatData.additionalInfo?.seatStatusLongDescription?.firstOrNull() ?: resolveString(R.string.footer_seat_unavailable_message)

        updateVisibility(isVisible = false, isSeatMode = true, isBundleFlow = unavailableSeatData.isBundleFlow)
    }

    fun bindSeatSelected(data: SeatSelectedData?) {
        // Null data leaves the footer as it was.
        data ?: return

        // Row number and column code are concatenated, for example row 12 and column "C" give
        // "12C".
        val seatId = "${data.row.rowNumber}${data.cabinElement.columnCode}"
        binding.footerPopupSeat.text = seatId
        // Only the first name replaces the {{pax}} placeholder. With no product the title is
        // blank.
        binding.footerPopupSeatTitle.text = data.seatProduct?.name?.replace("{{pax}}", passengerName) ?: ""

        // A refund notification takes precedence, so at most one of the two messages is shown.
        val notificationText = data.seatProduct?.refundNotification ?: data.seatProduct?.specialMealWarning
        binding.footerMealWarning.isVisible = notificationText.isNotNullOrEmpty()
        binding.footerMealWarning.text = notificationText ?: ""

        // Only a status whose name equals SEAT_NOT_AVAILABLE, ignoring case, hides the perks,
        // pricing and action button. A null status keeps them visible.
        updateVisibility(
            isVisible = !(data.cabinElement.status?.name.equals("SEAT_NOT_AVAILABLE", ignoreCase = true)),
            isSeatMode = true,
            isBundleFlow = data.isBundleFlow
        )

        val fullName = "$passengerName $passengerSurname"
        val warningSeat = context.getString(R.string.footer_seat_for_passenger, seatId, fullName)
        val warningSeatSpannable = SpannableString(warningSeat)

        // Each bold span covers the first occurrence of the seat id and of the full name in the
        // formatted string.
        val indexStartSeat = warningSeatSpannable.indexOf(seatId)
        val indexEndSeat = indexStartSeat + seatId.length
        val indexStartName = warningSeatSpannable.indexOf(fullName)
        val indexEndName = indexStartName + fullName.length
        warningSeatSpannable.setSpan(StyleSpan(Typeface.BOLD), indexStartSeat, indexEndSeat, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        warningSeatSpannable.setSpan(StyleSpan(Typeface.BOLD), indexStartName, indexEndName, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        binding.footerPopupChooseSeat.text =
            TextUtils.concat(warningSeatSpannable, " ", data.seatProduct?.generalWarning?.let { "\n\n$it" } ?: "")

        // The first CURRENCY price and the first MILES price are used. A missing currency price
        // becomes amount 0.0 with an empty currency code, and missing miles become 0.
        val currencyPrice = data.seatProduct?.priceList?.firstOrNull { it.priceType == PriceType.CURRENCY }
        val currencyValue = currencyPrice?.amount ?: 0.0
        val milesValue = data.seatProduct?.priceList?.firstOrNull { it.priceType == PriceType.MILES }
        binding.footerPopupPricing.text = SeatMapFooterPriceHelper.buildFooterPrice(
            currency = currencyPrice?.currencyCode ?: "",
            currencyPrice = currencyValue,
            strikeThroughPrice = currencyPrice?.getEffectivePrice(),
            milesPrice = milesValue?.milesAmount ?: 0L,
            context = context
        )
        showPerks(buildPerks(data.cabinElement.displayCode, data.cabinElement))
        // The free-seat label appears only for an eligible seat whose currency amount is exactly
        // 0.0, and that includes a seat with no currency price at all.
        val isFreeSeatPopup = data.isFreeSeatEligible && currencyValue == 0.0
        binding.footerPopupActionButton.text =
            resolveString(if (isFreeSeatPopup) R.string.footer_action_free_seat else R.string.footer_action_select_seat)
        binding.footerPopupActionButton.setOnClickListener {
            onSeatClicked(data, it)
        }
    }

    /**
     * Rebuilds the full list and skips as many items as are already shown, so with 5 perks and 3
     * shown only perks 4 and 5 are added. The detail button's visibility is left unchanged.
     */
    fun appendPerks(element: CabinElement?, productCode: String?) {
        buildPerks(productCode, element).drop(binding.footerPopupPerksLayout.childCount).forEach(::addPerkView)
        binding.footerPopupDetailAction.text = resolveString(R.string.footer_perks_detail_expanded)
    }

    fun setupFooterPopup(beginY: Float) {
        footerY = beginY
        // Setting both the stored and the current Y starts the container at the hidden position.
        binding.footerPopupContainer.y = beginY
        binding.footerPopupContainer.requestLayout()
    }

    /**
     * With true, the container animates back to footerY and the background fades to 0 and is
     * hidden when the fade ends. With false, both jump there without animation.
     */
    fun setPopupShown(showPopup: Boolean = true) {
        if (showPopup) {
            binding.footerPopupContainer.animate().y(footerY).start()
            binding.footerPopupBackground.animate()
                .setListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // No need to react to start event
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            binding.footerPopupBackground.isVisible = false
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // No need to react to cancel event
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // No need to react to repeat event
                        }
                    }
                )
                .alpha(0f)
                .start()
        } else {
            binding.footerPopupContainer.setY(footerY)
            binding.footerPopupBackground.alpha = 0f
            binding.footerPopupBackground.isVisible = false
        }
    }

    fun show() {
        isVisible = true
        // Posting defers the slide until the content has been laid out, so the container height is
        // measured.
        binding.footerPopupContent.post {
            slideFooterIntoPlace()
        }
        binding.footerPopupBackground.isVisible = true
        // Clearing the listener stops the hide-on-end callback from setPopupShown, which would
        // otherwise hide the background as soon as this fade-in ends.
        binding.footerPopupBackground.animate()
            .setListener(null)
            .alpha(1f)
            .start()
    }

    private fun resolveString(@StringRes stringRes: Int) = context.getString(stringRes)

    interface PerksFooterListener {
        fun onClose()

        fun onConfirm()

        // A seat tap passes the product with isLegend false, and a legend tap passes the legend
        // with isLegend true.
        fun onSeatSelected(seatProduct: SeatProduct?, isLegend: Boolean, legend: LegendPresentable?)
    }

    companion object {
        /**
         * showPerks shows at most this many perks, and the detail button appears only beyond it.
         */
        private const val MAX_PERK_ITEMS: Int = 3
        private const val HEIGHT_THRESHOLD_DP = 700
        private const val LAYOUT_HEIGHT_FRACTION = 5
        /**
         * Discounts with this type are sorted after the others. The sort is stable, so both groups
         * keep their order.
         */
        private const val MAIN_DISCOUNT = "FB"
    }
}
