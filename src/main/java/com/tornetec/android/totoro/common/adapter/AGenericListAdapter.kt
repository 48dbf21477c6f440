package com.tornetec.android.totoro.common.adapter

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.removeDiacritics
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.databinding.ItemGenericSectionBinding
import com.tornetec.android.totoro.databinding.ItemDropdownlistBinding
import com.tornetec.android.totoro.ui.decoration.HeaderItemDecoration

/**
 * This adapter populates a filterable item list, with sections and a 'no preference' item, and handles item selection.
 */
@Suppress("UNCHECKED_CAST")
abstract class AGenericListAdapter<T : Any>(
    private val context: Context,
    private val callback: OnItemSelectedListener<T>,
    private val originalItems: List<T>,
    protected val sectionEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable, HeaderItemDecoration.StickyHeaderInterface {

    companion object

    // filter usage
    protected var filtering: Boolean = false
    private val itemFilter: GenericItemFilter = GenericItemFilter()
    /**
     * Built lazily from the full list on first use, then cleared and refilled in place by
     * publishResults. It must therefore be a mutable list.
     */
    protected val displayItems by lazy { buildDisplayItems(originalItems) }
    private var searchQuery: String? = null
    private val lock = Any()

    /**
     * This interface is used to propagate a click on an item from the dropdown list
     */
    interface OnItemSelectedListener<in T> {
        /**
         * Notifies that [item] has been selected from the dropdown list.
         * @param item - if `null`, indicates that the 'no preference' item has been selected.
         */
        fun onItemSelected(item: T?)
    }

    abstract class AGenericListViewHolder<T : Any>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T, query: String?)
    }

    /**
     * Builds a list of [Pair]s, each holding an item or a section and the corresponding view type
     * @param items - a filtered or complete list of items held by the adapter
     */
    abstract fun buildDisplayItems(items: List<Any>): MutableList<Pair<Any, Int>>

    abstract fun onCreateItemHolder(parent: ViewGroup): AGenericListViewHolder<T>

    override fun getFilter(): Filter {
        return itemFilter
    }

    override fun onHeaderChanged(position: Int, header: View) {
        super.onHeaderChanged(position, header)
    }

    override fun getItemCount(): Int = displayItems.size

    override fun getItemViewType(position: Int): Int = displayItems[position].second

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // section
            1 -> {
                val item = displayItems[position].first
                val sectionHolder = (viewHolder as SectionHolder)
                sectionHolder.binding.sectionTitle.text = item.toString()
            }
            // item
            2 -> {
                // This unchecked cast relies on buildDisplayItems pairing view type 2 only with
                // instances of T.
                val item = displayItems[position].first as T
                val itemHolder = viewHolder as AGenericListViewHolder<T>
                itemHolder.bind(item, searchQuery)
                // Set on every bind because holders are recycled across positions.
                itemHolder.itemView.setOnClickListener { onItemClickWrapper(item, it) }
            }
            else -> {
                val itemHolder = viewHolder as ItemHolder
                itemHolder.binding.dropdownText.text = context.getString(R.string.generic_no_preference)
                itemHolder.itemView.setOnClickListener { onNoPreferenceClickWrapper(it) }
            }
        }
    }

    /**
     * Selects the given item from dropdown, propagates event to the callback
     * @param item - the selected item
     * @param view - view which has been clicked
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onItemClickWrapper(item: T, view: View) {
        callback.onItemSelected(item)
    }

    /**
     * Clicks the 'no preference' item, calls [callback] with `null` to indicate the event
     * @param view - view which has been clicked
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onNoPreferenceClickWrapper(view: View) {
        callback.onItemSelected(null)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // section
            1 -> {
                val inflater = LayoutInflater.from(viewGroup.context)
                val binding = ItemGenericSectionBinding.inflate(inflater, viewGroup, false)
                SectionHolder(binding)
            }
            // item
            2 -> {
                onCreateItemHolder(viewGroup)
            }
            else -> { // NO_PREFERENCE_ITEM
                val inflater = LayoutInflater.from(viewGroup.context)
                val binding = ItemDropdownlistBinding.inflate(inflater, viewGroup, false)
                ItemHolder(binding)
            }
        }
    }

    /**
     * Allows to run a filtering operation on a background [List]<[T]>
     */
    inner class GenericItemFilter : Filter() {

        /**
         * Runs on the Filter's worker thread. The stored searchQuery is what bind later receives.
         * A null or empty query returns every original item.
         */
        override fun performFiltering(sequence: CharSequence?): FilterResults {
            val results = FilterResults()
            searchQuery = sequence?.toString()
            if (sequence.isNullOrEmpty()) {
                // Copied under lock so the filter works on a snapshot.
                val list = synchronized(lock) { originalItems.toMutableList() }
                results.values = GenericItemFilterResult(list)
                results.count = list.size
                return results
            }

            // we remove the diacritics on the query search
            val predicate: CharSequence = sequence.toString().removeDiacritics().ifEmpty {
                sequence.toString()
            }
            val list = synchronized(lock) { originalItems.toMutableList() }
            try {
                val filteredArrList = mutableListOf<T>()
                list.asSequence().forEach {
                    // we remove the diacritics
                    val itemtoString = it.toString().removeDiacritics()
                    if (itemtoString.contains(predicate)) {
                        filteredArrList.add(it)
                    }
                }
                results.values = GenericItemFilterResult(filteredArrList)
                results.count = filteredArrList.size
            } catch (e: Exception) {
                Log.logException(this@AGenericListAdapter, e)
                results.values = GenericItemFilterResult(mutableListOf<T>())
                results.count = 0
            }

            return results
        }

        override fun publishResults(sequence: CharSequence?, filterResults: FilterResults) {
            // filtering is true only for a non-empty query.
            filtering = !sequence.isNullOrEmpty() && sequence.isNotEmpty()
            val result = filterResults.values as GenericItemFilterResult<Any>
            // Rebuilt on the main thread with a full refresh, because section rows may appear or
            // vanish along with the filtered items.
            displayItems.clear()
            displayItems.addAll(buildDisplayItems(result.items))
            notifyDataSetChanged()
        }

        /**
         * Holds the result of a filtering operation performed by a [GenericItemFilter] object
         */
        inner class GenericItemFilterResult<U>(val items: List<U>)
    }

    /**
     * View holder for the 'no preference' item. It displays the item text.
     */
    private class ItemHolder(val binding: ItemDropdownlistBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * View holder for an item which is a section inside the list. It displays the section title.
     */
    private class SectionHolder(val binding: ItemGenericSectionBinding) : RecyclerView.ViewHolder(binding.root)
}
