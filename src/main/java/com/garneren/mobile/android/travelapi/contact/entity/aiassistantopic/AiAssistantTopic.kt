package com.garneren.mobile.android.travelapi.contact.entity.aiassistantopic

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A contact-us topic the AI assistant handles, cached in AiAssistantDatabase (columns as in its _Impl).
 */
@Entity
data class AiAssistantTopic(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val code: String,
    val enabled: Boolean,
    val downloadDate: Long
)
