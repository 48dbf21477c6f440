package com.garneren.mobile.android.ancillaries.common.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garneren.mobile.android.ancillaries.databinding.TotalPriceFooterBinding
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.ui.base.R
import kotlin.jvm.JvmOverloads

/**
 * A custom view that represents a footer displaying the total price and a button.
 * It extends [ConstraintLayout] and inflates the [TotalPriceFooterBinding] layout.
 *
 * @param context The context in which the view is created.
 * @param attributeSet Attribute set that defines the view's attributes.
 * @param defStyleAttr Default style attributes.
 */
class TotalPriceFooterView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * The binding instance for the view.
     * Delegates inflation of this view’s layout.
     */
    private val binding: TotalPriceFooterBinding by TotalPriceFooterBindingDelegate(this, true)
    /**
     * Read only inside init: the array is recycled there, so any later access to it is invalid.
     */
    private val attributes: TypedArray =
        context.obtainStyledAttributes(
            attributeSet,
            R.styleable.TotalPriceFooterView,
            0,
            0,
        )
    private val titleText: String
    private val buttonLabel: String

    init {
        // The finally block recycles the array even if a read throws, and a missing attribute
        // becomes empty text.
        try {
            titleText = attributes.getString(R.styleable.TotalPriceFooterView_footerTitle).orEmpty()
            buttonLabel = attributes.getString(R.styleable.TotalPriceFooterView_footerButtonText).orEmpty()
        } finally {
            attributes.recycle()
        }

        // The binding property is declared above, so the layout is already inflated when these
        // run.
        applyTitle()
        applyButtonLabel()
    }

    private fun applyButtonLabel() {
        binding.totalPriceButton.text = buttonLabel
    }

    private fun applyTitle() {
        binding.totalPriceTitle.text = titleText
    }

    /**
     * Sets the click listener for the button.
     *
     * @param onButtonClick Callback function triggered when the button is clicked.
     */
    fun setButtonAction(onButtonClick: () -> Unit) {
        // Each call replaces the previous listener.
        binding.totalPriceButton.setOnClickListener { onButtonClick.invoke() }
    }

    /**
     * Enables or disables the button.
     *
     * @param enabled True to enable the button, false to disable it.
     */
    fun setButtonEnabled(enabled: Boolean = false) {
        // The default is false, so calling with no argument disables the button.
        binding.totalPriceButton.isEnabled = enabled
    }

    /**
     * Sets the total footer price in the given currency and optionally in miles.
     *
     * @param price The price to be displayed.
     * @param currency The currency of the price.
     * @param miles The optional amount in miles, displayed if its formatted text is not empty.
     */
    fun setFooterPrice(
        price: Double,
        currency: String,
        miles: Long? = null,
    ) {
        binding.totalPriceAmount.text =
            RoundedPriceFormatter().formatPrice(price, currency)
        val milesTextView: TextView = binding.totalPriceMiles
        val formattedMiles = MilesFormatter().formatMilesPlain(miles)
        // Hidden when the formatter returns an empty string. The text is still set either way, so
        // miles from an earlier call never remain.
        milesTextView.visibility =
            if (formattedMiles.isNotEmpty()) {
                VISIBLE
            } else {
                GONE
            }
        milesTextView.text = milesTextView.context.getString(R.string.total_price_footer_miles, formattedMiles)
    }
}
