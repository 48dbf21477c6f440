/*
 * Shows a fixed list of payment input fields as label and value rows in a RecyclerView. The list
 * is set once through the constructor, so the row count never changes after creation. Each row's
 * holder copies the field's label and value into two text views.
 */
package com.tornetec.android.totoro.checkout.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.databinding.ItemCheckoutPaymentInfoBinding

class AdditionalInfoDetailsAdapter(private val items: List<PaymentMethodInputField> = emptyList()) :
    RecyclerView.Adapter<AdditionalInfoDetailsAdapter.DetailViewHolder>() {
    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        // The row is inflated with attachToParent set to false because RecyclerView adds the view
        // to the parent itself.
        val binding =
            ItemCheckoutPaymentInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetailViewHolder(binding)
    }

    override fun getItemCount() = items.size

    inner class DetailViewHolder(private val binding: ItemCheckoutPaymentInfoBinding) :
        RecyclerView.ViewHolder(binding.root) {
            /**
             * Both text views are overwritten on every bind, so a recycled row never keeps the
             * previous field's text.
             */
            fun bind(data: PaymentMethodInputField) {
                binding.responseTitle.text = data.label
                binding.responseValue.text = data.value
            }
    }
}
