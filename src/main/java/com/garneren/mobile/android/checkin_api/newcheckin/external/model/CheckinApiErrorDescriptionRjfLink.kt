package com.garneren.mobile.android.checkin_api.newcheckin.external.model

import kotlinx.parcelize.Parcelize

import android.os.Parcelable

/**
 * Define a data structure representing the description of an error in the Checkin API
 *
 * @param url RJF url
 * @param start index position in string when the link begins
 * @param length length of the link
 * @param type type of the RJF section
 */
@Parcelize
data class CheckinApiErrorDescriptionRjfLink(
    val url: String,
    val start: Int,
    val length: Int,
    val type: RjfType
) : Parcelable {

    /**
     * True only for RjfType.LINK; start and length give the character span for every type,
     * whatever it is.
     */
    val isLink get() = type == RjfType.LINK
}
