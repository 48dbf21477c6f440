/*
 * Displays the ticket conditions of one connection as a list of cards, one card per condition,
 * each paired with its type. refreshItems stores the pairs, and onBindViewHolder hands each pair
 * to the holder's bind. bind chooses a layout by type. Change and cancel conditions show a full
 * breakdown into subtitle and text pairs. Advance-purchase and all other types show a single
 * detail text through displayConditionText, which hides every breakdown view.
 */
package com.tornetec.android.totoro.booking.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isNotNull
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.order.model.response.Condition
import com.garneren.mobile.android.travelapi.order.model.response.ConditionDescription
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.checkout.viewmodel.data.ConditionType
import com.tornetec.android.totoro.databinding.TicketConditionItemBinding

/**
 * The context is used only to read the string resource that replaces the title of advance-purchase
 * cards.
 */
class TicketConditionDetailsAdapter(
    val context: Context
) : RecyclerView.Adapter<TicketConditionDetailsAdapter.TicketConditionViewHolder>() {

    /**
     * Items to show in recycler view
     */
    private var items: List<Pair<ConditionType, Condition>> = emptyList()

    /**
     * The holder is inner so that it can reach the adapter's context and the private helpers
     * displayConditionText and fulfillCondition.
     */
    inner class TicketConditionViewHolder(private val binding: TicketConditionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Pair<ConditionType, Condition>) {
            val condition = item.second
            // This is computed once and used twice: for the detail text's visibility and as the
            // first term of the separator check.
            val hasCommercialText = condition.commercialText?.text.isNotNullOrEmpty()

            when (item.first) {
                ConditionType.CHANGE,
                ConditionType.CANCEL -> {
                    bindForCancelOrChangeConditions(condition, hasCommercialText)
                }
                ConditionType.ADVANCE_PURCHASE -> {
                    bindForAdvancePurchaseConditions(condition)
                }
                else -> {
                    bindForOtherConditions(condition)
                }
            }
        }

        private fun bindForOtherConditions(condition: Condition) {
            binding.checkoutConditionTitle.text = condition.title
            displayConditionText(binding, condition)
        }

        private fun bindForAdvancePurchaseConditions(condition: Condition) {
            // The title comes from a fixed resource string, not from condition.title, so every
            // advance-purchase card gets the same heading.
            binding.checkoutConditionTitle.text = context.getString(R.string.checkout_other_conditions)
            displayConditionText(binding, condition)
        }

        private fun bindForCancelOrChangeConditions(
            condition: Condition,
            hasCommercialText: Boolean
        ) {
            binding.checkoutConditionTitle.text = condition.title
            binding.checkoutConditionValueDetailText.text = condition.commercialText?.text
            // takeIf keeps only true, and run maps it to VISIBLE. A null or empty commercial text
            // leaves null, which falls through to GONE.
            binding.checkoutConditionValueDetailText.visibility =
                hasCommercialText.takeIf { it }?.run { View.VISIBLE } ?: View.GONE
            // Initial-fare details have no subtitle view, so null is passed and only the label is
            // filled.
            fulfillCondition(
                condition.initialFareRefundDetails,
                null,
                binding.checkoutConditionInitialFare
            )
            fulfillCondition(
                condition.afterDepartureDetails,
                binding.checkoutConditionValueAfterDepartureSubtitle,
                binding.checkoutConditionValueAfterDepartureDetailText
            )
            fulfillCondition(
                condition.beforeDepartureDetails,
                binding.checkoutConditionValueBeforeDepartureSubtitle,
                binding.checkoutConditionValueBeforeDepartureDetailText
            )
            fulfillCondition(
                condition.extraCosts,
                binding.checkoutConditionValueExtraCostsSubtitle,
                binding.checkoutConditionValueExtraCostsText
            )
            binding.checkoutConditionValueTaxChangeText.text = condition.taxChangeText
            binding.checkoutConditionValueTaxChangeText.visibility =
                condition.taxChangeText.isNotNullOrEmpty().takeIf { it }?.run { View.VISIBLE }
                    ?: View.GONE
            binding.checkoutConditionValuePhoneAdminFeeText.text = condition.phoneAdminFeeText
            binding.checkoutConditionValuePhoneAdminFeeText.visibility =
                condition.phoneAdminFeeText.isNotNullOrEmpty().takeIf { it }?.run { View.VISIBLE }
                    ?: View.GONE

            // If any of these texts is non-empty, the separator and title are shown. For example,
            // when only taxChangeText is "x", both are visible. When all of them are null or
            // empty, both are hidden.
            val showSeparator = hasCommercialText
                .or(condition.afterDepartureDetails?.text.isNotNullOrEmpty())
                .or(condition.beforeDepartureDetails?.text.isNotNullOrEmpty())
                .or(condition.extraCosts?.text.isNotNullOrEmpty())
                .or(condition.taxChangeText.isNotNullOrEmpty())
                .or(condition.phoneAdminFeeText.isNotNullOrEmpty())
            binding.ticketConditionSeparator.visibility =
                if (showSeparator) View.VISIBLE else View.GONE
            binding.checkoutConditionTitle.visibility =
                if (showSeparator) View.VISIBLE else View.GONE
        }
    }

    private fun displayConditionText(binding: TicketConditionItemBinding, condition: Condition) {
        // Commercial text wins over detailsText, and an empty string counts as missing. With
        // commercial "" and details "No refund", the card shows "No refund". If both are empty,
        // the result is null.
        val valueDetailText = condition.commercialText?.text?.takeIf { it.isNotEmpty() }
            ?: condition.detailsText?.takeIf { it.isNotEmpty() }
        binding.checkoutConditionValueDetailText.text = valueDetailText
        val showDetailText = valueDetailText.isNotNull()
        // The title, detail text and separator share one visibility, so a condition with no text
        // leaves an empty, collapsed card.
        binding.checkoutConditionTitle.visibility =
            if (showDetailText) View.VISIBLE else View.GONE
        binding.checkoutConditionValueDetailText.visibility =
            if (showDetailText) View.VISIBLE else View.GONE
        binding.ticketConditionSeparator.visibility =
            if (showDetailText) View.VISIBLE else View.GONE
        // A recycled holder may still show breakdown views from an earlier change or cancel bind,
        // so they are all reset to GONE here.
        hideOthers(binding)
    }

    /**
     * Fills one subtitle and text pair. The text is shown when it is non-empty. The subtitle is
     * shown only when both the subtitle and the text are non-empty, so a subtitle with no text is
     * hidden.
     */
    private fun fulfillCondition(
        conditionDescription: ConditionDescription?,
        subTitleView: TextView?,
        labelView: TextView
    ) {
        val subTitle = conditionDescription?.subtitle
        val label = conditionDescription?.text
        // A null subtitleView skips the subtitle step entirely.
        subTitleView?.apply {
            text = subTitle
            visibility =
                if (subTitle.isNotNullOrEmpty() and label.isNotNullOrEmpty()) View.VISIBLE else View.GONE
        }
        labelView.text = label
        labelView.visibility = if (label.isNotNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Every view that bindForCancelOrChangeConditions can make visible is hidden here, so
     * non-breakdown cards never show stale rows.
     */
    private fun hideOthers(binding: TicketConditionItemBinding) {
        binding.checkoutConditionValueExtraCostsSubtitle.visibility = View.GONE
        binding.checkoutConditionValueExtraCostsText.visibility = View.GONE
        binding.checkoutConditionValueAfterDepartureSubtitle.visibility = View.GONE
        binding.checkoutConditionValueAfterDepartureDetailText.visibility = View.GONE
        binding.checkoutConditionValueBeforeDepartureSubtitle.visibility = View.GONE
        binding.checkoutConditionValueBeforeDepartureDetailText.visibility = View.GONE
        binding.checkoutConditionValuePhoneAdminFeeText.visibility = View.GONE
        binding.checkoutConditionValueTaxChangeText.visibility = View.GONE
        binding.checkoutConditionInitialFare.visibility = View.GONE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TicketConditionViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches item views
        // itself.
        val binding = TicketConditionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TicketConditionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TicketConditionViewHolder, position: Int) {
        // The position indexes the current items list, which refreshItems replaces as a whole.
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Update items to show in recycler view
     */
    fun refreshItems(data: List<Pair<ConditionType, Condition>>) {
        // The list reference is stored as given. notifyDataSetChanged then rebinds every visible
        // row instead of computing a diff.
        items = data
        this.notifyDataSetChanged()
    }
}
