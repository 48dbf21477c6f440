/*
 * Shows a date picker in an AlertDialog configured entirely from fragment arguments. The dates,
 * title and button labels are read lazily from the arguments bundle on their first use in
 * onCreateDialog, so arguments must be set before the dialog is created. The picker is bounded by
 * optional min and max dates and opens on a start date kept inside them. The positive button turns
 * the picker fields back into a LocalDate and passes it to the callback.
 */
package com.garneren.mobile.android.ui.base.dialogs.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.databinding.DialogDatePickerBinding
import java.time.LocalDate
import java.time.ZoneId

internal class DatePickerDialogFragment : DialogFragment() {

    companion object {

        /**
         * These are the argument keys: the three dates are Serializable LocalDate values, the
         * _RES_ keys hold string resource ids, and TITLE_KEY holds plain text.
         */
        private const val SELECTED_DATE_KEY: String = "SELECTED_DATE_KEY"
        private const val MIN_DATE_KEY: String = "MIN_DATE_KEY"
        private const val MAX_DATE_KEY: String = "MAX_DATE_KEY"
        private const val CONFIRM_RES_KEY: String = "CONFIRM_RES_KEY"
        private const val CANCEL_RES_KEY: String = "CANCEL_RES_KEY"
        private const val TITLE_RES_KEY: String = "TITLE_RES_KEY"
        private const val TITLE_KEY: String = "TITLE_KEY"
    }

    private lateinit var datePickerDialogCallback: DatePickerDialogCallback

    private val selectedDate: LocalDate? by lazy { readSelectedDate(this) }
    private val minDate: LocalDate? by lazy { readMinDate(this) }
    private val maxDate: LocalDate? by lazy { readMaxDate(this) }
    private val titleText: String? by lazy { resolveTitle(this) }

    /**
     * Returns the confirm label from the string resource passed under [CONFIRM_RES_KEY]
     */
    private val positiveLabel: String by lazy { resolveConfirmLabel(this) }

    /**
     * Returns the cancel label from the string resource passed under [CANCEL_RES_KEY]
     */
    private val negativeLabel: String by lazy { resolveCancelLabel(this) }

    /**
     * Used only when no start date is given, and it is not checked against the min and max dates.
     */
    private val defaultDate: LocalDate = LocalDate.of(1970, 1, 1)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogDatePickerBinding.inflate(layoutInflater)
        val datePicker = binding.datePicker
        minDate?.let {
            // A date bound is the start of that day in the device time zone, expressed as epoch
            // milliseconds.
            datePicker.minDate = it.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }
        maxDate?.let {
            datePicker.maxDate = it.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }

        val min = minDate
        val max = maxDate
        val selected = selectedDate

        // Keep the initial date between the min and max dates
        val actualSelectedDate = if (selected == null || min == null || min.isAfter(selected)
            .not()) {
            // Reached when there is no start date, no min, or the start is not before min; a start
            // after max is lowered to max, so a max on the 20th with a start on the 25th gives the
            // 20th.
            when {
                selected == null -> defaultDate
                max != null && max.isBefore(selected) -> max
                else -> selected
            }
        } else {
            // Only a start date earlier than min gets here, so a min on the 10th with a start on
            // the 1st opens on the 10th.
            min
        }

        // DatePicker months run from 0 to 11 while monthValue runs from 1 to 12, hence the minus
        // one; null means no change listener.
        datePicker.init(
            actualSelectedDate.year,
            actualSelectedDate.monthValue - 1,
            actualSelectedDate.dayOfMonth,
            null
        )

        binding.titleView.text = titleText
        return AlertDialog.Builder(activity, R.style.d)
            .setView(binding.root)
            .setPositiveButton(positiveLabel) { dialog, which ->
                onPositiveClick(binding, this, dialog, which)
            }
            .setNegativeButton(negativeLabel) { dialog, which ->
                onNegativeClick(this, dialog, which)
            }
            .create()

    }

    private fun onPositiveClick(
        binding: DialogDatePickerBinding,
        fragment: DatePickerDialogFragment,
        dialog: DialogInterface,
        which: Int
    ) {
        val datePicker = binding.datePicker
        // Note: Jan starts at 0. Setting month to 0 (Jan) would give an invalid LocalDate
        // error, so adding one to the month
        val date =
            LocalDate.of(datePicker.year, datePicker.month + 1, datePicker.dayOfMonth)

        fragment.datePickerDialogCallback.onDateSelected(date)
        fragment.dismiss()
    }

    private fun onNegativeClick(
        fragment: DatePickerDialogFragment,
        dialog: DialogInterface,
        which: Int
    ) {
        fragment.dismiss()
    }

    /**
     * A missing key reads as 0, and looking up resource 0 throws Resources.NotFoundException.
     */
    private fun resolveCancelLabel(fragment: DatePickerDialogFragment) =
        fragment.requireArguments()
            .getInt(CANCEL_RES_KEY)
            .let(fragment.resources::getString)

    private fun resolveConfirmLabel(fragment: DatePickerDialogFragment) =
        fragment.requireArguments()
            .getInt(CONFIRM_RES_KEY)
            .let(fragment.resources::getString)

    /**
     * From API 33 the typed getSerializable is used; older versions cast with as?, so a value of
     * another type yields null, as does a missing key. The min and selected dates are read the
     * same way.
     */
    private fun readMaxDate(fragment: DatePickerDialogFragment) =
        fragment.requireArguments().let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(MAX_DATE_KEY, LocalDate::class.java)
            } else {
                bundle.getSerializable(MAX_DATE_KEY) as? LocalDate
            }
        }

    private fun readMinDate(fragment: DatePickerDialogFragment) =
        fragment.requireArguments().let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(MIN_DATE_KEY, LocalDate::class.java)
            } else {
                bundle.getSerializable(MIN_DATE_KEY) as? LocalDate
            }
        }

    private fun readSelectedDate(fragment: DatePickerDialogFragment) =
        fragment.requireArguments().let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable(SELECTED_DATE_KEY, LocalDate::class.java)
            } else {
                bundle.getSerializable(SELECTED_DATE_KEY) as? LocalDate
            }
        }

    /**
     * A non-zero resource id wins over the plain TITLE_KEY text; 0, which is also what a missing
     * key reads as, falls back to that text, which may be null.
     */
    private fun resolveTitle(fragment: DatePickerDialogFragment): String? {
        val labelRes = fragment.requireArguments().getInt(TITLE_RES_KEY)
        val providedTitle = fragment.requireArguments().getString(TITLE_KEY)
        return if (labelRes != 0) {
            fragment.resources.getString(labelRes) ?: providedTitle
        } else {
            providedTitle
        }
    }

}
