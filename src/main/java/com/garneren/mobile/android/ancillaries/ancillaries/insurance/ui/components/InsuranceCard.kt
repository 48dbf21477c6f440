/*
 * Card view that shows one insurance offer: its name, a "learn more" label, a formatted price, the
 * titles of its included coverages and a checkmark when it is selected. The card layout is
 * inflated once when the view is built. bind fills it from an InsuranceOffer and routes taps on
 * the card container to a caller-supplied callback, which receives that offer.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.garneren.mobile.android.ancillaries.databinding.InsuranceCardviewBinding
import com.garneren.mobile.android.ancillaries.databinding.InsuranceCoverageItemBinding
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer
import com.garneren.mobile.android.ui.base.R

class InsuranceCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent with attach set to true places the card layout directly inside
     * this FrameLayout.
     */
    private val binding = InsuranceCardviewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Inflated with no parent, so the row picks up its layout params only when it is added to the
     * coverage container.
     */
    private fun createCoverageView(title: String): LinearLayout {
        val binding = InsuranceCoverageItemBinding.inflate(LayoutInflater.from(context))
        binding.insuranceCardCoverageItemTitle.setText(title)
        return binding.root
    }

    fun bind(insuranceOffer: InsuranceOffer, offerIsSelected: Boolean, callback: (InsuranceOffer) -> Unit) {
        binding.insuranceCardTitle.setText(insuranceOffer.name)

        binding.insuranceCardLearnMore.setText(context.getString(R.string.insurance_more))
        // Only the first entry of priceList is shown; if the list is empty or its amount is null,
        // the price text is left as it was.
        insuranceOffer.priceList.firstOrNull()?.apply {
            amount?.let { amount ->
                val price = RoundedPriceFormatter().format(amount.toDouble(), currencyCode)
                binding.insuranceCardPrice.setText(price)
            }
        }

        // Coverages whose included flag is false or null are skipped, so only entries marked true
        // get a row.
        insuranceOffer.coverageList.forEach { coverage ->
            if (coverage.included == true) {
                binding.insuranceCardCoverageContainer.addView(createCoverageView(coverage.title.orEmpty()))
            }
        }

        // Selection is decided by the caller; the card does not toggle it when tapped.
        binding.insuranceCardCheckmark.isVisible = offerIsSelected

        // The callback receives the offer passed to the latest bind, because each call replaces
        // the previous listener.
        binding.insuranceCardContainer.setOnClickListener {
            callback(insuranceOffer)
        }
    }
}
