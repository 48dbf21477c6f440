/*
 * Lists vouchers that can be applied to the checkout, each with a checkbox whose state stands for
 * whether the voucher has an identity, meaning it is already applied. Ticking an unapplied voucher
 * asks the listener to add it by number, and unticking an applied one asks it to remove it by
 * identity. Tapping the row only flips the checkbox, so both paths reach the same listener.
 * bindData sets the checkbox to match the identity, so binding never triggers add or remove calls
 * by itself.
 */
package com.tornetec.android.totoro.checkout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.travelapi.order.model.response.Voucher
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.helper.getAmountLabel
import com.tornetec.android.totoro.databinding.ItemCheckoutVoucherBinding
import java.text.SimpleDateFormat
import java.util.Locale

class CheckoutVoucherAdapter (
    private val actionListener: CheckoutVoucherActionListener,
    private val appDateFormatter: AppDateFormatter,
    )
    : RecyclerView.Adapter<CheckoutVoucherAdapter.VoucherViewHolder>() {

    // ------------------------- Individual list part -------------------------
    private var items: List<Voucher> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        val binding = ItemCheckoutVoucherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VoucherViewHolder(binding, actionListener)
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        holder.bindData(items[position], appDateFormatter)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun refreshItems(data: List<Voucher>) {
        this.items = data

        notifyDataSetChanged()
    }
    // ------------------------- Individual item part -------------------------
    class VoucherViewHolder(
        private val binding: ItemCheckoutVoucherBinding,
        actionListener: CheckoutVoucherActionListener,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The checkbox listener reads these fields, so bindData has to assign them before it sets
         * isChecked.
         */
        private lateinit var identity: String
        private lateinit var number: String

        init {
            binding.checkoutVoucherBonus.setOnClickListener {
                actionListener.onInfoBonusClick()
            }

            // A callback fires only when the new state differs from what the identity implies. An
            // empty identity that is ticked leads to add(number), and a non-empty identity that is
            // unticked leads to remove(identity). The box keeps its new state until the next bind.
            binding.checkoutVoucherCheck.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != identity.isNotEmpty()) {
                    if (identity.isNotEmpty()) {
                        actionListener.onRemoveVoucherClick(identity)
                    } else {
                        actionListener.onAddVoucherClick(number)
                    }
                }
            }

            // Goes through the checked-change listener above rather than calling the listener
            // directly.
            binding.root.setOnClickListener {
                binding.checkoutVoucherCheck.isChecked = !binding.checkoutVoucherCheck.isChecked
            }
        }

        fun bindData(voucher: Voucher, appDateFormatter: AppDateFormatter) {

            // A null identity becomes empty and counts as not applied.
            identity = voucher.identity.orEmpty()
            number = voucher.number.orEmpty()

            binding.checkoutVoucherCode.text = itemView.resources
                .getString(R.string.checkout_vouchers_number, voucher.number)

            binding.checkoutVoucherValue.run {
                // Zero, a negative value or null hides the view.
                voucher.value?.amount?.takeIf { it > 0.0 }?.let {
                    visibility = View.VISIBLE

                    text = voucher.value?.getAmountLabel()
                } ?: run {
                    visibility = View.GONE
                }
            }

            // Since this matches the identity just assigned, the listener sees no mismatch and
            // stays silent.
            binding.checkoutVoucherCheck.isChecked = identity.isNotEmpty()

            binding.checkoutVoucherBonus.run {
                voucher.bonus?.amount?.takeIf { it > 0.0 }?.let {
                    visibility = View.VISIBLE

                    text = voucher.bonus?.getAmountLabel(isBonus = true)
                } ?: run {
                    visibility = View.GONE
                }
            }

            binding.checkoutVoucherDate.run {
                var expiryDateString: String? = null

                try {
                    // Accepts only a yyyy-MM-dd string. A missing or unparseable date is swallowed
                    // by the catch, leaves expiryDateString null and hides the view.
                    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

                    val date = formatter.parse(voucher.expiryDate.orEmpty())

                    if (date != null) {
                        expiryDateString = appDateFormatter.formatDate(date)
                    }
                } catch (_: Exception) {
                }

                expiryDateString?.let {
                    text = resources.getString(R.string.checkout_expiry_date, it)

                    visibility = View.VISIBLE
                } ?: run {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Remove receives the voucher's identity and add receives its number, matching the fields kept
     * in each view holder.
     */
    interface CheckoutVoucherActionListener {

        fun onAddVoucherClick(number: String)

        fun onRemoveVoucherClick(identity: String)

        fun onInfoBonusClick()
    }
}
