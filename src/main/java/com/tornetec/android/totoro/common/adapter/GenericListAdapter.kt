package com.tornetec.android.totoro.common.adapter

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.removeDiacritics
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.queries.QueryHighlighter
import com.tornetec.android.totoro.databinding.ItemDropdownlistBinding

/**
 * A sectioned adapter that groups items alphabetically by their first letter.
 * Each section starts with a sticky header showing the section letter.
 * Row types: 0 = empty item, 1 = section header, 2 = item.
 * @param context The context in which the adapter is used, used for resources and layouts.
 * @param callback The callback to notify when an item is selected.
 * @param originalItems The original list of items to be displayed.
 * @param emptyItemNeeded Flag indicating whether an empty item should be added to the list.
 * @constructor Creates a new instance of [GenericListAdapter].
 */
class GenericListAdapter(
    context: Context,
    callback: OnItemSelectedListener,
    originalItems: List<Any>,
    emptyItemNeeded: Boolean
) : AGenericListAdapter<Any>(context, callback, originalItems, emptyItemNeeded) {

    /** Derive the section letter for a given item string. */
    private fun sectionKey(s: String): String {
        // Falls back to the raw string if removing diacritics leaves nothing, so first() still has
        // a character.
        val normalized = s.removeDiacritics().ifEmpty { s }
        // Accented initials group with their base letter, e.g. "Édimbourg" goes under "E".
        return normalized.first().uppercaseChar().toString()
    }

    override fun buildDisplayItems(filteredItems: List<Any>): MutableList<Pair<Any, Int>> {
        val out = mutableListOf<Pair<Any, Int>>()

        // Add an empty item at the very top when not filtering
        if (!filtering && sectionEnabled) {
            out += Pair<Any, Int>("", 0)
        }

        // Empty strings are dropped so sectionKey never calls first() on an empty string.
        val nonEmptyItems = filteredItems.filter { it.toString().isNotEmpty() }
        nonEmptyItems.forEachIndexed { idx, item ->
            val key = sectionKey(item.toString())
            // Only neighbours are compared, so items must be sorted by key to get one header per
            // letter.
            val prevKey = if (idx > 0) nonEmptyItems[idx - 1].toString().ifEmpty { null }?.let { sectionKey(it) } else null

            // Inject a header row if this is the first one of a new section
            if (key != prevKey) {
                out += Pair<Any, Int>(key, 1)
            }
            out += Pair<Any, Int>(item, 2)
        }
        return out
    }

    override fun onCreateItemHolder(viewGroup: ViewGroup): AGenericListViewHolder<Any> {
        val binding = ItemDropdownlistBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        val highlighter = QueryHighlighter(viewGroup.context)
        // One highlighter per view holder, reused across binds.
        return object : AGenericListViewHolder<Any>(binding.root) {
            override fun bind(item: Any, filterString: String?) {
                binding.dropdownText.text = highlighter.highlightQuery(item.toString(), filterString)
            }
        }
    }

    override fun isStickyHeader(position: Int): Boolean {
        return displayItems[position].second == 1
    }

    override fun getHeaderLayoutRes(position: Int): Int = R.layout.item_generic_section

    override fun bindHeader(header: View, position: Int) {
        (header as TextView).text = displayItems[position].first as String
    }

    override fun getHeaderPosition(position: Int): Int {
        // Walks up to the nearest header at or above the position; the leading empty row has none.
        for (i in position downTo 0) if (isStickyHeader(i)) return i
        return RecyclerView.NO_POSITION
    }

    interface OnItemSelectedListener : AGenericListAdapter.OnItemSelectedListener<Any>
}
