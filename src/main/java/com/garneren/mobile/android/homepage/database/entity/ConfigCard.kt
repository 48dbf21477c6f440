package com.garneren.mobile.android.homepage.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity holding the configuration of a home card: its creation date and its visibility status.
 */
@Entity
data class ConfigCard(
    @PrimaryKey
    val identifier: String,
    val creationDate : Long = System.currentTimeMillis(),
    val visible : Boolean = true,
)
