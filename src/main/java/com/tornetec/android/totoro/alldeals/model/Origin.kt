package com.tornetec.android.totoro.alldeals.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents an origin, identified by a code and a type.
 *
 * This class is [Parcelable].
 *
 * @property code The code of the origin.
 * @property type The type of the origin.
 */
@Parcelize
data class Origin(
    val code: String,
    val type: String
) : Parcelable
