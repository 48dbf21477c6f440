/*
 * Renders the lounge offer for the passenger the shared view model marks as selected, switching
 * between an empty state and a purchase panel. One flow fills the stopover title. The other
 * rebuilds the name, image, facilities, discount notice, price and checkbox on every emission.
 * Price text and checkbox state branch on the same flags in the same order: eligibility, then
 * prior purchase, then the currency amount. Ticking the box sends the product id to
 * selectLoungeOffer, and unticking it sends null.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.model.LoungeProductData
import com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.adapters.LoungeFacilityAdapter
import com.garneren.mobile.android.ancillaries.common.util.extensions.priceWithCurrency
import com.garneren.mobile.android.ancillaries.common.util.extensions.priceWithoutCurrency
import com.garneren.mobile.android.ancillaries.databinding.FragmentLoungeBinding
import com.garneren.mobile.android.common.util.extension.isNotNullOrBlank
import com.garneren.mobile.android.common.util.extension.orDefault
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.ui.base.util.extensions.observeWithLifecycle
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.garneren.mobile.android.ui.base.util.image.loadImage
import com.bumptech.glide.Glide
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LoungeFragment : Fragment() {
    /**
     * Koin scopes this to the host activity, so the fragment shares state with other screens of
     * that activity that use the same view model.
     */
    private val viewModel: LoungeViewModel by activityViewModel()

    // View binding
    private var binding: FragmentLoungeBinding by viewBinding(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned root itself.
        binding = FragmentLoungeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The original price is drawn struck through by ORing the flag into its existing paint
        // flags once per view.
        binding.loungeOriginalPrice.setPaintFlags(binding.loungeOriginalPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)

        val glide = Glide.with(this)
        binding.loungeFacilitiesList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        viewModel.apply {
            // Each emission is a pair destructured into the stopover and a link, and the name,
            // code and link fill the title's format arguments in that order.
            this@LoungeFragment.observeWithLifecycle(stopoverFlow) { (stopover, link) ->
                binding.loungeStopoverTitle.text = getString(R.string.lounge_stopover_title, stopover.name, stopover.code, link)
            }
            this@LoungeFragment.observeWithLifecycle(loungeProductDataFlow) { loungeProductDataList ->
                val loungeProductData = loungeProductDataList.firstOrNull { it.selectedPassenger }
                val loungeOffer = loungeProductData?.product
                if (loungeOffer == null) {
                    binding.loungeEmptyLayout.apply {
                        visibility = View.VISIBLE
                    }
                    binding.loungePurchaseLayout.apply {
                        visibility = View.GONE
                    }
                    binding.loungeEmptyPassengerName.text = loungeProductData?.passenger?.fullName.orDefault()
                } else {
                    binding.loungeEmptyLayout.apply {
                        visibility = View.GONE
                    }
                    binding.loungePurchaseLayout.apply {
                        visibility = View.VISIBLE
                    }
                    // Uses the display name if there is one, otherwise the operator name and
                    // lounge name joined by a space.
                    binding.loungeName.text = loungeOffer.displayName ?: "${loungeOffer.operatorName} ${loungeOffer.name}"
                    // A null or blank URL hides the image view instead of loading it.
                    loungeOffer.imageUrl.takeIf { it.isNotNullOrBlank() }?.let { imageUrl ->
                        binding.loungeImage.visibility = View.VISIBLE
                        binding.loungeImage.loadImage(
                            imageUrl,
                            binding.loungeImage.width,
                            binding.loungeImage.height,
                            glide,
                        )
                    } ?: kotlin.run {
                        binding.loungeImage.visibility = View.GONE
                    }
                    // A new adapter is built on every emission, sharing the fragment's single
                    // Glide request manager.
                    binding.loungeFacilitiesList.adapter = LoungeFacilityAdapter(glide, loungeOffer.facilities)

                    val currencyPrice = loungeProductData.getCurrencyPrice()

                    // Show the non-blank messages of the "FB" discount, if any
                    currencyPrice?.discounts?.firstOrNull { it.code == "FB" }
                        ?.messages
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { codes ->
                            binding.loungeDiscountNotification.visibility = View.VISIBLE
                            binding.loungeDiscountNotification.text = codes.filter { it.isNotNullOrBlank() }.joinToString("\n")
                        } ?: kotlin.run {
                        binding.loungeDiscountNotification.visibility = View.GONE
                    }

                    // Example: an eligible passenger with an amount of 40.0, or with no currency
                    // price at all, sees the included text. An eligible passenger whose amount is
                    // exactly 0.0 skips this branch.
                    if (loungeProductData.isEligibleToLounge && loungeProductData.getCurrencyPrice()?.amount != 0.0) {
                        binding.loungePrice.text = getString(R.string.lounge_eligible_included)
                        binding.loungeOriginalPrice.visibility = View.GONE
                        binding.loungeMilesPrice.visibility = View.GONE
                    } else if (loungeProductData.hasBoughtLounge) {
                        binding.loungePrice.text = getString(R.string.lounge_already_purchased)
                        binding.loungeOriginalPrice.visibility = View.GONE
                        binding.loungeMilesPrice.visibility = View.GONE
                    } else {
                        // The main price uses the amount without currency. The struck-through view
                        // shows the amount with currency when that is available.
                        binding.loungePrice.text = loungeProductData.getCurrencyPrice()?.priceWithoutCurrency().orDefault()
                        loungeProductData.getCurrencyPrice()?.priceWithCurrency()?.let {
                            binding.loungeOriginalPrice.visibility = View.VISIBLE
                            binding.loungeOriginalPrice.text = it
                        } ?: kotlin.run {
                            binding.loungeOriginalPrice.visibility = View.GONE
                        }
                        // Miles appear as an alternative, prefixed by the lounge_or text. A
                        // missing miles price or null miles hides the line.
                        loungeProductData.getMilesPrice()?.miles?.let {
                            binding.loungeMilesPrice.visibility = View.VISIBLE
                            binding.loungeMilesPrice.text = "${getString(R.string.lounge_or)} ${
                                getString(
                                    R.string.lounge_miles_amount,
                                    MilesFormatter().format(it),
                                )
                            }"
                        } ?: kotlin.run {
                            binding.loungeMilesPrice.visibility = View.GONE
                        }
                    }

                    // The listener is attached only when the passenger must pay: not eligible, not
                    // purchased, and a non-zero amount, where a missing price counts as 0.0.
                    if (!loungeProductData.isEligibleToLounge && !loungeProductData.hasBoughtLounge &&
                        (loungeProductData.getCurrencyPrice()?.amount ?: 0.0) != 0.0
                    ) {
                        // The lambda captures this emission's data, so it reports this passenger's
                        // id and product until the next emission replaces it.
                        binding.loungeCheckBox.setOnCheckedChangeListener { _, isChecked ->
                            viewModel.selectLoungeOffer(
                                loungeProductData.passenger.id,
                                if (isChecked) {
                                    loungeProductData.product?.productId
                                } else {
                                    null
                                },
                            )
                        }
                    } else {
                        // With the listener cleared, the programmatic isChecked changes below do
                        // not reach the view model.
                        binding.loungeCheckBox.setOnCheckedChangeListener(null)
                    }

                    // Being eligible, having already bought, or having a 0.0 amount all leave the
                    // box ticked and locked.
                    if (loungeProductData.isEligibleToLounge || loungeProductData.hasBoughtLounge) {
                        binding.loungeCheckBox.isChecked = true
                        binding.loungeCheckBox.isEnabled = false
                    } else if (loungeProductData.getCurrencyPrice()?.amount == 0.0) {
                        binding.loungeCheckBox.isChecked = true
                        binding.loungeCheckBox.isEnabled = false
                    } else {
                        // Without a currency price the offer cannot be chosen, so the box is
                        // unticked and locked.
                        if (loungeProductData.getCurrencyPrice() == null) {
                            binding.loungeCheckBox.isChecked = false
                            binding.loungeCheckBox.isEnabled = false
                        } else {
                            // The listener is attached in this case, so if this assignment changes
                            // the checked state, the change is passed on to selectLoungeOffer.
                            binding.loungeCheckBox.isChecked = loungeProductData.selectedOffer != null
                            binding.loungeCheckBox.isEnabled = true
                        }
                    }
                }
            }
        }
    }
}
