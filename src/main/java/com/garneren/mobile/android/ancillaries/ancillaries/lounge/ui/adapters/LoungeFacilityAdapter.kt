/*
 * Shows a fixed list of lounge facilities in a RecyclerView, one row per facility with its name
 * and icon. Each row's icon loads through the shared Glide RequestManager. Holders are recycled,
 * so binding has to overwrite or clear whatever the previous item left in a row.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.databinding.ItemLoungeFacilityBinding
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.LoungeFacility
import com.garneren.mobile.android.ui.base.util.image.loadImage
import com.bumptech.glide.RequestManager

class LoungeFacilityAdapter(
    val requestManager: RequestManager,
    private val items: List<LoungeFacility>
) : RecyclerView.Adapter<LoungeFacilityAdapter.FacilityViewHolder>() {

    inner class FacilityViewHolder(private val binding: ItemLoungeFacilityBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            with(binding.loungeFacilityIcon) {
                // The tint is applied once when a holder is created, and recycled holders keep it
                // because bind never resets the color filter.
                setColorFilter(ContextCompat.getColor(binding.root.context, R.color.icon_tint))
            }
        }

        fun bind(facility: LoungeFacility) {
            binding.loungeFacilityTitle.text = facility.name

            // A facility without an icon has the image view cleared.
            facility.icon?.let { facilityIcon ->
                binding.loungeFacilityIcon.loadImage(facilityIcon, binding.loungeFacilityIcon.width, binding.loungeFacilityIcon.height, requestManager)
            }
            // Clearing the request cancels any pending load started for a previous item, so a
            // recycled row cannot show a stale icon.
            if (facility.icon == null) {
                requestManager.clear(binding.loungeFacilityIcon)
                binding.loungeFacilityIcon.setImageDrawable(null)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacilityViewHolder {
        // Passing false leaves attaching the row to RecyclerView.
        val binding = ItemLoungeFacilityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FacilityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FacilityViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
