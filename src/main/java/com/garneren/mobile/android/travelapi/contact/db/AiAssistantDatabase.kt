package com.garneren.mobile.android.travelapi.contact.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garneren.mobile.android.travelapi.contact.entity.aiassistantopic.AiAssistantTopic

/**
 * The database storing the AI Assistant topics
 */
@Database(
    entities = [AiAssistantTopic::class],
    version = 1,
    autoMigrations = []
)
/**
 * Version 1 with no migrations. Any change to the AiAssistantTopic columns makes schema validation
 * fail until the version and a migration are added.
 */
internal abstract class AiAssistantDatabase : RoomDatabase() {
    /**
     * Data Access Object for the AI Assistant
     */
    internal abstract fun getAiAssistantDao(): AiAssistantDao
}
