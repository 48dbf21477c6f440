package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Information about a Flying Blue card.
 */
@Entity
class FBCard(
    @PrimaryKey val cin: String,
    val recto: String,
    val verso: String,
    val validityDate: Long?
)
