package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * An amount of miles and the date until which it stays valid, one row per amount, deleted with its
 * dashboard (same gin).
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = Dashboard::class,
        parentColumns = ["gin"],
        childColumns = ["gin"],
        onDelete = ForeignKey.CASCADE
    )]
)
class MilesValidity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val gin: String,
    val milesAmount: Long?,
    val validityDate: Long?,
    val label: String?
)
