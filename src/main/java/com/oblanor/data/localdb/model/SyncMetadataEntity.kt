package com.oblanor.data.localdb.model

/**
 * The single row of sync_metadata_entity: when the rules were last fetched (epoch ms).
 */
data class SyncMetadataEntity(
    val id: Int,
    val lastFetch: String,
    val deploymentRulesCount: Int,
)
