/*
 * Manages one overlay view per tracked object, keyed by the string from getIdentifier. The public
 * setters do not touch state directly. Each one wraps its change in an action and hands it to
 * dataStore.write, so every map change happens under that store's write lock. The companion
 * functions do the actual adding, updating, removing and disposing on the write data's maps, then
 * call the protected onAugmentation hooks that subclasses override. callSetHost, callSetDataStore
 * and callSetOverlayUtils must all run before any other use, because the backing properties are
 * lateinit.
 */
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.UiThread
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.common.geometry.pointWithUnit
import com.belritra.datacapture.core.internal.sdk.utils.ObjectOverlayUtils

internal abstract class TrackedObjectAugmenter<T> {

    internal interface Factory<T>

    companion object {
        private val defaultAnchor = Anchor.CENTER
        /**
         * A zero offset in fractional units places the view exactly at the anchor point.
         */
        private val defaultOffset = pointWithUnit(0.0f, 0.0f, MeasureUnit.FRACTION)

        fun <T> addAugmentation(
            updater: TrackedObjectAugmenter<T>,
            writeData: TrackedObjectAugmenterWriteData<T>,
            obj: T
        ) {
            updater.createAugmentation(
                obj = obj,
                augmentations = writeData.augmentations,
                viewOverrides = writeData.viewOverrideMap,
                anchorOverrides = writeData.anchorOverrideMap,
                offsetOverrides = writeData.offsetOverrideMap
            )
        }

        fun <T> updateAugmentation(
            updater: TrackedObjectAugmenter<T>,
            writeData: TrackedObjectAugmenterWriteData<T>,
            obj: T
        ) {
            // If the identifier has no augmentation yet, the call falls through to creation. This
            // lets the first sighting and later sightings share one entry point.
            val augmentation = writeData.augmentations[updater.getIdentifier(obj)]
            if (augmentation == null) {
                updater.createAugmentation(
                    obj = obj,
                    augmentations = writeData.augmentations,
                    viewOverrides = writeData.viewOverrideMap,
                    anchorOverrides = writeData.anchorOverrideMap,
                    offsetOverrides = writeData.offsetOverrideMap
                )
            } else {
                // The existing container and view are kept. Only the tracked object is swapped
                // before the subclass is notified.
                augmentation.obj = obj
                updater.onAugmentationUpdated(augmentation)
            }
        }

        fun <T> removeAugmentation(
            updater: TrackedObjectAugmenter<T>,
            writeData: TrackedObjectAugmenterWriteData<T>,
            identifier: String
        ) {
            // remove returns null when the identifier is unknown. In that case the container
            // cleanup is skipped, but the three override maps below are still cleared.
            writeData.augmentations.remove(identifier)?.run {
                container?.let {
                    it.removeAllViews()
                    updater.host.detachContainer(it)
                }

                // A null container marks the augmentation as disposed.
                // AnimatedTrackedObjectAugmenter checks for this and skips such augmentations.
                container = null

                updater.onAugmentationRemoved(this)
            }

            // Clearing the overrides means a later object with the same identifier asks the host
            // again for its view, anchor and offset.
            writeData.anchorOverrideMap.remove(identifier)
            writeData.offsetOverrideMap.remove(identifier)
            writeData.viewOverrideMap.remove(identifier)
        }

        /**
         * Unlike removeAugmentation, this leaves the augmentation map and override maps untouched.
         * It is used when an augmentation is about to be replaced under the same identifier.
         */
        fun <T> disposeAugmentation(
            updater: TrackedObjectAugmenter<T>,
            augmentation: Augmentation<T>
        ) {
            augmentation.run {
                container?.let {
                    it.removeAllViews()
                    updater.host.detachContainer(it)
                }

                container = null

                updater.onAugmentationRemoved(this)
            }
        }
    }

    interface Host<T> {
        fun createView(obj: T): View?
        fun provideAnchor(obj: T): Anchor?
        fun provideOffset(obj: T, view: View): PointWithUnit?
        fun attachContainer(container: View)
        fun detachContainer(container: View)
        fun runOnUiThread(runnable: () -> Unit)
    }

