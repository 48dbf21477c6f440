package com.garneren.mobile.android.travelapi.crs.entity.partner

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity class that represents a Partner information
 *
 *
 * @property id Id of the partner
 * @property description Description of the partner
 * @property header Header of the partner
 * @property imageUrl Url of the image
 * @property eventValue Value of the event
 * @property redirectionUrl Redirection url
 * @property creationDate Date of the creation
 */
@Entity
data class Partner(
    @PrimaryKey
    var id: Long = 0,
    val description: String? = null,
    val header: String? = null,
    val imageUrl: String? = null,
    val eventValue: String? = null,
    val redirectionUrl: String? = null,
    val creationDate: Long = System.currentTimeMillis()
)
