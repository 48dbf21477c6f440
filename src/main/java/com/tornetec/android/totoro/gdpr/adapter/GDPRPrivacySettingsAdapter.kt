/*
 * Shows a list of privacy-settings rows, each with a title, a more-info button and a switch, and
 * passes button taps and switch changes to an optional listener, identified by the row's content
 * type. Items arrive through ListAdapter's submitList, DiffCallback decides which rows changed,
 * onCreateViewHolder inflates a row binding and the holder's bind fills it. With a null listener,
 * taps and toggles have no effect.
 */
package com.tornetec.android.totoro.gdpr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.databinding.ItemGdprPrivacySettingsListItemBinding
import com.tornetec.android.totoro.gdpr.enums.GDPRCookieMoreInfoContentTypeEnum
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsItem

class GDPRPrivacySettingsAdapter
    (private val clickListener: GDPRPrivacySettingsItemsClick? = null) : ListAdapter<GDPRPrivacySettingsItem, GDPRPrivacySettingsAdapter.PrivacySettingsItemHolder>(
    DiffCallback()
) {

    override fun getItemCount(): Int = currentList.size

    // Each position is its own view type, so the RecyclerView pool only hands a recycled holder
    // back to the same position.
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(holder: PrivacySettingsItemHolder, position: Int) {
        holder.bind(currentList[position])
    }

    override fun onCreateViewHolder(viewgroup: ViewGroup, viewType: Int): PrivacySettingsItemHolder {
        val layoutInflater = LayoutInflater.from(viewgroup.context)
        val binding = ItemGdprPrivacySettingsListItemBinding.inflate(layoutInflater, viewgroup, false)
        return PrivacySettingsItemHolder(binding)
    }

    class DiffCallback : DiffUtil.ItemCallback<GDPRPrivacySettingsItem>() {
        override fun areItemsTheSame(
            oldItem: GDPRPrivacySettingsItem,
            newItem: GDPRPrivacySettingsItem
        ): Boolean {
            // The toggle flags are part of identity, so a row whose switch state changes is
            // reported as removed and reinserted, not as changed. For example, title "Analytics"
            // going from unselected to selected counts as a different item.
            return oldItem.titleName == newItem.titleName &&
                    oldItem.isToggleSelected == newItem.isToggleSelected &&
                    oldItem.isToggleEditable == newItem.isToggleEditable
        }

        override fun areContentsTheSame(
            oldItem: GDPRPrivacySettingsItem,
            newItem: GDPRPrivacySettingsItem
        ): Boolean {
            // This relies on the item's equals implementation.
            return oldItem == newItem
        }
    }


    inner class PrivacySettingsItemHolder(private val binding: ItemGdprPrivacySettingsListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(itemGDPRPrivacySettings: GDPRPrivacySettingsItem) {
            binding.privacySettingsTitle.text = itemGDPRPrivacySettings.titleName
            binding.moreInfoButton.setOnClickListener {
                clickListener?.onMoreInfoClicked(itemGDPRPrivacySettings.cookieMoreInfoContentType)
            }
            // With title "Analytics" and label text "More info", screen readers hear "Analytics
            // More info".
            binding.moreInfoButton.contentDescription = itemGDPRPrivacySettings.titleName + " " + binding.moreInfoLabel.text
            // Only non-editable rows get the disabled-state description for the switch.
            if (!itemGDPRPrivacySettings.isToggleEditable) {
                binding.privacySettingsSwitch.contentDescription = binding.root.context.getString(R.string.a11y_text_input_disabled_state)
            }

            // Clearing the listener first stops the next line's programmatic check from firing a
            // listener left by an item previously bound to this holder, which would report a
            // toggle the user never made.
            binding.privacySettingsSwitch.setOnCheckedChangeListener(null)

            binding.privacySettingsSwitch.isChecked = itemGDPRPrivacySettings.isToggleSelected

            // A non-clickable switch still shows the stored state but ignores taps, so
            // onMoreInfoToggled is not triggered by the user on locked rows.
            binding.privacySettingsSwitch.isClickable = itemGDPRPrivacySettings.isToggleEditable

            binding.privacySettingsSwitch.setOnCheckedChangeListener {
                    _, isChecked ->
                clickListener?.onMoreInfoToggled(isChecked, itemGDPRPrivacySettings.cookieMoreInfoContentType)
            }
        }
    }

    // The toggle callback receives the switch's new state and the more-info callback receives no
    // state, but both identify the row only by its content type.
    interface GDPRPrivacySettingsItemsClick {
        fun onMoreInfoToggled(isToggled: Boolean, contentType: GDPRCookieMoreInfoContentTypeEnum)
        fun onMoreInfoClicked(contentType: GDPRCookieMoreInfoContentTypeEnum)
    }
}
