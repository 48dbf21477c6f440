/*
 * Shows residual value documents in a RecyclerView, one row per document with its amount, a label
 * and the document number. onCreateViewHolder inflates the row binding, and onBindViewHolder hands
 * the document at that position to VoucherViewHolder.bind. getItemCount reads the same list that
 * setVouchers replaces.
 */
package com.tornetec.android.totoro.checkout.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.travelapi.order.model.response.ResidualValueDocument
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.helper.getAmountLabel
import com.tornetec.android.totoro.checkout.helper.isEMD
import com.tornetec.android.totoro.databinding.CheckoutConfirmationResidualVoucherItemBinding

class CheckoutResidualVouchersAdapter(
    private var vouchers: List<ResidualValueDocument> = listOf()
) : RecyclerView.Adapter<CheckoutResidualVouchersAdapter.VoucherViewHolder>() {

    /**
     * Replaces the list reference only; getItemCount and onBindViewHolder read from the new list
     * on their next call.
     */
    fun setVouchers(items: List<ResidualValueDocument>) {
        this.vouchers = items
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        holder.bind(vouchers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        val binding = CheckoutConfirmationResidualVoucherItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VoucherViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return vouchers.size
    }

    inner class VoucherViewHolder(private val binding: CheckoutConfirmationResidualVoucherItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: ResidualValueDocument) {
            binding.apply {
                amount.text = data.value.getAmountLabel(true)
                // EMD documents get a fixed string resource as their label, while any other
                // document shows its own productTypeText.
                label.text = if (data.isEMD()) {
                    itemView.context.getString(R.string.checkout_confirmation_vouchers_flight_item)
                } else {
                    data.productTypeText
                }
                number.text = data.documentNumber
            }
        }
    }

}
