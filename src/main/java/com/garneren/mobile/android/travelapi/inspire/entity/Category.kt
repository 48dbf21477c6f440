/*
 * Parcelable so it can be parceled inside Amenity, which embeds it.
 */
package com.garneren.mobile.android.travelapi.inspire.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class Category (
    var code: String,
    var label: String
): Parcelable
