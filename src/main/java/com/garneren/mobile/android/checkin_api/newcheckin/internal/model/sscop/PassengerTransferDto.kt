/*
 * Holds only a passenger identifier, read as a string from the JSON key id.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.sscop

import com.google.gson.annotations.SerializedName

internal data class PassengerTransferDto(@SerializedName("id") val id: String? = null)
