/*
 * Shows a bottom sheet that lists the payment methods of one payment group in a two-column grid
 * and lets the user pick one. The group code is passed in the fragment arguments from newInstance
 * to onCreateDialog, which looks the group up in the otherPaymentMethod list of the
 * activity-scoped CheckoutViewModel. A tap stores the choice on that shared view model through
 * setSelectedPayment, so the checkout screen sees it, and then closes the sheet.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.garneren.mobile.android.ui.base.util.extensions.alignBottomView
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.adapter.CheckoutCardPaymentMethodsAdapter
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.databinding.FragmentCheckoutSubPaymentBinding
import com.tornetec.android.totoro.ui.decoration.GridSpaceItemDecoration
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.android.ext.android.activityViewModel

class CheckoutSubPaymentMethodsFragment : BottomSheetDialogFragment() {

    companion object {
        private const val PAYMENT_GROUP_ARGS = "PAYMENT_GROUP_ARGS"

        @JvmStatic
        fun newInstance(paymentGroupCode: String) = CheckoutSubPaymentMethodsFragment().apply {
            arguments = bundleOf(PAYMENT_GROUP_ARGS to paymentGroupCode)
        }
    }

    private val viewModel: CheckoutViewModel by activityViewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val binding = FragmentCheckoutSubPaymentBinding.inflate(LayoutInflater.from(context))
        binding.parentLayout.alignBottomView()

        val paymentGroupCode = arguments?.getString(PAYMENT_GROUP_ARGS)

        // Takes the first group whose code matches. If the list is not loaded yet or has no group
        // with this code, the sheet is dismissed and no list, title or info is bound.
        viewModel.otherPaymentMethod.value?.firstOrNull { it.code == paymentGroupCode }?.let { paymentGroup ->
            val paymentMethodList = paymentGroup.paymentMethods

            val adapter = CheckoutCardPaymentMethodsAdapter(paymentMethodList, Glide.with(this)) {
                viewModel.setSelectedPayment(it)
                dismiss()
            }

            binding.subPaymentList.layoutManager = GridLayoutManager(binding.subPaymentList.context, 2)
            val largeSpacing = binding.subPaymentList.resources.getDimensionPixelSize(R.dimen.default_spacing)

            // The 2 here matches the span count set on the layout manager.
            binding.subPaymentList.addItemDecoration(GridSpaceItemDecoration(largeSpacing, 2, 1))
            binding.subPaymentList.adapter = adapter

            binding.subPaymentTypeTitle.text = paymentGroup.label

            // Additional info is rendered as HTML when present, and its view is hidden when it is
            // null.
            paymentGroup.additionalInfo?.let {
                binding.subPaymentAdditionalInfoText.visibility = View.VISIBLE
                binding.subPaymentAdditionalInfoText.setHtmlText(it)
            } ?: run {
                binding.subPaymentAdditionalInfoText.visibility = View.GONE
            }
        } ?: run {
            dismiss()
        }

        dialog.setContentView(binding.root)
        // The root has a parent only after setContentView, so this cast must come after it.
        // Expanding the behavior opens the sheet at full height instead of its peek height.
        val parent = binding.root.parent as View

        BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }
}
