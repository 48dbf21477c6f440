/*
 * Holds a warning's Severity with an optional title and message, and @Parcelize generates the
 * Parcelable code so it can travel in a Bundle.
 */
package com.garneren.mobile.android.apolloclient.model.customersettings

import android.os.Parcelable
import com.garneren.mobile.android.common.util.extension.Severity
import kotlinx.parcelize.Parcelize

@Parcelize
data class HandicapWarning(
    val severity: Severity,
    val title: String?,
    val message: String?,
): Parcelable
