/*
 * Shows one row per opening day, with the day name and its opening hours one range per line. The
 * list is fixed at construction. onCreateViewHolder inflates a row binding, and onBindViewHolder
 * hands the item at that position to the holder, which fills both text views.
 */
package com.tornetec.android.totoro.contacts.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.OpeningDaysItem
import com.garneren.mobile.android.travelapi.contact.entity.subtopicsdetail.OpeningHoursItem
import com.tornetec.android.totoro.databinding.ItemContactUsOpeningDaysBinding

class ContactUsOpeningDayAdapter(private val openingDayList: List<OpeningDaysItem>)
    : RecyclerView.Adapter<ContactUsOpeningDayAdapter.OpeningHoursViewHolder>() {

    inner class OpeningHoursViewHolder(private val binding: ItemContactUsOpeningDaysBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bindOpeningDay(openingDaysItem: OpeningDaysItem) {
            binding.contactUsOpeningHoursDays.text = openingDaysItem.day
            val openingHours = openingDaysItem.hours
            // Clears the hours text first, so a reused row does not keep an earlier day's hours
            // when the current day's hours fail the check below.
            binding.contactUsOpeningHoursContentDay.text = ""
            if(openingHours.isNotEmptyCollection()){
                // formatHours formats each range, and a newline separates the ranges. For example,
                // ranges 09:00–12:00 and 14:00–18:00 give "09:00 / 12:00" with "14:00 / 18:00" on
                // the next line.
                binding.contactUsOpeningHoursContentDay.text = openingHours.joinToString("\n"){
                    formatHours(it)
                }
            }
        }

        private fun formatHours(openingHours: OpeningHoursItem): CharSequence {
            return "${openingHours.startHour} / ${openingHours.endHour}"
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewtype: Int): OpeningHoursViewHolder {
        val view = ItemContactUsOpeningDaysBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return OpeningHoursViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: OpeningHoursViewHolder, position: Int) {
        viewHolder.bindOpeningDay(openingDayList[position])
    }

    override fun getItemCount(): Int = openingDayList.size
}
