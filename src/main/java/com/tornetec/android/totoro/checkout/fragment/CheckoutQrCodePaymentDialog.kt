/*
 * Shows the QR code payment component from the shared checkout view model inside a bottom sheet.
 * The view model comes lazily from a Koin provider owned by the host activity. onCreateDialog
 * attaches the component to the inflated view, sets that view as content and then expands the
 * sheet.
 */
package com.tornetec.android.totoro.checkout.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.tornetec.android.totoro.checkout.viewmodel.CheckoutViewModel
import com.tornetec.android.totoro.checkout.viewmodel.data.CheckoutProcessException
import com.tornetec.android.totoro.databinding.CheckoutQrCodePaymentDialogViewBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

/**
 * Qr Code payment bottom sheet dialog.
 */

class CheckoutQrCodePaymentDialog : BottomSheetDialogFragment() {

    /**
     * Resolved on first access without locking. The owner producer calls requireActivity, so
     * reading this before the fragment is attached throws.
     */
    private val viewModel: CheckoutViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        QrCodeViewModelProvider(
            this,
            null,
            QrCodeRequireActivity(this),
            null,
            null
        )
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val binding: CheckoutQrCodePaymentDialogViewBinding =
            CheckoutQrCodePaymentDialogViewBinding.inflate(
                LayoutInflater.from(context)
            )
        // The checkout flow must set the component before this dialog is created; if it is null,
        // creation fails with AdyenError.
        viewModel.adyenQRCodeComponent?.apply {
            binding.checkoutQrCodeView.attach(
                this,
                requireActivity()
            )
        } ?: throw CheckoutProcessException.AdyenError("Adyen QRCode component is not initialized.")

        bottomSheetDialog?.setContentView(binding.root)

        // The root gains a parent only after setContentView, so this lookup must stay after it;
        // the sheet then opens fully expanded.
        val parent = binding.root.parent as? View
        parent?.let { BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED }

        // Null only when the base dialog was not a BottomSheetDialog.
        return bottomSheetDialog ?: throw CheckoutProcessException.AdyenError()
    }

    companion object {

        /**
         * Creates a new dialog fragment.
         *
         * @return the new instance of the dialog fragment.
         */
        @JvmStatic
        fun newInstance() =
            CheckoutQrCodePaymentDialog()
    }
}
