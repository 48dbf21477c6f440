/*
 * Backs a reorderable RecyclerView of route points, keeping one LLLocation per row in locations
 * and creating rows that all share the same text, focus, action and drag listeners. Rows are
 * appended up to a cap, swapped when moved, and either removed or blanked when dismissed,
 * depending on how many remain. After a dismissal, the first row gets the "from" hint and the last
 * row the "to" hint, and onClear is told which index was dismissed. Hints come from context, so
 * they stay empty until a caller sets it.
 */
package com.dorvomex.sdk.llprivate.multipoint

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvomex.sdk.R
import com.dorvomex.sdk.llprivate.LLFaultTolerantOnFocusChangeListener
import com.dorvomex.sdk.llprivate.LLFaultTolerantTextWatcher
import com.dorvomex.sdk.llprivate.LLLocation
import com.dorvomex.sdk.llprivate.createPlaceholderLocation
import java.util.Collections

class LLMultiPointRouteAdapter(
    val dragListener: OnDragListener,
    val customETTextWatcher: LLFaultTolerantTextWatcher,
    val customETActionListener: TextView.OnEditorActionListener,
    val customETFocusChangeListener: LLFaultTolerantOnFocusChangeListener,
    private val onClear: (Int) -> Unit
) :
    RecyclerView.Adapter<LLMultiPointViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Holds only the most recently created holder, not one per row, and getViewHolder returns that
     * single instance.
     */
    private var currentViewHolder: LLMultiPointViewHolder? = null
    fun getViewHolder() = currentViewHolder
    var locations: ArrayList<LLLocation> = ArrayList()

    /**
     * Used only to load the from and to hint strings; while it is null, those hints fall back to
     * empty strings.
     */
    var context: Context? = null

    override fun onBindViewHolder(holder: LLMultiPointViewHolder, position: Int) {
        holder.setLocation(locations[position], position)
        // Each bind replaces the listener, so the captured position is refreshed whenever a row is
        // rebound, as happens for every row after a removal.
        holder.locationClearIcon.setOnClickListener {
            onItemDismiss(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LLMultiPointViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.ll_navigation_multipoint_adapter,
            parent,
            false
        )
        val viewHolder = LLMultiPointViewHolder(
            view,
            dragListener,
            customETTextWatcher,
            customETActionListener,
            customETFocusChangeListener
        )
        currentViewHolder = viewHolder
        return viewHolder
    }

    fun addLocation(location: LLLocation) {
        // Caps the route at seven rows; adding an eighth location is silently ignored.
        if (itemCount < 7) {
            locations.add(location)
            notifyItemInserted(locations.size - 1)
        }
    }

    override fun getItemCount(): Int {
        return locations.size
    }

    override fun onItemDismiss(position: Int) {

        /**
         * if there are more than two locations swipe and remove
         * if not we just clear the previous location and place a new clean in it
         */
        if (locations.size > 2) {
            locations.removeAt(position)  // position might be after a remove
            notifyItemRemoved(position) // removes the item onScreen

            // Re-hints by new index: with four rows left, the hints become from, "", "", to.
            var counter = 0
            for (item in locations) {
                when (counter) {
                    0 -> item.textInputHint = context?.getString(R.string.ll_directions_from) ?: ""
                    locations.size - 1 -> item.textInputHint = context?.getString(R.string.ll_directions_to) ?: ""
                    else -> item.textInputHint = ""
                }
                counter++
            }

            // A full refresh is needed because every row's hint and bound click position may have
            // shifted after the removal.
            notifyDataSetChanged()

        } else {
            // With two or fewer rows the row is kept and replaced by a placeholder. For example,
            // dismissing index 1 of 2 leaves a blank row hinted "to".
            var hint = ""

            if (position == 0) {
                hint = context?.getString(R.string.ll_directions_from).orEmpty()
            } else if (position == locations.size - 1) {
                hint = context?.getString(R.string.ll_directions_to).orEmpty()
            }
            locations[position] =
                createPlaceholderLocation(
                    hint = hint
                )
            notifyItemChanged(position, locations)

        }
        // Runs in both branches with the dismissed index, after the list and the row notifications
        // have already changed.
        onClear(position)
    }


    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swaps just the two entries rather than shifting the rows between them; returning true
        // reports the move as accepted.
        Collections.swap(locations, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }


    fun setData(array: ArrayList<LLLocation>) {
        // Adopts the caller's list by reference, so later edits through this adapter also change
        // that list.
        locations = array
        notifyDataSetChanged()
    }

    /**
     * Sends no notification, so the row keeps showing its old content until it is rebound.
     */
    fun setLocationAtPosition(location: LLLocation, position: Int) {
        locations[position] = location
    }
}
