/*
 * Footer view that shows the total price of the selected seat products above an action button.
 * During init it inflates its layout into itself, keeps the price container and sets the title
 * label. setData makes the footer visible and can show a currency total and a miles total built
 * from the offers. It then picks the button label and wires the button click.
 * setInformationIconClick puts a listener on the price container.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.aggregatePricesByType
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.ProductOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType

class TotalPriceFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val container: ConstraintLayout

    init {
        // Passing this as the root attaches the inflated views to this LinearLayout, so the
        // findViewById calls that follow can find them.
        inflate(context, R.layout.total_price_footer, this)
        container = findViewById(R.id.total_price_container)
        orientation = VERTICAL
        bindLabel()
    }

    private fun bindLabel() {
        findViewById<TextView>(R.id.total_price_label).text = context.getString(R.string.total_price_title)
    }

    fun setData(
        seatProductList: List<ProductOffer>,
        isInteractive: Boolean,
        showPrice: Boolean,
        clickAction: () -> Unit
    ) {
        visibility = VISIBLE

        // This looks up the same view by the same id as the container field.
        val priceContainer = findViewById<ConstraintLayout>(R.id.total_price_container)
        val buttonLabelRes: Int

        if (showPrice) {
            priceContainer.visibility = VISIBLE

            val totalPrice = seatProductList.aggregatePricesByType(PriceType.CURRENCY)
            val totalMiles = seatProductList.aggregatePricesByType(PriceType.MILES)

            // A missing currency total counts as 0.0 and is shown with the free label.
            val currencyAmount: Double = totalPrice?.amount ?: 0.0

            val formattedAmount = if (currencyAmount == 0.0)
                context.getString(R.string.total_price_free)
            else
                RoundedPriceFormatter().formatPrice(currencyAmount, totalPrice?.currencyCode)

            findViewById<TextView>(R.id.total_price_amount).text = formattedAmount

            val milesView = findViewById<TextView>(R.id.total_price_miles)
            // A missing miles total counts as 0, and the miles line is then hidden.
            val milesAmount: Long = totalMiles?.milesAmount ?: 0

            if (milesAmount == 0L) {
                milesView.visibility = GONE
            } else {
                milesView.visibility = VISIBLE
                milesView.text = context.getString(
                    R.string.miles_amount_format,
                    MilesFormatter().formatMilesPlain(milesAmount)
                )
            }

            // For example, a total of 25.0 with isInteractive true gets the with-price label. A
            // total of 0.0, or any total when isInteractive is false, gets the default label.
            buttonLabelRes = if (currencyAmount == 0.0 || !isInteractive)
                R.string.total_price_button_default
            else
                R.string.total_price_button_with_price
        } else {
            priceContainer.visibility = GONE
            buttonLabelRes = R.string.total_price_button_default
        }

        findViewById<AppCompatButton>(R.id.total_price_button).apply {
            text = context.getString(buttonLabelRes)
            // Each call to setData replaces the button's previous click listener.
            setOnClickListener { clickAction() }
        }
    }

    fun setInformationIconClick(clickAction: (View) -> Unit) {
        // The listener covers the whole price container. When showPrice is false the container is
        // GONE, so it cannot be tapped.
        container.setOnClickListener { clickAction(it) }
    }
}
