package com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.overview

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.common.InsuranceAbstractFragment
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.components.InsuranceCard
import com.garneren.mobile.android.ancillaries.databinding.InsuranceOverviewFragmentBinding
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceDataWrapper
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.garneren.mobile.android.ui.base.util.extensions.alignStatusBar
import com.garneren.mobile.android.ui.base.util.extensions.observeNonNull
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * The [InsuranceOverviewFragment] class is a [InsuranceAbstractFragment] that is
 * responsible for displaying the insurance offers available to the user.
 *
 */
@StabilityInferred(parameters = 0)
class InsuranceOverviewFragment : InsuranceAbstractFragment() {

    /**
     * Companion object is used to declare the factory method to create a new instance of [InsuranceOverviewFragment].
     */
    companion object {
        /**
         * JvmStatic exposes the factory as a static method to Java callers.
         */
        @JvmStatic
        fun newInstance(): InsuranceOverviewFragment {
            return InsuranceOverviewFragment()
        }
    }

    private var binding: InsuranceOverviewFragmentBinding by viewBinding()

    /**
     * This method is called when the insurance offers data is received.
     *
     * @param insuranceDataPair The pair containing the insurance offers data and the type of the offer selected by the user, if any.
     */
    private fun onInsuranceDataReceived(insuranceDataPair: Pair<InsuranceDataWrapper, String?>) {
        // The second value is the offer type the user already chose, or null when nothing is
        // chosen. It is matched against offer types ignoring case.
        val data = insuranceDataPair.first
        // Get the user's selected insurance offer, if any
        val userSelectedInsuranceOffer = insuranceDataPair.second
        // Remove any existing views from the insurance card list container
        binding.insuranceOverviewContent.insuranceCardListContainer.removeAllViews()
        // Set the title and text from the overview data
        binding.insuranceOverviewContent.insuranceOverviewTitle.text = data.introduction.firstOrNull()?.title ?: ""
        // Only the first introduction entry is used, with its lines joined one per row. An empty
        // introduction list leaves both title and text blank.
        binding.insuranceOverviewContent.insuranceOverviewText.text = data.introduction.firstOrNull()?.text?.joinToString("\n") ?: ""
        binding.insuranceOverviewContent.insuranceOverviewInformation.visibility = if (data.isMultiPax) View.VISIBLE else View.GONE
        // Add insurance card views for each insurance offer
        if (data.insuranceOfferList.isNotEmpty()) {
            // Show the delete button on toolbar if user had selected an insurance offer
            binding.insuranceOverviewToolbar.menu.findItem(R.id.insurance_overview_menu_delete_button).isVisible = userSelectedInsuranceOffer != null
            // Cards are added in list order to a container emptied above, so a repeated delivery
            // replaces the cards instead of duplicating them.
            data.insuranceOfferList.forEach { offer ->
                val insuranceCard = InsuranceCard(requireContext())
                // Check if its the selected offer by user
                val isSelectedOffer = (userSelectedInsuranceOffer ?: "").equals(offer.type, ignoreCase = true)
                // isSelectedOffer is captured at render time, so a click reports whether the
                // tapped card was the selected one when the list was last drawn.
                insuranceCard.bind(
                    offer = offer,
                    isSelectedOffer = isSelectedOffer,
                    onClick = { selectedOffer ->
                        // Set the selected offer in the shared view model
                        viewModel.setSelectedInsuranceOffer(
                            selectedOffer,
                            data.insuranceAdditionalInfoList,
                            data.termsOnConditionsList.firstOrNull(),
                            isSelectedOffer
                        )
                        viewModel.onInsuranceOfferClick(selectedOffer)
                    }
                )
                binding.insuranceOverviewContent.insuranceCardListContainer.addView(insuranceCard)
            }
        }
        setInsuranceCompanyLogo(data)
    }

    /**
     * Creates the view hierarchy of the fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InsuranceOverviewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Called when the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    /**
     * Called after [onCreateView] has returned, but before any saved state has been restored into the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.insuranceOffersLiveData.observeNonNull(viewLifecycleOwner) {
            onInsuranceDataReceived(it)
        }
        // The menu must be inflated before data is handled, since onInsuranceDataReceived looks up
        // the delete item in it.
        setupToolbar()
    }

    /**
     * Sets up the toolbar with the appropriate listeners and menu.
     */
    private fun setupToolbar() {
        // init top toolbar
        binding.insuranceOverviewToolbar.alignStatusBar()
        binding.parentLayout.alignBottomView()
        // set up the toolbar navigation icon to go back
        binding.insuranceOverviewToolbar.setNavigationOnClickListener {
            // Going through the dispatcher lets registered back callbacks handle the press before
            // the default behavior.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // set up the toolbar menu and the listener for the menu items
        binding.insuranceOverviewToolbar.inflateMenu(R.menu.insurance_overview_menu)
        binding.insuranceOverviewToolbar.setOnMenuItemClickListener {
            // Returning true marks the delete click as consumed; any other item returns false and
            // is left unhandled here.
            when (it.itemId) {
                // show a dialog to confirm the deletion of insurance products
                R.id.insurance_overview_menu_delete_button -> {
                    showRemoveInsuranceProductsAlert()
                    true
                }

                else -> false
            }
        }
    }

    /**
     * Sets the company logo for insurances.
     */
    private fun setInsuranceCompanyLogo(insuranceData: InsuranceDataWrapper) {
        Glide.with(this).load(insuranceData.imageLink ?: "").listener(object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                // The caption next to the logo becomes visible only after the image loads
                // successfully.
                binding.insuranceOverviewContent.insuranceCardLogoText.visibility = View.VISIBLE
                // Returning false lets Glide go on to put the image into the view as usual.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                Log.e("", "Glide image loading failed", e)
                // Returning false lets Glide apply its usual failure handling to the target.
                return false
            }
        }).into(binding.insuranceOverviewContent.insuranceCardLogoImage)
    }
}
