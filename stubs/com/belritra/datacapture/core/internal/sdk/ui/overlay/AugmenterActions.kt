// Stand-in for the data-capture SDK's augmenter actions: the changes an augmenter's setters make
// to its data, run under the data store's write lock.
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.view.View
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.PointWithUnit

/** A new anchor for the object's view, kept for later augmentations of the object. */
internal class AnchorUpdateAction<T>(
    private val updater: TrackedObjectAugmenter<T>,
    private val obj: T,
    private val anchor: Anchor,
) : (TrackedObjectAugmenterWriteData<T>) -> Unit {
    override fun invoke(data: TrackedObjectAugmenterWriteData<T>) {
        val id = updater.getIdentifier(obj)
        data.anchorOverrideMap[id] = anchor
        data.augmentations[id]?.let {
            it.anchor = anchor
            TrackedObjectAugmenter.updateAugmentation(updater, data, obj)
        }
    }
}

/** A new offset for the object's view, kept for later augmentations of the object. */
internal class OffsetUpdateAction<T>(
    private val updater: TrackedObjectAugmenter<T>,
    private val obj: T,
    private val offset: PointWithUnit,
) : (TrackedObjectAugmenterWriteData<T>) -> Unit {
    override fun invoke(data: TrackedObjectAugmenterWriteData<T>) {
        val id = updater.getIdentifier(obj)
        data.offsetOverrideMap[id] = offset
        data.augmentations[id]?.let {
            it.offset = offset
            TrackedObjectAugmenter.updateAugmentation(updater, data, obj)
        }
    }
}

/** A new view for the object: the augmentation is built again with it, or removed with none. */
internal class ViewUpdateAction<T>(
    private val updater: TrackedObjectAugmenter<T>,
    private val obj: T,
    private val view: View?,
) : (TrackedObjectAugmenterWriteData<T>) -> Unit {
    override fun invoke(data: TrackedObjectAugmenterWriteData<T>) {
        val id = updater.getIdentifier(obj)
        if (view == null) {
            TrackedObjectAugmenter.removeAugmentation(updater, data, id)
        } else {
            data.viewOverrideMap[id] = view
            TrackedObjectAugmenter.addAugmentation(updater, data, obj)
        }
    }
}

/** The object's augmentation updated again, so its animation follows the new view. */
internal class AnimatedViewUpdateAction<T>(
    private val updater: TrackedObjectAugmenter<T>,
    private val obj: T,
) : (TrackedObjectAugmenterWriteData<T>) -> Unit {
    override fun invoke(data: TrackedObjectAugmenterWriteData<T>) {
        if (data.augmentations.containsKey(updater.getIdentifier(obj))) {
            TrackedObjectAugmenter.updateAugmentation(updater, data, obj)
        }
    }
}

/** Every augmentation removed. */
internal class ClearAugmentationsAction<T>(
    private val updater: TrackedObjectAugmenter<T>,
) : (TrackedObjectAugmenterWriteData<T>) -> Unit {
    override fun invoke(data: TrackedObjectAugmenterWriteData<T>) {
        data.augmentations.keys.toList().forEach { TrackedObjectAugmenter.removeAugmentation(updater, data, it) }
    }
}
