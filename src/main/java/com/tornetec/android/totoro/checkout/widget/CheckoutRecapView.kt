/*
 * A ConstraintLayout that sums up a checkout order: trip details (traveller count, date, itinerary
 * type, origin and destination, city image) and a list of paid options grouped by passenger.
 * setData fills the trip fields from the flight reservation and then rebuilds the options text.
 * buildOptionsString collects pairs of passenger name and option label, buildOptionsText groups
 * and counts them, and toBoldFormatedString renders them with passenger names in bold. Setting
 * listener shows or hides the CTA, while setOptionsMode and setTripMode also set its visibility,
 * so whichever of these runs last decides whether the CTA is shown.
 */
package com.tornetec.android.totoro.checkout.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.cul.order.extensions.getPaidHandBaggageAndCheckedInBaggageList
import com.garneren.mobile.android.cul.order.extensions.getTravellers
import com.garneren.mobile.android.travelapi.order.model.response.Passenger
import com.garneren.mobile.android.travelapi.order.model.response.ProductList
import com.garneren.mobile.android.ui.base.util.extensions.loadCity
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.helper.displayItineraryType
import com.tornetec.android.totoro.checkout.helper.getCityCodeFromFirstConnection
import com.tornetec.android.totoro.checkout.helper.getHeaderOrigDest
import com.tornetec.android.totoro.checkout.helper.getTravelDate
import com.tornetec.android.totoro.databinding.CheckoutRecapViewBinding
import com.bumptech.glide.RequestManager

class CheckoutRecapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated layout directly to this view.
     */
    private val binding = CheckoutRecapViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The setter shows the CTA only while a callback is set, and clearing it to null hides the
     * button.
     */
    var listener: (() -> Unit)? = null
        set(value) {
            binding.checkoutRecapCta.isVisible = value != null
            field = value
        }

    init {
        // The lambda reads listener at click time, so replacing the callback needs no new click
        // listener, and a null callback makes clicks do nothing.
        binding.checkoutRecapCta.setOnClickListener {
            listener?.invoke()
        }
    }

    fun setData(
        productList: ProductList,
        requestManager: RequestManager,
        appDateFormatter: AppDateFormatter,
    ) = with(binding) {
        // If the flight product or its reservation is null, the traveller count and itinerary
        // fields keep their earlier text, but the options list is still rebuilt.
        val reservation = productList.flightProduct?.reservation

        reservation?.let {
            paxNumber.text = it.getTravellers().size.toString()
        }

        val itinerary = reservation?.itinerary

        itinerary?.let {
            dateSegment.text = it.getTravelDate(context, appDateFormatter)
            segmentType.text = it.displayItineraryType(context)
            orgDest.text = it.getHeaderOrigDest(context)

            val cityCode = it.getCityCodeFromFirstConnection()

            // Width and height are the view's current size when setData runs, which is zero before
            // the first layout pass.
            cityImage.loadCity(cityCode, requestManager, width = cityImage.width, height = cityImage.height)
        }

        // Qualified with this@CheckoutRecapView because the receiver here is the binding.
        this@CheckoutRecapView.buildOptionsString(productList)
    }

    /**
     * Each entry pairs a display name with a label; the name is null when there is no passenger or
     * the passenger's name is blank. The order of the add calls sets the order of labels under
     * each passenger, because groupBy keeps encounter order.
     */
    private fun buildOptionsString(productList: ProductList) {
        val options = productList.run {
            buildList<Pair<String?, String>> {
                insuranceProduct?.let {
                    add(it.passenger?.toOptionDisplay() to resources.getString(R.string.checkout_insurance_option))
                }

                // This option carries no passenger, so it always falls into the unnamed group.
                if (timeToThinkProduct != null) {
                    add(null to resources.getString(R.string.checkout_ttt_option))
                }

                environmentalProducts.forEach {
                    add(it.passenger?.toOptionDisplay() to resources.getString(R.string.checkout_environmental))
                }

                natureRegenerationProducts.forEach {
                    add(it.passenger?.toOptionDisplay() to resources.getString(R.string.checkout_natureregeneration))
                }

                connectivityProducts.forEach { product ->
                    product.productTypeText?.let { description ->
                        add(product.passenger?.toOptionDisplay() to description)
                    }
                }

                // Groups by the Passenger object, so each distinct passenger gets one summed
                // lounge line.
                loungeProducts.groupBy { it.passenger }.forEach { (key, passengerLounges) ->
                    if (passengerLounges.isNotEmpty()) {
                        val size = passengerLounges.size
                        add(key?.toOptionDisplay() to resources.getQuantityString(R.plurals.checkout_lounge_total, size, size))
                    }
                }

                val (paidHandBaggageList, checkedBaggageList) = baggageProducts.getPaidHandBaggageAndCheckedInBaggageList()

                paidHandBaggageList.groupBy { it.passenger }.forEach { (key, passengerPhb) ->
                    val number = passengerPhb.sumOf { it.boughtAllowance ?: 0 }
                    add(key?.toOptionDisplay() to resources.getString(R.string.bf_checkout_paid_hand_baggage_label, number, passengerPhb.firstOrNull()?.name.orDash()))
                }

                checkedBaggageList.groupBy { it.passenger }.forEach { (key, passengerCheckedBaggage) ->
                    val number = passengerCheckedBaggage.sumOf { it.boughtAllowance ?: 0 }
                    // number both selects the plural form and fills the format argument.
                    add(key?.toOptionDisplay() to resources.getQuantityString(R.plurals.checkout_recap_baggage_total, number, number))
                }

                // Seat products without a seat number are skipped. For example, seatNumber "12A"
                // with extraSeatNumbers "12B" and a null name gives "12A (12B)", while
                // extraSeatNumbers null with name "XL" gives "12A XL".
                seatProducts.forEach { product ->
                    product.seatNumber?.let { seatNumber ->
                        val extraSeatNumbersText = product.extraSeatNumbers?.let { extraSeats ->
                            val seatName = product.name.takeIf { name -> name.isNotNullOrEmpty() }

                            "${seatName.orEmpty()} ($extraSeats)".takeIf { _ ->
                                product.extraSeatNumbers.isNotNullOrEmpty()
                            }
                        }.orEmpty()

                        val displayNumber = "$seatNumber$extraSeatNumbersText"
                        // append the seat name when there are no extra seats
                        val legacyAppendName = " ${product.name}".takeIf { _ ->
                            product.extraSeatNumbers.isNullOrEmpty() && product.name.isNotNullOrEmpty()
                        }.orEmpty()

                        add(product.passenger?.toOptionDisplay() to displayNumber + legacyAppendName)
                    }
                }

                mealProducts.groupBy { it.passenger }.forEach { (key, passengerMeals) ->
                    val size = passengerMeals.size
                    // The count is passed as a string format argument, and size selects the plural
                    // form.
                    add(key?.toOptionDisplay() to resources.getQuantityString(R.plurals.checkout_meal_total, size, "$size"))
                }

                changePassProduct?.let {
                    // A missing productTypeText still adds an entry with an empty label, whereas
                    // connectivity and special-service products without one are skipped.
                    val description = it.productTypeText ?: ""
                    add(it.passenger?.toOptionDisplay() to description)
                }

                specialServicesProducts.forEach { product ->
                    product.productTypeText?.let { description ->
                        add(product.passenger?.toOptionDisplay() to description)
                    }
                }
            }
        }

        // Shows a placeholder text when no option was collected.
        binding.optionsList.text = if (options.isEmpty()) {
            resources.getString(R.string.checkout_no_paid_order_options)
        } else {
            options.buildOptionsText()
        }
    }

    /**
     * Merges entries by name string. sortedBy is stable and orders false before true, so named
     * passengers keep their first-appearance order and the unnamed group comes last.
     */
    private fun List<Pair<String?, String>>.buildOptionsText() =
        buildList {
            groupBy { it.first }.map { (key, values) ->
                key to values.map { it.second }
            }.sortedBy { it.first == null }
                .forEach { (passengerName, options) ->
                    passengerName?.let {
                        // Only passenger name lines are marked bold; unnamed options get no
                        // header.
                        add(it to true)
                    }

                    // Identical labels under one passenger collapse into one line. Two "12A" seats
                    // give "2 12A", while a single seat gives " 12A", with a leading space because
                    // the quantity is empty.
                    options.groupingBy { it }.eachCount().forEach { (option, number) ->
                        val quantity = if (number > 1) number else ""
                        add("$quantity $option" to false)
                    }
                }
        }.toBoldFormatedString()

    private fun List<Pair<String, Boolean>>.toBoldFormatedString() =
        SpannableStringBuilder().run {
            this@toBoldFormatedString.forEach { (line, bold) ->
                val from = length
                append("$line\n")
                val to = length

                if (bold) {
                    setSpan(StyleSpan(Typeface.BOLD), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // Copies the builder into a SpannableString, which keeps the spans.
            SpannableString(this)
        }

    /**
     * Returns null when the personal details or either name part is missing or blank, which places
     * the option in the unnamed group.
     */
    private fun Passenger.toOptionDisplay() =
        personalDetails?.firstName?.let { firstName ->
            personalDetails?.lastName?.let { lastName ->
                if (firstName.isBlank() || lastName.isBlank()) {
                    null
                } else {
                    "$firstName $lastName"
                }
            }
        }

    /**
     * Options mode hides the itinerary, the CTA and the subtitle, overriding the visibility set by
     * listener.
     */
    fun setOptionsMode() = with(binding) {
        checkoutRecapTitle.text = resources.getString(R.string.checkout_order_options)
        checkoutRecapItinerary.isGone = true
        checkoutRecapCta.isGone = true
        checkoutRecapOptionsSubtitle.isGone = true
    }

    /**
     * Trip mode forces the CTA visible even when no listener is set.
     */
    fun setTripMode() = with(binding) {
        checkoutRecapTitle.text = resources.getString(R.string.checkout_your_trip_title)
        checkoutRecapItinerary.isVisible = true
        checkoutRecapCta.isVisible = true
        checkoutRecapOptionsSubtitle.isVisible = true
    }
}
