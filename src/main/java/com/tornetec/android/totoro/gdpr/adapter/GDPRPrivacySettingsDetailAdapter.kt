/*
 * Renders a cookie detail list from GDPRPrivacySettingsDetailsInfo entries, where header entries
 * become title rows and every other entry becomes a dotted-list row. getItemViewType maps each
 * entry to view type 0 or 1, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder checks the holder class and casts the entry to the matching subtype to set its
 * text. DiffCallback matches entries by subtype and title text. The numeric view types must stay
 * the same in getItemViewType and onCreateViewHolder.
 */
package com.tornetec.android.totoro.gdpr.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tornetec.android.totoro.databinding.ItemGdprGenericDottedListItemBinding
import com.tornetec.android.totoro.databinding.ItemGdprTitleListItemBinding
import com.tornetec.android.totoro.gdpr.model.GDPRPrivacySettingsDetailsInfo

/**
 * An adapter showing cookie details: a list of elements that represent the detail page,
 * a header with the category title and the items bulleted list.
 */
class GDPRPrivacySettingsDetailAdapter
: ListAdapter<GDPRPrivacySettingsDetailsInfo, RecyclerView.ViewHolder>(DiffCallback()) {

    override fun getItemCount(): Int = currentList.size

    override fun getItemViewType(position: Int): Int {
        // 0 means header and 1 means everything else. Any entry that is not a header, including a
        // subtype other than the two shown, is given a dotted-list row.
        return if(currentList[position] is GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoHeader)
            0
        else
            1
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(viewHolder is PrivacySettingsDetailHeaderItemHolder) {
            // A failed safe cast yields null, which setTitle shows as empty text instead of
            // throwing.
            val headerItem = currentList[position] as? GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoHeader
            viewHolder.setTitle(headerItem?.headerTitle)
        }
        else if(viewHolder is PrivacySettingsDetailItemsTitleHolder) {
            // An entry that got view type 1 without being a description reaches this point as null
            // and is shown as an empty row.
            val itemsGroup = currentList[position] as? GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoItemDescription
            viewHolder.setDescription(itemsGroup?.itemsTitle)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        // Any view type other than 0 falls through to the dotted-list layout.
        return when(viewType){
            0 -> {
                val binding = ItemGdprTitleListItemBinding.inflate(layoutInflater, viewGroup, false)
                PrivacySettingsDetailHeaderItemHolder(binding)
            }
            else -> {
                val binding = ItemGdprGenericDottedListItemBinding.inflate(layoutInflater, viewGroup, false)
                PrivacySettingsDetailItemsTitleHolder(binding)
            }

        }
    }

    companion object

    class DiffCallback : DiffUtil.ItemCallback<GDPRPrivacySettingsDetailsInfo>() {
        override fun areItemsTheSame(
            oldItem: GDPRPrivacySettingsDetailsInfo,
            newItem: GDPRPrivacySettingsDetailsInfo
        ): Boolean {
            // Because && binds tighter than ||, this reads as (both headers with equal
            // headerTitle) or (both descriptions with equal itemsTitle). For example, a header and
            // a description that both carry "Analytics" are not the same item. The is checks let
            // the compiler smart-cast so the title properties are reachable.
            return (oldItem is GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoHeader) &&
                    (newItem is GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoHeader) &&
                    oldItem.headerTitle == newItem.headerTitle ||
                    (oldItem is GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoItemDescription) &&
                    (newItem is GDPRPrivacySettingsDetailsInfo.GDPRPrivacySettingsDetailsInfoItemDescription) &&
                    oldItem.itemsTitle == newItem.itemsTitle
        }

        override fun areContentsTheSame(
            oldItem: GDPRPrivacySettingsDetailsInfo,
            newItem: GDPRPrivacySettingsDetailsInfo
        ): Boolean {
            // Content equality relies on the entries' equals implementation.
            return oldItem == newItem
        }
    }

    inner class PrivacySettingsDetailHeaderItemHolder(private val binding: ItemGdprTitleListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Initialize header text.
         *
         * @param title string
         */
        fun setTitle(title: String?) {
            // Null becomes empty text so that a recycled holder does not keep the previous
            // header's title.
            binding.title.text = title ?: ""
        }
    }

    // Binds description entries into the dotted-list row layout.
    inner class PrivacySettingsDetailItemsTitleHolder(private val binding: ItemGdprGenericDottedListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Initialize description text.
         *
         * @param description string
         */
        fun setDescription(description: String?) {
            // Null becomes empty text so that a recycled row never shows a previous description.
            binding.itemText.text = description ?: ""
        }
    }
}
