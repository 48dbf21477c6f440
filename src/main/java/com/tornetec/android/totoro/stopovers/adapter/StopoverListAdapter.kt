/*
 * Shows a searchable RecyclerView list of stopovers, grouped under first-letter section rows. The
 * list can start with a block of recent searches and, during a search, a block for the typed
 * match. Every row is a Pair of a payload and an integer view type, and that type drives holder
 * creation, binding and sticky-header detection for HeaderItemDecoration. submitStopovers replaces
 * the source and rebuilds the rows at once. StopoverFilter copies the source under the lock in
 * performFiltering and runs searchStopovers on that copy. publishResults then rebuilds the rows
 * from the filter result.
 */
package com.tornetec.android.totoro.stopovers.adapter

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.Log
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.removeDiacritics
import com.garneren.mobile.android.feature.referencedata.domain.model.CityStopover
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopover
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.databinding.ItemGenericSectionBinding
import com.garneren.mobile.android.ui.base.databinding.ItemStopoverBinding
import com.garneren.mobile.android.ui.base.queries.QueryHighlighter
import com.tornetec.android.totoro.stopovers.extenstions.normalizedCityName
import com.tornetec.android.totoro.stopovers.extenstions.searchStopovers
import com.tornetec.android.totoro.stopovers.interfaces.OnStopoverSelectedListener
import com.tornetec.android.totoro.ui.decoration.HeaderItemDecoration
import org.koin.core.component.KoinComponent

/**
 * Adapter for stopover search
 */
