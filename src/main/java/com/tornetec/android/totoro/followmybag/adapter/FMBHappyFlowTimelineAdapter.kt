/*
 * Builds a vertical timeline in which milestone rows alternate with divider rows: even positions
 * are milestones and odd positions are dividers. updateData supplies the milestone keys and the
 * flight, bag, city and extra values, which FMBHappyFlowMilestoneHelper turns into each row's
 * text. The ARRIVAL and NOT_DELIVERED milestones also show two NotificationViews whose actions
 * forward to OnItemClickListener. Every updateData call redraws all rows.
 */
package com.tornetec.android.totoro.followmybag.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.components.NotificationView
import com.tornetec.android.totoro.databinding.ItemFmbDividerBinding
import com.tornetec.android.totoro.databinding.ItemFmbHappyFlowBinding
import com.tornetec.android.totoro.followmybag.helper.FMBHappyFlowMilestoneHelper

/**
 * This adapter is used to display the milestones of the happy flow specifying arrival and not delivered information.
 */
class FMBHappyFlowTimelineAdapter(
    private val context: Context,
    private val listener: OnItemClickListener
): RecyclerView.Adapter<RecyclerView.ViewHolder> () {

    /**
     * Milestone keys in display order; the key at index i is drawn at adapter position i*2.
     */
    private var milestones: List<String> = emptyList()
    private var baggageId: String = ""
    private var flightNumber: String = ""
    private var arrivalCity: String = ""
    /**
     * Unlike the other fields this can be null, and it is passed as is to the message helper.
     */
    private var extraInfo: String? = ""

    companion object {
        private const val DIVIDER_TYPE = 1
        private const val MILESTONE_TYPE = 2
    }

    /**
     * Specify the list of milestones to display in the timeline.
     * @param list List of milestones to display in the timeline.
     * @param idBaggage ID of the baggage to display in the timeline.
     * @param arrivalCity City of arrival to display in the timeline.
     * @param extraInfo Some milestones needs extra information to be displayed.
     */
    fun updateData(
        list: List<String>,
        idBaggage: String,
        flightNb: String,
        arrivalCity: String,
        extraInfo: String?
    ) {
        this.milestones = list
        this.baggageId = idBaggage
        this.flightNumber = flightNb
        this.arrivalCity = arrivalCity
        this.extraInfo = extraInfo
        notifyDataSetChanged()
    }

    /**
     * n milestones give n rows plus n-1 dividers between them, so 3 milestones make 5 rows (M, D,
     * M, D, M). An empty list gives 0*2-1 = -1, which coerceAtLeast turns into 0.
     */
    override fun getItemCount(): Int = (milestones.size * 2 - 1).coerceAtLeast(0)

    /**
     * This matches the count above: position 3 is a divider and position 4 is the third milestone.
     */
    override fun getItemViewType(position: Int): Int =
        if (position.isDividerPosition()) DIVIDER_TYPE
        else MILESTONE_TYPE

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Divider rows carry no data, so nothing is bound for them.
        if (!position.isDividerPosition()) {
            // The cast holds because every even position gets MILESTONE_TYPE, and
            // onCreateViewHolder builds this holder for that type.
            val milestoneHolder = (holder as HappyFlowMilestoneViewHolder)
            // Halving skips the dividers in the index, so position 4 reads milestones[2].
            val milestone = milestones[position / 2]
            milestoneHolder.message.text = FMBHappyFlowMilestoneHelper.getMilestoneMessage(
                milestone,
                context,
                flightNumber,
                baggageId,
                arrivalCity,
                extraInfo
            )

            // Only these two keys show the extra notifications; any other milestone hides them in
            // the else branch.
            if (milestone == "ARRIVAL" || milestone == "NOT_DELIVERED") {
                milestoneHolder.secondMessage.apply {
                    visibility = View.VISIBLE

                    if (milestone == "ARRIVAL") {
                        setSeverity(Severity.Information)
                        text = context.getString(R.string.fmb_happyflow_possibly_missing)
                        setAction(context.getString(R.string.fmb_happyflow_possibly_missing_action))
                    } else {
                        setSeverity(Severity.Error)
                        text = context.getString(R.string.fmb_happyflow_declare_missing)
                        setAction(context.getString(R.string.fmb_happyflow_declare_missing_action))
                    }

                    // Both variants send their action to onDeclareMissingClick; only the severity
                    // and texts differ.
                    setOnActionListener {
                        listener.onDeclareMissingClick()
                    }
                }

                // The oversize notice appears for both ARRIVAL and NOT_DELIVERED.
                milestoneHolder.infoBaggage.apply {
                    visibility = View.VISIBLE
                    text = context.getString(R.string.fmb_happyflow_bag_oversize)
                    setAction(context.getString(R.string.fmb_happyflow_oversize_action))
                    setOnActionListener {
                        listener.onOversizeClick()
                    }
                }
            } else {
                // Holders are reused, so the notifications must be hidden here, or a view last
                // bound to ARRIVAL would keep showing them.
                milestoneHolder.secondMessage.visibility = View.GONE
                milestoneHolder.infoBaggage.visibility = View.GONE
            }

            // The last row is always a milestone because the count is odd. With 3 milestones
            // itemCount is 5, so position 4 hides its details view.
            val isLastItem = position == itemCount - 1
            milestoneHolder.details.visibility =
                if (isLastItem) View.GONE
                else View.VISIBLE
        }
    }

    /**
     * viewType is the value from getItemViewType; any value other than DIVIDER_TYPE gets a
     * milestone holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == DIVIDER_TYPE) {
            HappyFlowDividerViewHolder(ItemFmbDividerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            HappyFlowMilestoneViewHolder(ItemFmbHappyFlowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    /**
     * Keeps references to the row's views so onBindViewHolder can set them without looking them up
     * again.
     */
    private inner class HappyFlowMilestoneViewHolder(binding: ItemFmbHappyFlowBinding) : RecyclerView.ViewHolder(binding.root) {
        val message: TextView = binding.fmbMessage
        val secondMessage: NotificationView = binding.fmbSecondMessage
        val infoBaggage: NotificationView = binding.fmbInfoBaggage
        val details: View = binding.fmbDetailsView
    }

    private inner class HappyFlowDividerViewHolder(binding: ItemFmbDividerBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The item is considered to be a divider If it's position is odd.
     */
    private fun Int.isDividerPosition(): Boolean = this % 2 == 1

    /**
     * Listener used to give declare missing click to a parent
     */
    interface OnItemClickListener {
        /**
         * Called from the action of either the ARRIVAL or the NOT_DELIVERED notification.
         */
        fun onDeclareMissingClick()

        /**
         * Called from the action of the oversize notice.
         */
        fun onOversizeClick()
    }
}
