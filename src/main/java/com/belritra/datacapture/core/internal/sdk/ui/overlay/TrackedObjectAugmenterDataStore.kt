/*
 * Owns the five shared collections behind a fair ReentrantReadWriteLock. The only access it offers
 * is write, which passes all five collections, wrapped in TrackedObjectAugmenterWriteData, to a
 * block while holding the write lock.
 */
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.view.View
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

internal class TrackedObjectAugmenterDataStore<T> constructor(
    private val activeIdentifiers: MutableSet<String> = mutableSetOf(),
    private val augmentations: MutableMap<String, Augmentation<T>> = mutableMapOf(),
    private val viewOverrideMap: MutableMap<String, View?> = mutableMapOf(),
    private val anchorOverrideMap: MutableMap<String, Anchor> = mutableMapOf(),
    private val offsetOverrideMap: MutableMap<String, PointWithUnit> = mutableMapOf()
) {
    // Fair lock guarding the stored augmentation data.
    private val lock = ReentrantReadWriteLock(true)

    fun write(block: (TrackedObjectAugmenterWriteData<T>) -> Unit) {
        val readLock = lock.readLock()
        val writeLock = lock.writeLock()

        // ReentrantReadWriteLock cannot upgrade a read lock to a write lock: a thread that holds
        // read locks and waits for the write lock blocks forever. Read holds are therefore
        // released first, except when the thread already holds the write lock, since it can then
        // re-enter. For example, two read holds and no write hold means two unlocks, run the
        // block, then two relocks.
        val writeHolds = lock.writeHoldCount
        val readHolds = if (writeHolds == 0) lock.readHoldCount else 0

        // This is done to prevent deadlocks.
        repeat(readHolds) {
            readLock.unlock()
        }

        writeLock.withLock {
            try {
                block(
                    TrackedObjectAugmenterWriteData(
                        activeIdentifiers = activeIdentifiers,
                        augmentations = augmentations,
                        viewOverrideMap = viewOverrideMap,
                        anchorOverrideMap = anchorOverrideMap,
                        offsetOverrideMap = offsetOverrideMap
                    )
                )
            } finally {
                // Read holds are taken back while the write lock is still held, which the lock
                // allows. They are restored even if the block throws.
                repeat(readHolds) {
                    readLock.lock()
                }
            }
        }
    }
}
