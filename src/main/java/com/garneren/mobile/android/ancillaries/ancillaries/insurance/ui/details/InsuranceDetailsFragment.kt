/*
 * Shows the details of one insurance offer and lets the user add it to the cart or remove it.
 * onCreateView inflates the binding, and onViewCreated sets up the toolbar and list. It then
 * observes viewModel.selectedInsuranceOfferLiveData, and each emission flows through
 * onInsuranceOfferReceived into the display helpers for coverage, price, terms, PDF links, extra
 * input fields and the action button. displayAdditionalInfo must run before displayButton, because
 * the button looks up the fiscal code view among the container's children.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.model.SelectedInsuranceOffer
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.common.InsuranceAbstractFragment
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.components.FiscalCodeField
import com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.details.adapters.InsuranceDetailsItemAdapter
import com.garneren.mobile.android.ancillaries.common.ui.AncillaryActivityOld
import com.garneren.mobile.android.ancillaries.databinding.InsuranceDetailsFragmentBinding
import com.garneren.mobile.android.common.util.extension.isOnline
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceAdditionalInfo
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.InsuranceOffer
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.TermsAndConditions
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.dialogs.ErrorDialog
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.garneren.mobile.android.ui.base.util.extensions.alignStatusBar
import com.garneren.mobile.android.ui.base.util.extensions.observeNonNull
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding

class InsuranceDetailsFragment : InsuranceAbstractFragment() {
    private var binding: InsuranceDetailsFragmentBinding by viewBinding()
    /**
     * Created once per fragment instance, so it can receive items whenever an offer arrives;
     * setupUIElements attaches it to the RecyclerView.
     */
    private val insuranceDetailsAdapter = InsuranceDetailsItemAdapter()

    /**
     * Clears the container first so repeated emissions don't stack duplicate fields. Only entries
     * whose fieldName matches FISCALCODE in any letter case produce a view, and all others are
     * skipped. So a non-empty list with no fiscal code entry still shows the container, but empty.
     */
    private fun displayAdditionalInfo(additionalInfo: List<InsuranceAdditionalInfo>) {
        binding.insuranceDetailsContentContainer.insuranceDetailsAdditionalInfoContainer.removeAllViews()

        when {
            additionalInfo.isNotEmpty() ->
                additionalInfo.forEach {
                    when {
                        it.fieldName.equals("FISCALCODE", ignoreCase = true) -> {
                            val fiscalCodeField =
                                FiscalCodeField(requireContext()).apply {
                                    bind(it)
                                }
                            binding.insuranceDetailsContentContainer.insuranceDetailsAdditionalInfoContainer
                                .addView(fiscalCodeField)
                        }
                    }
                }.also {
                    // Runs once after the loop, whatever the number of fields added.
                    binding.insuranceDetailsContentContainer.insuranceDetailsAdditionalInfoContainer
                        .isVisible = true
                }
            else ->
                binding.insuranceDetailsContentContainer.insuranceDetailsAdditionalInfoContainer
                    .isGone = true
        }
    }

    /**
     * isCurrentlySelectedProduct is the offer's in-cart flag. When it is false, the button is
     * styled as select and adds the offer to the cart. When it is true, the button is styled as
     * remove and asks for confirmation. Each call replaces the previous click listener, so only
     * the latest state's action fires.
     */
    private fun displayButton(
        selectedInsuranceOffer: InsuranceOffer?,
        isCurrentlySelectedProduct: Boolean,
    ) {
        when {
            isCurrentlySelectedProduct.not() -> {
                // Getting instance of fiscal code view for validation and data retrieving
                val fiscalCodeField =
                    binding.insuranceDetailsContentContainer.insuranceDetailsAdditionalInfoContainer.children
                        .filterIsInstance<FiscalCodeField>()
                        .firstOrNull()

                // The fiscalCodeField captured here is read at click time, so its current text and
                // validity are used, not the values at display time.
                binding.insuranceDetailsContentContainer.insuranceDetailsButton.apply {
                    setBackgroundResource(R.drawable.button_primary_background)
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.button_secondary_text,
                        ),
                    )
                    setText(R.string.insurance_select_button)
                    setOnClickListener {
                        // Called before the validity check, so the view model is told about the
                        // confirmation even when the fiscal code then turns out to be invalid.
                        viewModel.onInsuranceOfferConfirmed(selectedInsuranceOffer)

                        when {
                            // Compared with == false so that a missing field (null) takes the else
                            // branch, which then sends an empty fiscal code through orEmpty().
                            fiscalCodeField?.infoFieldIsValid == false -> {
                                fiscalCodeField.showInfoFieldError()
                            }
                            else -> {
                                viewModel.addInsuranceOfferToCart(
                                    requireContext(),
                                    getString(R.string.insurance_error_adding),
                                    fiscalCodeField?.editText?.text?.toString().orEmpty(),
                                )
                            }
                        }
                    }
                }
            }
            else ->
                binding.insuranceDetailsContentContainer.insuranceDetailsButton.apply {
                    // Removal is not done directly; showRemoveInsuranceProductsAlert handles the
                    // confirmation.
                    setOnClickListener {
                        showRemoveInsuranceProductsAlert()
                    }
                    setBackgroundResource(R.drawable.button_tertiary_background)
                    setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.button_tertiary_text,
                        ),
                    )
                    setText(R.string.insurance_remove_button)
                }
        }
    }

    /**
     * Only the first price entry is used. If there is no price or the amount is null, the text
     * view keeps whatever it showed before.
     */
    private fun displayPricing(insuranceOffer: InsuranceOffer?) {
        val priceList = insuranceOffer?.priceList?.firstOrNull()
        val amount: Double? = priceList?.amount?.toDouble()
        if (priceList != null && amount != null) {
            RoundedPriceFormatter().format(
                amount = amount,
                currencyCode = priceList.currencyCode,
            ).also { formatterPrice ->
                val totalPriceString =
                    SpannableString(
                        getString(
                            R.string.insurance_total_price,
                            formatterPrice,
                        ),
                    )
                // The whole string gets the secondary style, and the bold span added next overlaps
                // it for just the price.
                totalPriceString.setSpan(
                    TextAppearanceSpan(
                        requireContext(),
                        R.style.Font_Body1_Secondary,
                    ),
                    0,
                    totalPriceString.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
                // The bold range is located by searching for the formatted price. For example, if
                // the formatted string puts a 3-character price at index 7, the span covers 7 to
                // 10. indexOf takes the first occurrence.
                totalPriceString.setSpan(
                    TextAppearanceSpan(
                        requireContext(),
                        R.style.Font_Body1_Bold,
                    ),
                    totalPriceString.indexOf(formatterPrice),
                    totalPriceString.indexOf(formatterPrice) + formatterPrice.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                )
                binding.insuranceDetailsContentContainer.insuranceDetailsTotalPrice.text = totalPriceString
            }
        }
    }

    /**
     * Description lines are joined one per line, and a null terms object or description gives an
     * empty text.
     */
    private fun displayTerms(termsAndConditions: TermsAndConditions?) {
        binding.insuranceDetailsContentContainer.insuranceDetailsAgreementTermsText.text =
            termsAndConditions?.description?.joinToString(separator = "\n") ?: ""
    }

    /**
     * Called for every emission while the view exists, so each helper must tolerate being run
     * again on the same views.
     */
    private fun onInsuranceOfferReceived(selectedInsuranceOffer: SelectedInsuranceOffer) {
        binding.insuranceDetailsToolbar.title = selectedInsuranceOffer.insuranceOffer?.name ?: ""
        insuranceDetailsAdapter.setItems(
            selectedInsuranceOffer.insuranceOffer?.coverageList ?: listOf(),
        )

        setupPdfLinks(selectedInsuranceOffer.insuranceOffer)
        displayPricing(selectedInsuranceOffer.insuranceOffer)
        displayTerms(selectedInsuranceOffer.termsAndConditions)

        // Input fields are rebuilt only for offers not in the cart; otherwise the container is
        // left as it was.
        if (!selectedInsuranceOffer.insuranceInCart) {
            displayAdditionalInfo(selectedInsuranceOffer.additionalInfoList)
        }

        displayButton(
            selectedInsuranceOffer.insuranceOffer,
            selectedInsuranceOffer.insuranceInCart,
        )
    }

    /**
     * The offer is captured now, but the URL is looked up when tapped, and only the first URL of
     * each list is used.
     */
    private fun setupPdfLinks(insuranceOffer: InsuranceOffer?) {
        binding.insuranceDetailsContentContainer.insuranceDetailsTermsAndConditionsPdfLink.setOnClickListener {
            startPDFActivity(insuranceOffer?.termsAndConditionsUrlList?.firstOrNull())
        }
        binding.insuranceDetailsContentContainer.insuranceDetailsInsuranceDetailsPdfLink.setOnClickListener {
            startPDFActivity(insuranceOffer?.insuranceProductInfoDocumentUrlList?.firstOrNull())
        }
    }

    /**
     * The toolbar's back arrow goes through the activity's back dispatcher, so it behaves like the
     * system back action.
     */
    private fun setupUIElements(): Unit =
        with(binding) {
            insuranceDetailsToolbar.alignStatusBar()
            parentLayout.alignBottomView()
            insuranceDetailsToolbar.setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            insuranceDetailsContentContainer.insuranceDetailsRecyclerview.apply {
                layoutManager =
                    LinearLayoutManager(
                        context,
                        RecyclerView.VERTICAL,
                        false,
                    )
                adapter = insuranceDetailsAdapter
            }
        }

    /**
     * A missing URL and being offline both show the same PDF error. That error appears only if the
     * host is an AncillaryActivityOld, because the safe cast otherwise yields null and nothing is
     * shown. A valid URL opens in an external viewer, and any exception from startActivity, such
     * as no app handling the URL, shows an ErrorDialog instead of crashing.
     */
    private fun startPDFActivity(pdfUrl: String?) {
        when {
            pdfUrl.isNullOrEmpty() ->
                (requireActivity() as? AncillaryActivityOld)?.displayError(R.string.insurance_error_pdf)
            !requireContext().isOnline() ->
                (requireActivity() as? AncillaryActivityOld)?.displayError(R.string.insurance_error_pdf)
            else -> {
                val intent =
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(pdfUrl)
                    }
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    ErrorDialog(requireContext()).apply {
                        setMessage(R.string.ancillaries_error_title)
                    }.show()
                }
            }
        }
    }

    /**
     * Inflates without attaching to the container, as Fragment requires, and stores the binding in
     * the viewBinding delegate that the other methods read.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = InsuranceDetailsFragmentBinding
        .inflate(
            inflater,
            container,
            false,
        ).also { binding = it }
        .root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupUIElements()

        // Observed with the view's lifecycle, so onInsuranceOfferReceived only runs while the
        // binding is available.
        viewLifecycleOwner.observeNonNull(viewModel.selectedInsuranceOfferLiveData, ::onInsuranceOfferReceived)
    }

    /**
     * Notifies the view model on every resume, including returns from the external PDF viewer.
     */
    override fun onResume() {
        super.onResume()
        viewModel.onResumeDetail()
    }

    /**
     * The factory takes no arguments; the offer data comes from the view model, not from fragment
     * arguments.
     */
    companion object {
        @JvmStatic
        fun newInstance() = InsuranceDetailsFragment()
    }
}
