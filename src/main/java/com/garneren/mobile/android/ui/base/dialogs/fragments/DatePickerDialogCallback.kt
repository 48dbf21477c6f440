/*
 * Receives the date the user confirms in a date picker dialog.
 */
package com.garneren.mobile.android.ui.base.dialogs.fragments

import java.time.LocalDate

interface DatePickerDialogCallback {
    fun onDateSelected(date: LocalDate)
}