class StopoverListAdapter(
    private val context: Context,
    private val listener: OnStopoverSelectedListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable,
    HeaderItemDecoration.StickyHeaderInterface, KoinComponent {

    companion object {
        /**
         * Header row of the typed-stopover block; the stopover row under it uses IATA_HEADER_TYPE
         * + 1 (9). The other types are 0 for a stopover, 1 for a letter section, 2 for the
         * recent-search header and 3 for a recent-search stopover.
         */
        const val IATA_HEADER_TYPE = 8
    }

    private val filter = StopoverFilter()

    // Model
    private val lock = Any()
    /**
     * The complete list that the filter snapshots; it is never narrowed itself, so clearing the
     * query restores it.
     */
    private var stopovers: List<Stopover> = emptyList()
    /**
     * Shown only while filtering is false, so a non-empty query hides it.
     */
    private var lastSearchedStopovers: List<Stopover> = emptyList()
    /**
     * The flat list that getItemCount, getItemViewType, isStickyHeader and both bind methods index
     * into; each pair's second value is the view type.
     */
    private var items: List<Pair<Any, Int>> = emptyList()
    /**
     * Text passed to every highlightQuery call; null until the first publishResults.
     */
    private var query: String? = null
    /**
     * Set by publishResults and read by buildDisplayItems.
     */
    private var filtering = false

    private class StopoverHolder(binding: ItemStopoverBinding) : RecyclerView.ViewHolder(binding.root) {
        val firstLine: TextView = binding.stopoverItemFirstLine
        val secondLine: TextView = binding.stopoverItemSecondLine
        val additionalInfo: TextView = binding.stopoverItemAdditionalInfo
        /**
         * Each holder keeps its own highlighter, built from the row's context.
         */
        val highlighter: QueryHighlighter = QueryHighlighter(itemView.context)
    }

    private class SectionHolder(binding: ItemGenericSectionBinding) : RecyclerView.ViewHolder(binding.root) {
        val titleView: TextView = binding.root
    }

    /**
     * Modifie la liste des données de l'adapter. La liste des stopovers n'est pas filtrée, le texte entré par l'utilisateur n'est pas modifiée
     * @param stopovers Liste des nouvelles données de l'adapter
     */
    fun submitStopovers(stopovers: List<Stopover>, lastSearchedStopovers: List<Stopover>) {
        this.stopovers = stopovers
        this.lastSearchedStopovers = lastSearchedStopovers
        filtering = false
        // Passing null skips the typed-stopover block, and resetting filtering lets the
        // recent-search block show again. query is left as is, so rows keep highlighting the last
        // published text.
        this.items = buildDisplayItems(this.stopovers, null)
        notifyDataSetChanged()
    }

    /**
     * Construit la liste affichée à partir de la liste des stopovers trouvés
     * @param stopovers Les stopovers trouvés
     * @param typedStopover La location entrée par l'utilisateur
     * @return La liste des objets à afficher (stopovers, dates, titre de sections)
     */
    private fun buildDisplayItems(
        stopovers: List<Stopover>,
        typedStopover: Stopover?
    ): List<Pair<Any, Int>> {
        // Rows are appended in this order: typed-stopover block, recent searches, then the
        // letter-sectioned list.
        val items = ArrayList<Pair<Any, Int>>()

        typedStopover?.let {
            items.add(Pair(context.getString(R.string.ebt_stopover_iata), IATA_HEADER_TYPE))
            items.add(Pair(it, IATA_HEADER_TYPE + 1))
        }

        if (!filtering && lastSearchedStopovers.isNotEmpty()) {
            items.add(Pair(context.getString(R.string.ebt1_last_search), 2))
            for (lastSearchedStopover in lastSearchedStopovers) {
                items.add(Pair(lastSearchedStopover, 3))
            }
        }

        // Stopovers whose toString is empty get no row and no section.
        val validStopovers = stopovers.filter { it.toString().isNotEmpty() }
        validStopovers.forEachIndexed { index, stopover ->
            val firstLetter = if (stopover.normalizedCityName().isNotNullOrEmpty()) {
                stopover.normalizedCityName()
            } else if (stopover.label.isNotNullOrEmpty()) {
                stopover.label
            } else {
                stopover.code
            }.first().uppercaseChar().toString()

            // A section header is added unless the previous stopover starts with the same letter
            if (index != 0 && stopovers[index - 1].toString().isNotNullOrEmpty()) {
                // The previous entry is read from the unfiltered input list at index - 1. For
                // example, "Paris" followed by "Pau" shares one P header, while "Pau" followed by
                // "Rome" adds an R row before Rome.
                val previousStopover = stopovers[index - 1]
                val previousLetter = if (previousStopover.normalizedCityName().isNotNullOrEmpty()) {
                    previousStopover.normalizedCityName()
                } else if (previousStopover.label.isNotNullOrEmpty()) {
                    previousStopover.label
                } else {
                    previousStopover.code
                }.first().uppercaseChar().toString()

                if (firstLetter != previousLetter) {
                    items.add(Pair(firstLetter, 1))
                }
            } else {
                items.add(Pair(firstLetter, 1))
            }

            items.add(Pair(stopover, 0))
        }

        return items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 0, 3 and 9 carry a Stopover and get the stopover layout; types 1, 2 and 8 carry a
        // title string and get the section layout.
        return if (viewType == 0 || viewType == 3 || viewType == IATA_HEADER_TYPE + 1) {
            val binding = ItemStopoverBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            StopoverHolder(binding)
        } else {
            val binding = ItemGenericSectionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            SectionHolder(binding)
        }
    }

    override fun isStickyHeader(position: Int): Boolean {
        // Letter sections, the recent-search header and the typed-stopover header are the rows
        // HeaderItemDecoration can pin.
        return items[position].second == 2 || items[position].second == IATA_HEADER_TYPE || items[position].second == 1
    }

    override fun getHeaderLayoutRes(position: Int): Int {
        return R.layout.item_generic_section
    }

    override fun bindHeader(header: View, position: Int) {
        with(header as TextView) {
            // Every section type and the stopover rows under it map to their block's title. Any
            // other row falls back to the first letter of its payload's toString with diacritics
            // removed.
            text = when (items[position].second) {
                2, 3 -> this@StopoverListAdapter.context.getString(R.string.ebt1_last_search)
                IATA_HEADER_TYPE, IATA_HEADER_TYPE + 1 -> this@StopoverListAdapter.context.getString(R.string.ebt_stopover_iata)
                1 -> items[position].first.toString()
                else -> items[position].first.toString()
                    .removeDiacritics()
                    .first()
                    .uppercaseChar()
                    .toString()
            }
            // A clock icon marks recent searches and a flight icon marks the typed-stopover block;
            // letter headers get no icon.
            setCompoundDrawablesWithIntrinsicBounds(
                when (items[position].second) {
                    2, 3 -> ContextCompat.getDrawable(this@StopoverListAdapter.context, R.drawable.icon_clock)
                    IATA_HEADER_TYPE, IATA_HEADER_TYPE + 1 -> ContextCompat.getDrawable(this@StopoverListAdapter.context, R.drawable.icon_flight)
                    else -> null
                },
                null,
                null,
                null
            )
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0, 3, IATA_HEADER_TYPE + 1 -> {
                // buildDisplayItems only pairs Stopover payloads with types 0, 3 and 9, so this
                // cast matches the branch.
                val stopover = items[position].first as Stopover
                with(viewHolder as StopoverHolder) {
                    firstLine.text = highlighter.highlightQuery(stopover.label, query)
                    // A CityStopover shows the all-airports text in place of its label, followed
                    // by the country. For example, a plain stopover labelled Paris in France gives
                    // "Paris, France".
                    secondLine.text = highlighter.highlightQuery(String.format("%s, %s", if (stopover is CityStopover) {
                        context.getString(R.string.bf_all_airports)
                    } else { stopover.label }, stopover.countryName), query)
                    additionalInfo.text = highlighter.highlightQuery(stopover.code, query, 2)
                    // Clicks do nothing when no listener was given.
                    itemView.setOnClickListener { listener?.onStopoverSelected(stopover) }
                }
            }
            IATA_HEADER_TYPE -> {
                with((viewHolder as SectionHolder).titleView) {
                    text = items[position].first as String
                    setCompoundDrawablesWithIntrinsicBounds(
                        if (getItemViewType(position) == 2) {
                            ContextCompat.getDrawable(context, R.drawable.icon_clock)
                        } else {
                            ContextCompat.getDrawable(context, R.drawable.icon_flight)
                        },
                        null,
                        null,
                        null
                    )
                }
            }
            2 -> {
                with((viewHolder as SectionHolder).titleView) {
                    text = items[position].first as String
                    setCompoundDrawablesWithIntrinsicBounds(
                        if (getItemViewType(position) == 2) {
                            ContextCompat.getDrawable(context, R.drawable.icon_clock)
                        } else {
                            ContextCompat.getDrawable(context, R.drawable.icon_flight)
                        },
                        null,
                        null,
                        null
                    )
                }
            }
            else -> {
                with((viewHolder as SectionHolder).titleView) {
                    // Remaining type 1 rows show the section letter stored as the payload.
                    text = items[position].first.toString()
                }
            }
        }
    }

    /**
     * Retourne le filtre permettant de filtrer la liste des stopovers
     * @return le filtre
     */
    override fun getFilter(): Filter {
        return filter
    }

    /**
     * Retourne le nombre d'éléments affichés
     */
    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].second
    }

    /**
     * Met à jour la liste des aéroports filtrés
     */
    inner class StopoverFilter : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val filterResults = FilterResults()

            // A null or empty query returns the whole source with no typed stopover.
            if (charSequence == null || charSequence.isEmpty()) {
                val stopoversResult: List<Stopover>
                // Copie la source
                synchronized(lock) {
                    // The search then runs on this snapshot rather than on the field.
                    stopoversResult = ArrayList(stopovers)
                }

                filterResults.values = StopoverFilterResult(stopoversResult, null)
                filterResults.count = stopoversResult.size
            } else {
                val searchString = charSequence.toString().removeDiacritics()

                val stopoversCopy: List<Stopover>
                // Copie la source
                synchronized(lock) {
                    stopoversCopy = ArrayList(stopovers)
                }

                try {
                    // The pair's first value fills the typed-stopover block and may be null; the
                    // second value fills the letter-sectioned list.
                    val pairResult = stopoversCopy.searchStopovers(searchString)

                    val stopoverResult = pairResult.first
                    val stopoversResult = pairResult.second

                    filterResults.values = StopoverFilterResult(stopoversResult, stopoverResult)
                    filterResults.count = stopoversResult.size
                } catch (t: Exception) {
                    Log.logException(this, t)
                    filterResults.values = StopoverFilterResult(emptyList(), null)
                    filterResults.count = 0
                }
            }

            return filterResults
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
            // This must be set before buildDisplayItems below, because it decides whether recent
            // searches are included.
            filtering = charSequence != null && charSequence.isNotEmpty()
            // Stored here on the main thread, where the rows read it, before the list is rebuilt
            query = charSequence?.toString()

            // performFiltering always stores a StopoverFilterResult in values, on success, on
            // error and for an empty query.
            val result = filterResults.values as StopoverFilterResult
            items = buildDisplayItems(result.stopovers, result.stopover)
            notifyDataSetChanged()
        }

        /**
         * Carries the matching list and the optional typed stopover from performFiltering to
         * publishResults.
         */
        inner class StopoverFilterResult(
            val stopovers: List<Stopover>,
            val stopover: Stopover?
        )
    }

    override fun getHeaderPosition(itemPosition: Int): Int {
        // Walks back to the closest sticky row at or above the position. For example, in [P
        // section, Paris, Pau] position 2 returns 0; with no header above, it returns NO_POSITION.
        for (i in itemPosition downTo 0) {
            if (isStickyHeader(i)) return i
        }
        return RecyclerView.NO_POSITION
    }
}
