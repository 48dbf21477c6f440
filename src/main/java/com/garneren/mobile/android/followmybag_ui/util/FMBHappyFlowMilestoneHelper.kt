/*
 * Builds an ordered list of milestone data-type keys for a bag and turns each key into display
 * text. buildMilestoneList checks which of the bag's LOAD, CHECKIN and TRANSFER milestones exist
 * and whether it has a transfer, and uses that to choose the keys. getMilestoneMessage then maps
 * one key, with the flight and baggage numbers, to a formatted string resource. Both are stateless
 * companion functions, so callers need no instance and no particular call order.
 */
package com.garneren.mobile.android.followmybag_ui.util

import android.content.Context
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode

internal class FMBHappyFlowMilestoneHelper {

    companion object {

        // Data types of the happy-flow milestones to display for the bag
        fun buildMilestoneList(bag: FMBBag, isArrival: Boolean): List<String> {
            val milestoneList = mutableListOf<String>()
            // Arrival lists always start with ARRIVAL, and a missing LOAD milestone puts ISSUE in
            // LOAD's place; for example, no LOAD plus a transfer gives ARRIVAL, ISSUE, CHECKIN,
            // TRANSFER.
            if (isArrival) {
                val load = bag.findMilestone(MilestoneCode.LOAD)
                if (load == null) {
                    milestoneList.add(ARRIVAL)
                    milestoneList.add(ISSUE)
                    milestoneList.add(CHECKIN)
                    if (bag.hasTransfer())
                        milestoneList.add(TRANSFER)
                } else {
                    milestoneList.add(ARRIVAL)
                    milestoneList.add(LOAD)
                    milestoneList.add(CHECKIN)
                    if (bag.hasTransfer())
                        milestoneList.add(TRANSFER)
                }
            } else {
                // Departure lists start at the first milestone found, checking LOAD, then CHECKIN,
                // then TRANSFER; for example, CHECKIN but no LOAD, with a transfer, gives CHECKIN,
                // TRANSFER.
                val load = bag.findMilestone(MilestoneCode.LOAD)
                if (load != null) {
                    milestoneList.add(LOAD)
                    milestoneList.add(CHECKIN)
                    if (bag.hasTransfer())
                        milestoneList.add(TRANSFER)
                } else {
                    val checkIn = bag.findMilestone(MilestoneCode.CHECKIN)
                    if (checkIn != null) {
                        milestoneList.add(CHECKIN)
                        if (bag.hasTransfer())
                            milestoneList.add(TRANSFER)
                    } else {
                        val transfer = bag.findMilestone(MilestoneCode.TRANSFER)
                        // Here TRANSFER depends on the TRANSFER milestone itself, not on
                        // hasTransfer as in the other branches.
                        if (transfer != null) {
                            milestoneList.add(TRANSFER)
                        } else {
                            // With none of the three milestones found, the departure case returns
                            // an empty list instead of a partial one.
                            return emptyList()
                        }
                    }
                }
            }
            return milestoneList
        }

        fun getMilestoneMessage(
            dataType: String,
            context: Context,
            flightNumber: String,
            baggageNumber: String,
            firstValue: String?,
            secondValue: String?,
        ): String {
            // Only LOAD and CHECKIN fill in a format argument, using the flight number and the
            // baggage number respectively.
            return when (dataType) {
                ISSUE -> {
                    context.resources.getString(R.string.u)
                }

                LOAD -> {
                    context.resources.getString(R.string.v, flightNumber)
                }

                CHECKIN -> {
                    context.resources.getString(R.string.q, baggageNumber)
                }

                TRANSFER -> {
                    context.resources.getString(R.string.C)
                }

                NOT_DELIVERED -> {
                    context.resources.getString(R.string.t)
                }

                else -> {
                    // Any other key, ARRIVAL included, formats both optional values when
                    // secondValue is non-empty and otherwise falls back to the flight number.
                    if (secondValue.isNotNullOrEmpty()) {
                        context.resources.getString(R.string.r, firstValue, secondValue)
                    } else {
                        context.resources.getString(R.string.s, flightNumber)
                    }
                }
            }
        }
    }
}
