package com.garneren.mobile.android.ancillaries.ancillaries.insurance.ui.details.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.databinding.InsuranceDetailedCoverageItemBinding
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Coverage

/**
 * An adapter class responsible for managing and displaying a list of insurance coverage information.
 *
 * This adapter handles the creation and binding of [InsuranceDetailItemViewHolder] instances,
 * which display individual insurance coverage details such as title and description.
 * It only displays items where the `included` property is `true`.
 */
@StabilityInferred(parameters = 0)
class InsuranceDetailsItemAdapter : RecyclerView.Adapter<InsuranceDetailsItemAdapter.InsuranceDetailItemViewHolder>() {

    // Internal list to store the insurance coverage items
    private val items: MutableList<Coverage> = mutableListOf()

    /**
     * Positions index the filtered list, so they do not match indexes in the list passed to
     * setItems.
     */
    override fun onBindViewHolder(holder: InsuranceDetailItemViewHolder, position: Int) {
        // Binds the data for the specific position to the ViewHolder
        holder.bind(items[position])
    }

    /**
     * The view is inflated against the parent for its layout params but not attached; RecyclerView
     * attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsuranceDetailItemViewHolder {
        // Inflates the item view and creates the ViewHolder instance
        val binding = InsuranceDetailedCoverageItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return InsuranceDetailItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Returns the size of the items list
        return items.size
    }

    /**
     * Updates the internal list of insurance coverage items.
     *
     * Only items where [Coverage.included] is `true` are added to the list.
     *
     * @param coverageList The list of coverage items to be displayed.
     */
    fun setItems(coverageList: List<Coverage>) {
        items.clear()
        // Only entries whose included is exactly true are kept, so false and null are both
        // dropped. Clearing first makes each call replace the previous list rather than add to it.
        items.addAll(coverageList.filter { it.included == true })
    }

    /**
     * ViewHolder class responsible for binding coverage item data to the UI.
     *
     * @property itemBinding The view binding for the coverage item layout.
     */
    @StabilityInferred(parameters = 0)
    class InsuranceDetailItemViewHolder(
        private val itemBinding: InsuranceDetailedCoverageItemBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Binds a [Coverage] object to the view.
         *
         * @param item The coverage data to be displayed in the view.
         */
        fun bind(item: Coverage) {
            with(itemBinding) {
                // Both fields are set on every bind because holders are reused for other rows.
                insuranceCardDetailedCoverageItemTitle.text = item.title
                insuranceCardDetailedCoverageItemDescription.text = item.description
            }
        }
    }
}
