/*
 * Binds one seat cell. bind picks the seat drawable from availability, status and subtitle, can
 * load a label image with Glide, wires the click, writes a descriptive view tag and records key
 * fields. bindLabels then shows or hides the price and subtitle block. The click handler reads
 * back the recorded seatKey and statusName, so bind must run before a click is handled. Elements
 * that are not seat data leave the view unchanged.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders

import android.view.View

import androidx.core.widget.TextViewCompat

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.SeatStatus
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.isSeatAvailable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers.SeatMapUtil
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces.OnSeatClicked
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapSeatBinding
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatCharacteristic
import com.garneren.mobile.android.ui.base.util.image.loadImage
import com.bumptech.glide.RequestManager

/**
 * item view able to display a seat (free, occupied, not available...)
 *
 * @param binding default binding associated to the view
 * */
internal class SeatItemViewHolder(
    private val binding: SmDefaultItemSeatmapSeatBinding,
    viewTag: String?,
    private val seatClickListener: OnSeatClicked,
    private val requestManager: RequestManager
) : ElementItemViewHolder(binding.root, viewTag) {

    /**
     * These three fields are set only in bind: seatLabel from productId, seatKey from index plus
     * column, and statusName from the status enum name. They stay null until a seat is bound.
     */
    var seatLabel: String? = null
        private set
    var seatKey: String? = null
        private set
    var statusName: String? = null
        private set

    /**
     * Display the seat image, its labels and its click behaviour
     * @param element element data to bind
     * */
    override fun bind(element: ElementData) {
        (element as? ElementData.WingData.SeatData)?.let { data ->
            binding.seatImage.apply {
                // A seat that passes either the extension check or has available set to true takes
                // the drawable for its seat code. Otherwise the image depends on subtitle and
                // status.
                setImageResource(
                    if (data.isSeatAvailable() || data.available == true) {
                        SeatMapUtil.getSeatDrawable(
                            data.seatCode,
                            this@SeatItemViewHolder.tag,
                            null
                        )
                    } else {
                        // Unavailable seats without a subtitle get a status icon. Those with a
                        // subtitle keep the seat code drawable, and bindLabels gives them the
                        // unavailable styling.
                        if (data.subtitle.isNullOrEmpty()) {
                            when (data.seatStatus) {
                                SeatStatus.OCCUPIED -> R.drawable.sm_ic_seat_occupied
                                else -> {
                                    // The PESA blocked icon needs both that status and a non-null
                                    // iconSvg. A PESA blocked seat without iconSvg gets the
                                    // generic unavailable icon.
                                    if (data.iconSvg != null && data.seatStatus == SeatStatus.PESA_BLOCKED) {
                                        R.drawable.sm_ic_seat_pesa_blocked
                                    } else {
                                        R.drawable.sm_ic_seat_unavailable
                                    }
                                }
                            }
                        } else {
                            SeatMapUtil.getSeatDrawable(
                                data.seatCode,
                                this@SeatItemViewHolder.tag,
                                null
                            )
                        }
                    }
                )

                // The label image is skipped for PESA blocked seats even when a label is present.
                if (data.seatLabel.isNotNullOrEmpty() && data.seatStatus != SeatStatus.PESA_BLOCKED) {
                    loadImage(data.seatLabel, requestManager)
                }

                setOnClickListener { view ->
                    onSeatClick(data, this@SeatItemViewHolder, view)
                }
            }
            // With seatIndex 12, column "A", status OCCUPIED and seatNumber 5, the tag is
            // 12A-SEAT-OCCUPIED-5. A selected seat also gets a dash and
            // SeatCharacteristic.EXIT_ROW appended.
            itemView.tag = "${data.seatIndex}${data.column}-SEAT-${data.seatStatus}-${data.seatNumber}${if (data.isSelected) "-${SeatCharacteristic.EXIT_ROW}" else ""}"
            this@SeatItemViewHolder.seatLabel = data.productId
            // Index 12 and column "A" give "12A", the key passed to onSeatClicked.
            this@SeatItemViewHolder.seatKey = "${data.seatIndex}${data.column}"
            this@SeatItemViewHolder.statusName = data.seatStatus.name

            bindLabels(data = data)
        }
    }

    private fun onSeatClick(data: ElementData.WingData.SeatData, holder: SeatItemViewHolder, view: View) {
        // A seat without a title reports a selection with its adapter position, product id, key
        // and status. Empty strings are sent if the key or status is null.
        if (data.title.isNullOrEmpty()) {
            holder.seatClickListener.onSeatClicked(
                holder.bindingAdapterPosition,
                data.productId,
                holder.seatKey ?: "",
                holder.statusName ?: ""
            )
        } else if (data.title != null && data.available == false) {
            // A titled seat reaches this branch only when available is explicitly false. A titled
            // seat with available true or null triggers no callback.
            holder.seatClickListener.onUnavailableSeatClicked(
                data.title ?: ""
            )
        }
    }

    private fun bindLabels(data: ElementData.WingData.SeatData) {
        // Without a subtitle the whole label block is hidden, including the price.
        if (data.subtitle.isNullOrEmpty()) {
            binding.labelsContainer.visibility = View.GONE
        } else {
            binding.labelsContainer.visibility = View.VISIBLE

            binding.priceText.apply {
                // Price and subtitle styles follow available == true, so a null flag gets the
                // unavailable styles and icon.
                if (data.price.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = data.price
                    TextViewCompat.setTextAppearance(
                        this,
                        if (data.available == true) {
                            R.style.SeatMapPriceText_Available
                        } else {
                            R.style.SeatMapPriceText_Unavailable
                        }
                    )
                }
            }

            binding.subtitleText.apply {
                text = data.subtitle
                if (data.available == true) {
                    TextViewCompat.setTextAppearance(this, R.style.SeatMapSubtitleText_Available)
                    binding.seatIcon.setImageResource(R.drawable.sm_ic_label_available)
                } else {
                    TextViewCompat.setTextAppearance(this, R.style.SeatMapSubtitleText_Unavailable)
                    binding.seatIcon.setImageResource(R.drawable.sm_ic_label_unavailable)
                }
            }
        }
    }
}
