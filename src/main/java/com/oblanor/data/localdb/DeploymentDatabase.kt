package com.oblanor.data.localdb

import androidx.room.RoomDatabase

/**
 * The SDK's local store (implemented by DeploymentDatabase_Impl).
 */
abstract class DeploymentDatabase : RoomDatabase() {
    abstract fun getDeploymentDao(): DeploymentDao
    abstract fun getSyncDao(): SyncDao
}
