package com.garneren.mobile.android.travelapi.contact.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.contact.entity.aiassistantopic.AiAssistantTopic

/**
 * Data access object for the AI Assistant topics
 */
@Dao
internal abstract class AiAssistantDao {
    /**
     * Delete all stored topics
     */
    @Query("DELETE FROM AiAssistantTopic")
    internal abstract suspend fun deleteAll()

    /**
     * Insert new topics into the database, replacing conflicting rows
     *
     * @param topics the list of topics to insert
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    internal abstract suspend fun insertAll(topics: List<AiAssistantTopic>): Array<Long>

    /**
     * Get all the stored topics
     *
     * @return a List of AiAssistantTopic objects
     */
    @Query("SELECT * FROM AiAssistantTopic")
    internal abstract suspend fun getAll(): List<AiAssistantTopic>

    /**
     * Replace the stored topics with the given ones in one transaction
     *
     * @param aiAssistantTopics the topics to store
     */
    @Transaction
    open suspend fun saveAiAssistantTopics(aiAssistantTopics: List<AiAssistantTopic>) {
        // The delete and the insert run in one transaction, so readers never see old and new
        // topics mixed. An empty list leaves the table empty.
        deleteAll()
        // If the list itself holds duplicate ids, REPLACE lets the later row win.
        insertAll(aiAssistantTopics)
    }
}
