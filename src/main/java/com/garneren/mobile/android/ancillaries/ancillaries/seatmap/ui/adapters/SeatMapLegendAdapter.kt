/*
 * Shows the seat-map legend as a RecyclerView list with one row per LegendPresentable. The
 * ListAdapter diffs each submitted list through DiffCallback, and onCreateViewHolder inflates a
 * row binding for each holder. bind fills the row's title, price text, icon, tag and click
 * listener from one item. The adapter hands its click callback and Glide RequestManager to every
 * holder; the RequestManager is used only when an icon is loaded from a URL.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.LegendPresentable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces.OnLegendClicked
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapSeatLegendBinding
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.util.image.loadImage
import com.garneren.mobile.android.ui.base.util.image.loadSvg
import com.bumptech.glide.RequestManager

/**
 * callback is passed to every bound row but is only attached to rows that bind finds clickable.
 */
class SeatMapLegendAdapter(
    private val callback: OnLegendClicked,
    private val requestManager: RequestManager
) : ListAdapter<LegendPresentable, SeatMapLegendAdapter.SeatMapLegendViewHolder>(DiffCallback()) {

    override fun onBindViewHolder(viewHolder: SeatMapLegendViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.bind(item, callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeatMapLegendViewHolder {
        val binding = SmDefaultItemSeatmapSeatLegendBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SeatMapLegendViewHolder(binding, requestManager)
    }


    class SeatMapLegendViewHolder(
        private val binding: SmDefaultItemSeatmapSeatLegendBinding,
        private val requestManager: RequestManager
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The order of checks decides the text: non-selectable seats come before any price rule.
         * For example, a non-selectable seat priced 0.0 shows additionalInfoTitle, or an empty
         * text when that is null, not the free label. A negative price falls through to the else
         * branch and shows the formatted price. formattedPrice is computed even when a branch does
         * not use it.
         */
        private fun buildLegendText(legend: LegendPresentable, context:Context): SpannableString {
            val currency = legend.priceCurrency
            val price = legend.priceAmount
            val hasVariablePrice = legend.hasVariablePrice
            val formattedPrice = RoundedPriceFormatter().formatPrice(price, currency)

            if (legend.nonSelectableSeat) {
                return SpannableString(legend.additionalInfoTitle.orEmpty())
            }

            return when {
                // The comparison is exact, so only a price of exactly 0.0 gets the free label.
                price == 0.0 -> SpannableString(binding.root.context.getString(R.string.seat_legend_price_free))
                price > 0.0 && hasVariablePrice -> {
                    val base = binding.root.context.getString(
                        R.string.seat_legend_variable_price,
                        formattedPrice
                    )
                    // The highlight span starts at the first occurrence of formattedPrice in the
                    // localized sentence and covers that price.
                    val spannable = SpannableString(base)
                    // Highlight the price inside the formatted text
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(context, com.garneren.mobile.android.ui.base.R.color.seat_legend_price_highlight)
                        ),
                        spannable.indexOf(formattedPrice),
                        spannable.indexOf(formattedPrice) + formattedPrice.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable
                }
                else -> SpannableString(formattedPrice)
            }
        }


        fun bind(legendData: LegendPresentable, callback: OnLegendClicked) {
            // displayCode is compared ignoring case, so "seat_occupied" also gets the occupied
            // label. Any other code keeps the item's own seatTitle.
            binding.legendTitle.text = when {
                legendData.displayCode.equals("SEAT_NOT_AVAILABLE", ignoreCase = true) -> {
                    binding.root.context.getString(R.string.seat_legend_not_available)
                }
                legendData.displayCode.equals("SEAT_OCCUPIED", ignoreCase = true) -> {
                    binding.root.context.getString(R.string.seat_legend_occupied)
                }
                else -> legendData.seatTitle
            }

            // Non-selectable seats are only clickable when they carry additional information
            val canBeClicked = !legendData.nonSelectableSeat ||
                    (legendData.additionalInfoTitle.isNotNullOrEmpty() &&
                            legendData.additionalInfo.isNotNullOrEmpty())

            binding.legendPrice.apply {
                // The price is hidden in the bundle flow and for rows that cannot be clicked. Its
                // text is still set in every case.
                visibility = if (!legendData.isBundleFlow && canBeClicked) View.VISIBLE else View.GONE
                text = buildLegendText(legendData, context)
            }

            binding.legendIcon.apply {
                // The seatColor drawable is set first and stays visible when no SVG or URL icon is
                // loaded.
                setImageResource(legendData.seatColor)
                if (!legendData.seatIconSvg.isNullOrBlank()) {
                    try {
                        // An SVG icon is preferred and sized to the icon's layout height. If
                        // loadSvg throws, the URL icon is tried instead when one exists; otherwise
                        // the seatColor drawable stays.
                        loadSvg(legendData.seatIconSvg, binding.legendIcon.layoutParams.height)
                    } catch (e: Exception) {
                        if (legendData.seatIconUrl.isNotNullOrEmpty()) {
                            loadImage(legendData.seatIconUrl, requestManager)
                        }
                    }
                } else if (legendData.seatIconUrl.isNotNullOrEmpty()) {
                    loadImage(legendData.seatIconUrl, requestManager)
                }
            }

            // This is the same tag value that DiffCallback uses to match old and new items.
            binding.legendLayout.tag = legendData.tag

            if (canBeClicked) {
                binding.root.setOnClickListener { callback.onLegendClicked(legendData) }
            } else {
                // The listener is cleared explicitly because a recycled holder would otherwise
                // keep the listener of the item it showed before.
                binding.root.setOnClickListener(null)
            }
        }
    }

    /**
     * Legend entries are the same item when their tag matches; their content when they are equal.
     */
    class DiffCallback : DiffUtil.ItemCallback<LegendPresentable>() {
        /**
         * Two entries that share a tag are treated as the same row, and then only their content is
         * compared.
         */
        override fun areItemsTheSame(oldItem: LegendPresentable, newItem: LegendPresentable): Boolean =
            oldItem.tag == newItem.tag

        override fun areContentsTheSame(oldItem: LegendPresentable, newItem: LegendPresentable): Boolean =
            oldItem == newItem
    }
}
