/*
 * Shows a POI's other security lanes as rows in a RecyclerView, with items held in the base
 * adapter's dataItems. Each row gets its own view holder. Binding fills the row, and a tap on it
 * hands that lane's POI to the view controller's handleSelectDifferentPOI. A row shows the queue
 * subtype's drawable when QueueSubtype has one for it, and its display text otherwise.
 */
package com.dorvomex.sdk.llprivate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorvomex.sdk.R

class OtherSecurityLanesAdapter(
    private val poiOtherSecurityLanesViewController: POIOtherSecurityLanesViewController
) : LLFaultTolerantRecyclerViewAdapter<OtherSecurityLanesAdapter.OtherSecurityLaneViewHolder, POI>() {

    val debug = false

    override fun llFaultTolerantGetItemCount(): Int =
        if (debug) 10 else dataItems.size

    override fun llFaultTolerantOnCreateViewHolder(parent: ViewGroup, viewType: Int): OtherSecurityLaneViewHolder =
        OtherSecurityLaneViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ll_poi_view_other_security_lanes_item,
                parent, false)
        )

    override fun llFaultTolerantOnBindViewHolder(holder: OtherSecurityLaneViewHolder, position: Int) {
        // With debug on, the count is 10 and every position binds dataItems[0], so dataItems must
        // hold at least one item.
        val index = if (debug) 0 else position
        val otherSecurityLane = dataItems[index]
        // The listener is set again on every bind, so a recycled row selects the lane it now shows
        // rather than an earlier one.
        holder.itemView.setOnClickListener(LLFaultTolerantClickListener {
            poiOtherSecurityLanesViewController.handleSelectDifferentPOI(otherSecurityLane)
        })
        holder.onBind(otherSecurityLane)
    }

    inner class OtherSecurityLaneViewHolder(otherSecurityLaneView: View)
        :RecyclerView.ViewHolder(otherSecurityLaneView) {

        private var otherSecurityPOI: POI? = null
        private var otherSecurityImage: ImageView

        private var otherSecurityText: TextView

        init {
            otherSecurityImage = itemView.findViewById(R.id.llPOIOtherSecurityLaneImageView)
            otherSecurityText = itemView.findViewById(R.id.llPOIOtherSecurityLaneTextView)
        }

        fun onBind(otherSecurityLane: POI) {
            // This requires queueSubtypeForQueueType to be non-null; a lane without it throws
            // NullPointerException here.
            val queueSubtype = otherSecurityLane.queueSubtypeForQueueType!!.value

            otherSecurityPOI = otherSecurityLane
            val queueSubtypeDrawableId = QueueSubtype.getDrawableIdIfAvailable(queueSubtype)
            if (queueSubtypeDrawableId != null) {
                // Both branches set both visibilities because holders are reused, so a row that
                // last showed an image must hide it now.
                otherSecurityText.setVisibility(View.GONE)
                otherSecurityImage.setVisibility(View.VISIBLE)
                otherSecurityImage.setImageResource(queueSubtypeDrawableId)
                applyLLUIThemeToImageViewBackground(
                    poiOtherSecurityLanesViewController.llUITheme.globalBackground,
                    otherSecurityImage)
            } else {
                otherSecurityText.setVisibility(View.VISIBLE)
                otherSecurityImage.setVisibility(View.GONE)
                otherSecurityText.setText(queueSubtype.displayText)

            }
        }

    }
}
