/*
 * Stores sync metadata through upsert and reads it back, with null when none is stored.
 */
package com.oblanor.data.localdb

import com.oblanor.data.localdb.model.SyncMetadataEntity

interface SyncDao {
    suspend fun upsert(syncMetadata: SyncMetadataEntity)
    suspend fun getSyncMetadata(): SyncMetadataEntity?
}