    /**
     * Reading this before callSetDataStore throws UninitializedPropertyAccessException, and the
     * same holds for the two properties below.
     */
    @get:JvmName("dataStore")
    lateinit var dataStore: TrackedObjectAugmenterDataStore<T>
        private set

    @get:JvmName("overlayUtils")
    protected lateinit var overlayUtils: ObjectOverlayUtils
        private set

    @get:JvmName("host")
    protected lateinit var host: Host<T>
        private set

    abstract fun getIdentifier(obj: T): String

    /**
     * This and the next two setters are internal, so only code inside this module can wire the
     * augmenter.
     */
    internal fun callSetHost(host: Host<T>) {
        this.host = host
    }

    internal fun callSetDataStore(dataStore: TrackedObjectAugmenterDataStore<T>) {
        this.dataStore = dataStore
    }

    internal fun callSetOverlayUtils(utils: ObjectOverlayUtils) {
        this.overlayUtils = utils
    }

    @UiThread
    open fun onStart() {
    }

    @UiThread
    open fun onStop() {
    }

    private fun createAugmentation(
        obj: T,
        augmentations: MutableMap<String, Augmentation<T>>,
        viewOverrides: MutableMap<String, View?>,
        anchorOverrides: MutableMap<String, Anchor>,
        offsetOverrides: MutableMap<String, PointWithUnit>
    ) {
        // getOrPut treats a stored null as absent. A null view therefore never sticks: the host is
        // asked again next time, and if it still returns null, no augmentation is created.
        val view = viewOverrides.getOrPut(getIdentifier(obj)) {
            host.createView(obj)
        } ?: return

        // The lookup order is stored override, then host value, then default. A host value is
        // cached as an override, but the default is never stored.
        val anchor = anchorOverrides[getIdentifier(obj)]
            ?: host.provideAnchor(obj)?.also { anchorOverrides[getIdentifier(obj)] = it }
            ?: defaultAnchor

        val offset = offsetOverrides[getIdentifier(obj)]
            ?: host.provideOffset(obj, view)?.also { offsetOverrides[getIdentifier(obj)] = it }
            ?: defaultOffset

        // Dispose of any prior augmentation for the same object.
        augmentations[getIdentifier(obj)]?.let { disposeAugmentation(this, it) }

        // The wrapper starts invisible, and nothing in this class makes it visible.
        val frameLayout = FrameLayout(view.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )

            visibility = View.INVISIBLE
        }

        (view.parent as? ViewGroup)?.removeView(view)

        // A view can have only one parent, so the view is detached from any previous parent above
        // before being added here. Skipping that step makes addView throw.
        frameLayout.addView(view)
        host.attachContainer(frameLayout)

        val created = Augmentation(
            obj = obj,
            container = frameLayout,
            anchor = anchor,
            offset = offset
        )

        // The augmentation is stored before the hook runs, so the hook can already find it in the
        // map.
        augmentations[getIdentifier(obj)] = created
        onAugmentationAdded(created)
    }

    /**
     * Like the other setters, this one only queues an action, which runs while the data store
     * holds its write lock.
     */
    @UiThread
    fun setAnchor(obj: T, anchor: Anchor) {
        dataStore.write(
            block = AnchorUpdateAction(
                updater = this,
                obj = obj,
                anchor = anchor
            )
        )
    }

    @UiThread
    fun setOffset(obj: T, offset: PointWithUnit) {
        dataStore.write(
            block = OffsetUpdateAction(
                updater = this,
                obj = obj,
                offset = offset
            )
        )
    }

    @UiThread
    open fun setView(obj: T, view: View?) {
        dataStore.write(
            block = ViewUpdateAction(
                updater = this,
                obj = obj,
                view = view
            )
        )
    }

    @UiThread
    fun clearAugmentations() {
        dataStore.write(
            block = ClearAugmentationsAction(
                updater = this
            )
        )
    }

    /**
     * All three hooks do nothing by default. They are called from the companion functions while
     * the data store's write lock is held.
     */
    protected open fun onAugmentationAdded(augmentation: Augmentation<T>) = Unit

    protected open fun onAugmentationUpdated(augmentation: Augmentation<T>) = Unit

    protected open fun onAugmentationRemoved(augmentation: Augmentation<T>) = Unit
}
