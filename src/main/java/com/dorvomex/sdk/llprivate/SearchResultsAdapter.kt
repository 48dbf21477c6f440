/*
 * Every row uses one layout with a title and a subtitle; the item's subtype picks their text, the
 * theme comes from the view model's state at bind time, and each bind sets a new click listener
 * holding that row's item.
 */
package com.dorvomex.sdk.llprivate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvomex.sdk.R

/**
 * One list of the search view (recent searches, suggested queries, suggested locations): a
 * suggestion shows its text, a POI its name, where it is and, once known, the walk time to it.
 * Tapping a row hands its item to the click listener.
 */
class SearchResultsAdapter(
    private val llViewModel: LLViewModel,
    private val onSearchResultClickListener: OnSearchResultClickListener
) : LLFaultTolerantRecyclerViewAdapter<SearchResultsAdapter.ViewHolder, SearchResult>() {

    /**
     * Receives the exact item of the tapped row, so the caller can tell a suggestion from a POI by
     * its type.
     */
    interface OnSearchResultClickListener {
        fun onSearchResultClick(searchResult: SearchResult)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.llSearchResultTitleTextView)
        val subtitle: TextView = itemView.findViewById(R.id.llSearchResultSubtitleTextView)
    }

    override fun llFaultTolerantOnCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ll_search_result_row, parent, false))

    override fun llFaultTolerantOnBindViewHolder(holder: ViewHolder, position: Int) {
        val searchResult = dataItems[position]
        when (searchResult) {
            is SearchSuggestion -> {
                holder.title.text = searchResult.searchSuggestion
                // Visibility is set in both branches because a recycled row keeps whatever its
                // previous item left.
                holder.subtitle.visibility = View.GONE
            }
            is SearchResultPOI -> {
                holder.title.text = searchResult.poi.name
                val location = searchResult.poi.locationWithOptionalNearbyLandmarkLevelNameOrBuildingName()
                val walkTime = searchResult.transitTime?.let {
                    calculateTimeString(holder.itemView.resources, it, false)
                }
                // A missing location or walk time is dropped, so the subtitle is the location
                // alone, the time alone, or both joined as "location · time".
                holder.subtitle.text = listOfNotNull(location, walkTime).joinToString(" · ")
                holder.subtitle.visibility = View.VISIBLE
            }
        }
        // Without a state or theme the row keeps its layout styling, or the styling left by an
        // earlier bind.
        llViewModel.llState.value?.llUITheme?.let { llUITheme ->
            applyLLUIThemeToTextView(llUITheme.h3Medium, llUITheme.globalPrimaryText, holder.title)
            applyLLUIThemeToTextView(llUITheme.h5Regular, llUITheme.globalSecondaryText, holder.subtitle)
        }
        // Set on every bind so a recycled row reports its current item rather than an earlier one.
        holder.itemView.setOnClickListener(LLFaultTolerantClickListener {
            onSearchResultClickListener.onSearchResultClick(searchResult)
        })
    }
}
