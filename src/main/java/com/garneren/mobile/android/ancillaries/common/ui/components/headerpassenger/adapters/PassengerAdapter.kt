/*
 * Shows one row per passenger with a name, a label, an optional tier badge and a price, plus a
 * footer row at the end when any passenger has a miles price. Callers pass the rows and an
 * optional label prefix through setItems, which also decides whether the footer exists. Tapping
 * the footer flips one shared expanded flag and rebinds every row. When the flag is on, rows that
 * have both a cash amount and a miles amount show the miles amount instead of the cash price.
 * Tapping a passenger row reports its adapter position through the callback.
 */
package com.garneren.mobile.android.ancillaries.common.ui.components.headerpassenger.adapters

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatAlternatePrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.formatPrice
import com.garneren.mobile.android.ancillaries.common.util.extensions.getFlyingBlueTierDrawable
import com.garneren.mobile.android.ancillaries.databinding.ItemPicklistAncillaryPurchaseBinding
import com.garneren.mobile.android.ancillaries.databinding.ItemPicklistFooterAncillaryPurchaseBinding
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.ui.base.R

/**
 * The callback receives the position of the tapped passenger row and is shared by every passenger
 * holder.
 */
internal class PassengerAdapter(
    private val callback: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The price field controls the cash and struck-through amounts and milesPrice is used only
     * while expanded. When displaySelected is true, a fixed string replaces both prices.
     */
    data class PassengerItem(
        val passenger: AncillariesPassenger,
        val label: String,
        val price: Price?,
        val milesPrice: Price?,
        val displaySelected: Boolean
    )

    /**
     * One flag covers the whole list, not each row. It is reset only by toggling, so a new
     * setItems call keeps the current state.
     */
    private var expanded = false
    private var showFooter = false

    private fun toggleExpanded() {
        expanded = !expanded
        notifyDataSetChanged()
    }

    private var items: List<PassengerItem> = emptyList()
    private var labelPrefix: String? = null

    fun setItems(items: List<PassengerItem>, labelPrefix: String?) {
        this.items = items
        // The footer is only shown when at least one passenger has a miles price
        showFooter = items.any { it.milesPrice != null }
        notifyDataSetChanged()
        this.labelPrefix = labelPrefix
    }

    /**
     * For example, three items with at least one miles price give four rows, with the footer at
     * index 3. With no miles price there are three rows.
     */
    override fun getItemCount(): Int {
        return when {
            showFooter -> items.size + 1
            else -> items.size
        }
    }

    /**
     * Only the footer position returns 1. Every other position gets the base class default type,
     * which onCreateViewHolder turns into a passenger holder.
     */
    override fun getItemViewType(position: Int): Int {
        if (showFooter && position == items.size) {
            return 1
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is PassengerViewHolder) {
            // The separator is hidden only on the last passenger. With prefix "P", position 0 is
            // tagged "P1", and a null prefix gives a null tag.
            viewHolder.bind(
                items[position],
                position != items.size - 1,
                callback,
                expanded,
                labelPrefix?.let { "$it${position + 1}" }
            )
        } else if (viewHolder is FooterViewHolder) {
            // The footer click calls toggleExpanded, which calls notifyDataSetChanged, so every
            // passenger row is rebound with the new flag.
            viewHolder.bind(expanded) {
                toggleExpanded()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // This branch must match getItemViewType, where 1 marks the footer.
        return if (viewType == 1) {
            FooterViewHolder(ItemPicklistFooterAncillaryPurchaseBinding.inflate(layoutInflater, parent, false))
        } else {
            PassengerViewHolder(ItemPicklistAncillaryPurchaseBinding.inflate(layoutInflater, parent, false))
        }


    }

    private class PassengerViewHolder(
        private val binding: ItemPicklistAncillaryPurchaseBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // This assignment adds strike-through to the existing paint flags. Doing it
            // once per holder is enough because recycled holders keep it.
            binding.itemPassengerInitialPrice.paintFlags =
                binding.itemPassengerInitialPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        fun bind(
            passenger: PassengerItem,
            showSeparator: Boolean,
            callback: (itemPosition: Int) -> Unit,
            expanded: Boolean,
            prefixedLabel: String?
        ) {
            // Holders are recycled, so the tag is set on every bind, including to null, to keep a
            // stale label from staying.
            itemView.tag = prefixedLabel
            binding.mainLabel.text = passenger.passenger.fullName
            binding.secondaryLabel.text = passenger.label

            // Struck-through initial price, not shown when the passenger has a parent id
            val alternatePriceText =
                passenger.price?.formatAlternatePrice()?.takeIf { !passenger.passenger.hasParentId() }
            if (alternatePriceText != null) {
                binding.itemPassengerInitialPrice.text = alternatePriceText
                binding.itemPassengerInitialPrice.visibility = View.VISIBLE
            } else {
                binding.itemPassengerInitialPrice.visibility = View.GONE
            }

            // The selected state wins over the price. It hides the initial price even after the
            // block above made it visible.
            if (passenger.displaySelected) {
                binding.itemPassengerActualPrice.text = itemView.context.getString(R.string.J)
                binding.itemPassengerInitialPrice.visibility = View.GONE
                binding.itemPassengerActualPrice.visibility = View.VISIBLE
            } else {
                // Without a cash amount the actual price is hidden, even when a miles price
                // exists, but the initial price keeps the visibility set above.
                if (passenger.price?.amount != null) {
                    val milesAmount = passenger.milesPrice?.milesAmount
                    if (expanded && milesAmount != null) {
                        binding.itemPassengerActualPrice.text =
                            itemView.context.getString(
                                R.string.y,
                                MilesFormatter().formatMilesPlain(milesAmount)
                            )
                        binding.itemPassengerInitialPrice.visibility = View.GONE
                    } else {
                        binding.itemPassengerActualPrice.text = passenger.price.formatPrice()
                    }
                    binding.itemPassengerActualPrice.visibility = View.VISIBLE
                } else {
                    binding.itemPassengerActualPrice.visibility = View.GONE
                }
            }

            // Flying Blue tier badge
            val res =
                passenger.passenger.tierLevel
                    ?.getFlyingBlueTierDrawable()
            if (res != null) {
                binding.itemPassengerTierLevel.visibility = View.VISIBLE
                binding.itemPassengerTierLevel.setImageResource(res)
            } else {
                binding.itemPassengerTierLevel.visibility = View.GONE
            }


            binding.itemPassengerSeparator.visibility = if (showSeparator) View.VISIBLE else View.GONE

            // adapterPosition is read when the click happens, not when binding, so the callback
            // gets the row's current position.
            binding.itemLayout.setOnClickListener {
                callback(adapterPosition)
            }
        }
    }

    private class FooterViewHolder(
        private val binding: ItemPicklistFooterAncillaryPurchaseBinding

    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(expanded: Boolean, listener: () -> Unit) {
            // The footer text follows the same shared flag that the passenger rows read, so the
            // label and the prices change together.
            binding.expander.text = if (expanded) {
                itemView.context.getString(R.string.i0)
            } else {
                itemView.context.getString(R.string.j0)
            }

            binding.expander.setOnClickListener {
                listener()
            }
        }

    }
}
