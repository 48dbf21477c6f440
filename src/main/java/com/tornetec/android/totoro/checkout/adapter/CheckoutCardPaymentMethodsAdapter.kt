/*
 * Lists payment methods as tappable rows showing a logo, a label and an optional fee, and passes
 * the tapped method to the listener. updateData replaces the list reference and rebinds every row.
 * Logos load through the shared Glide RequestManager passed into the constructor.
 */
package com.tornetec.android.totoro.checkout.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.util.image.loadImgURIAndLocalFile
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.helper.getFeeLabel
import com.tornetec.android.totoro.checkout.helper.isGPay
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.databinding.ItemSubPaymentMethodBinding
import com.bumptech.glide.RequestManager

class CheckoutCardPaymentMethodsAdapter(
    private var items: List<PaymentMethodData> = emptyList(),
    private val requestManager: RequestManager,
    private val listener: (PaymentMethodData) -> Unit
) :
    RecyclerView.Adapter<CheckoutCardPaymentMethodsAdapter.SubPaymentHolder>() {
    override fun onBindViewHolder(holder: SubPaymentHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubPaymentHolder {
        val binding =
            ItemSubPaymentMethodBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        return SubPaymentHolder(binding)
    }

    override fun getItemCount() = items.size

    /**
     * The caller's list is stored as given, not copied.
     */
    fun updateData(paymentMethods: List<PaymentMethodData>) {
        items = paymentMethods
        notifyDataSetChanged()
    }

    inner class SubPaymentHolder(private val binding: ItemSubPaymentMethodBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(paymentMethod: PaymentMethodData) {
            // The order of checks decides the logo. Google Pay comes first, so it always shows the
            // bundled mark even if it also has a logo, then a remote logo from the image href,
            // then a generic icon.
            when {
                paymentMethod.isGPay() -> binding.subPaymentMethodLogo.setImageResource(R.drawable.ic_google_pay_mark)
                paymentMethod.hasLogo() -> binding.subPaymentMethodLogo.loadImgURIAndLocalFile(
                    paymentMethod.imageReference?.href,
                    requestManager
                )
                else -> binding.subPaymentMethodLogo.setImageResource(R.drawable.icon_payment_method)
            }
            binding.subPaymentMethodName.text = paymentMethod.label
            // The fee view is hidden whenever getFeeLabel returns null or empty text, so rows
            // without a fee collapse that line.
            binding.subPaymentMethodFee.apply {
                text = paymentMethod.getFeeLabel(itemView.context)
                isVisible = text.isNotNullOrEmpty()
            }

            // The click listener is replaced on each bind, so a recycled row reports the method it
            // currently shows.
            binding.root.setOnClickListener { listener(paymentMethod) }
        }
    }
}
