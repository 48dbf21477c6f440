/*
 * Runs the checkout voucher screen: a list of vouchers, a code entry field, price totals and a
 * returned-amount line, all fed by observable streams from the activity-scoped CheckoutViewModel.
 * onCreateView inflates the binding, wires the adapter callbacks and field listeners, then
 * subscribes to four streams: invalid vouchers, voucher data, returned amount and price detail.
 * The voucher data stream stores the code validator that sendVoucher later checks, so until that
 * stream delivers a validator, any non-empty code is sent as is. Adding and removing vouchers go
 * through the view model, while the conditions and about screens are added over fragment_container
 * with back stack entries.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.garneren.mobile.android.cul.order.extensions.unused
import com.garneren.mobile.android.cul.order.tools.CouponCodeValidator
import com.garneren.mobile.android.travelapi.order.model.response.Price
import com.garneren.mobile.android.travelapi.order.model.response.Voucher
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.garneren.mobile.android.ui.base.util.extensions.hideKeyBoard
import com.garneren.mobile.android.ui.base.util.extensions.observe
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.adapter.CheckoutVoucherAdapter
import com.tornetec.android.totoro.checkout.analytics.enums.CheckoutSubPageType
import com.tornetec.android.totoro.checkout.helper.getAmountLabel
import com.tornetec.android.totoro.checkout.helper.getTotalAmountLabel
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentCheckoutVoucherManagerBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * Fragment to show all vouchers
 */
class CheckoutVoucherManagerFragment : TotoroFragment() {

    companion object {
        /**
         * Takes no arguments because the fragment reads all of its state from the shared view
         * model.
         */
        fun newInstance(): CheckoutVoucherManagerFragment {
            return CheckoutVoucherManagerFragment()
        }

        /**
         * Used only as back stack entry names for the two screens this fragment opens.
         */
        private const val VOUCHER_CONDITIONS_FRAGMENT_TAG = "VOUCHER_CONDITIONS_FRAGMENT_TAG"
        private const val VOUCHER_MORE_FRAGMENT_TAG = "VOUCHER_MORE_FRAGMENT_TAG"
    }

    /**
     * Scoped to the host activity, so any fragment of that activity that asks for it the same way
     * gets the same instance.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModel()

    /**
     * Null until the vouchers stream delivers a validator, and null again if a later emission has
     * none. While it is null, the input field is hidden and sendVoucher accepts any non-empty
     * text.
     */
    private var voucherCodeValidator: CouponCodeValidator? = null

    private var binding: FragmentCheckoutVoucherManagerBinding by viewBinding()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentCheckoutVoucherManagerBinding.inflate(inflater, container, false)

        // Align bottom view
        binding.parentLayout.alignBottomView()

        // Adapter management
        val adapter = CheckoutVoucherAdapter(object : CheckoutVoucherAdapter.CheckoutVoucherActionListener {

            // On add voucher.
            override fun onAddVoucherClick(number: String) {
                // On add a voucher
                checkoutViewModel.addVoucher(number)
            }

            // On infobonus click
            override fun onInfoBonusClick() {
                // Adding screen

                parentFragmentManager.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(VOUCHER_CONDITIONS_FRAGMENT_TAG)
                    .add(R.id.fragment_container, CheckoutVoucherConditionsFragment.newInstance())
                    .commit()
            }

            // On remove voucher
            override fun onRemoveVoucherClick(identity: String) {
                // On remove a voucher
                checkoutViewModel.removeVoucher(identity)
            }
        }, checkoutViewModel.getAppDateFormatter())

        // Uses add rather than replace, so this screen stays underneath and back pops the about
        // screen to return here.
        binding.checkoutVoucherMoreInfo.setOnActionListener {
            // Adding screen
            parentFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(VOUCHER_MORE_FRAGMENT_TAG)
                .add(R.id.fragment_container, CheckoutVoucherAboutFragment.newInstance())
                .commit()
        }

        // Delegates to the back dispatcher, so Continue behaves exactly like the system back
        // action.
        binding.checkoutVoucherContinueAction.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.checkoutVoucherList.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.VERTICAL, false
        )
        binding.checkoutVoucherList.adapter = adapter

        binding.checkoutVoucherInput.editText?.let { editText ->
            editText.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editableText: Editable?) {
                    // Any edit clears an earlier error, including one set by updateVoucherField.
                    // The end icon acts as the send button and is shown only while there is text.
                    binding.checkoutVoucherInput.setError(null)
                    binding.checkoutVoucherInput.setErrorEnabled(false)
                    binding.checkoutVoucherInput.setEndIconVisible(editableText.toString().isNotEmpty())
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            // The keyboard send key submits the same way as the end icon. Returning true consumes
            // that action, and any other action falls through to default handling.
            editText.setOnEditorActionListener { _, action, _ ->
                if (action == EditorInfo.IME_ACTION_SEND) {
                    sendVoucher()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        binding.checkoutVoucherInput.apply {
            // Starts hidden because the field is empty and afterTextChanged has not run yet.
            setEndIconVisible(false)
            setEndIconOnClickListener {
                sendVoucher()
            }
        }

        // Observe invalid
        observe(checkoutViewModel.getInvalidVouchersData()) {
            // Only a voucher whose unused flag is exactly false is put in the field, so a null
            // flag is skipped. For the list [unused=true, unused=false with code X], the field
            // shows X with its error, and the unused message below becomes visible.
            updateVoucherField(voucher = it.firstOrNull { item ->
                item.unused == false
            })

            // Shown when at least one invalid voucher is flagged unused; a null flag counts as not
            // unused.
            binding.checkoutVoucherUnusedMessage.visibility = if (it.any { item ->
                    item.unused == true
                }) View.VISIBLE else View.GONE
        }


        // Observe data change
        observe(checkoutViewModel.getVouchersData()) {
            voucherCodeValidator = it.codeValidator
            // The code field is shown only when the data carries a validator.
            binding.checkoutVoucherInput.visibility = if (voucherCodeValidator != null) View.VISIBLE else View.GONE
            adapter.refreshItems(it.vouchers)

            val isEmpty = it.vouchers.isEmpty()

            // Empty layout management
            binding.checkoutVouchersEmptyIcon.visibility = if (isEmpty) View.VISIBLE else View.GONE
            binding.checkoutVouchersEmptyText.visibility = if (isEmpty) View.VISIBLE else View.GONE

            // The original total and the bonus rows are each hidden when their value is null.
            if (it.appliedVouchersOriginalTotalPrice != null) {
                binding.checkoutVoucherPrice.visibility = View.VISIBLE
                binding.checkoutVoucherPriceValue.text = it.appliedVouchersOriginalTotalPrice.getAmountLabel()
            } else {
                binding.checkoutVoucherPrice.visibility = View.GONE
            }

            if (it.appliedVouchersTotalBonus != null) {
                binding.checkoutVoucherBonusPrice.visibility = View.VISIBLE
                binding.checkoutVoucherBonusPriceValue.text = it.appliedVouchersTotalBonus.getAmountLabel()
            } else {
                binding.checkoutVoucherBonusPrice.visibility = View.GONE
            }
        }

        // Observe returned amount change
        observe(checkoutViewModel.getReturnedAmountPrice(), ::updateReturnedAmount)

        // Observe price details
        observe(checkoutViewModel.getOrderPriceDetail()) {
            // Shows priceToPay from the price detail stream, which is separate from the voucher
            // data stream.
            binding.checkoutVoucherTotal.setText(it.priceToPay.getTotalAmountLabel())
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first time the screen is shown.
        checkoutViewModel.onLandChildScreen(CheckoutSubPageType.ADD_VOUCHER)
    }

    /**
     * Send a voucher if the voucherValidator allows it, display an error otherwise
     */
    private fun sendVoucher() {
        // The text is null when the layout has no edit text; null or empty text only clears focus.
        // The keyboard is hidden in every case.
        binding.checkoutVoucherInput.editText?.text?.toString().also { text ->
            if (text.isNullOrEmpty()) {
                binding.checkoutVoucherInput.clearFocus()
            } else {
                // A missing validator counts as a match. On a mismatch only the error is shown,
                // nothing is sent, and the text stays so the user can correct it.
                val valid = voucherCodeValidator?.matches(text) ?: true
                if (!valid) {
                    binding.checkoutVoucherInput.setError(getString(R.string.checkout_code_invalid))
                } else {
                    // The field is not cleared here after sending.
                    checkoutViewModel.addVoucher(text)
                }
            }
        }
        binding.checkoutVoucherInput.hideKeyBoard()
    }

    /**
     * Update the returned amount
     */
    private fun updateReturnedAmount(price: Price?) {
        // Returned amount information
        binding.checkoutVoucherReturnedAmount.visibility = if (price != null) View.VISIBLE else View.GONE
        // If not null, display
        price?.also {
            // The bold span is placed by finding the formatted label inside the full message. For
            // a message "You get 5,00 € back" with the label "5,00 €", start is 8 and the span
            // covers characters 8 to 14.
            val label = price.getAmountLabel()
            val message = getString(R.string.checkout_returned_amount, label)
            val spannable = SpannableString(message)
            // indexOf returns the first occurrence, so if the label text also appears earlier in
            // the message, that earlier copy is the one made bold.
            val start = message.indexOf(label)
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start, start + label.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            // Set the message
            binding.checkoutVoucherReturnedAmount.setText(spannable)
        }
    }

    /**
     * Update the voucher field with the given voucher number,
     * showing its error message if it is invalid, or clear it if there is no voucher
     */
    private fun updateVoucherField(voucher: Voucher?) {
        binding.checkoutVoucherInput.apply {
            // Set voucher number
            if (voucher != null) {
                // A voucher with no number leaves the field empty, the same as when there is no
                // voucher.
                setValue(voucher.number ?: "")
            } else {
                setValue("")
            }
            // Set error
            if (voucher?.invalid == true) {
                // Falls back to the generic invalid-code message when the voucher has no reason
                // label. A voucher that is not invalid, or no voucher at all, clears the error.
                setError(voucher.reasonLabel ?: getString(R.string.checkout_code_invalid))
            } else {
                setError(null)
            }
        }
    }
}
