/*
 * Moves each augmentation's container with spring animations on top of the base augmenter's
 * lifecycle hooks. When an augmentation is added, a position is computed on the UI thread from
 * computeQuadrilateral and overlayUtils.positionFor, and a new AugmentationAnimation starts there.
 * Each later update recomputes that position and animates toward it. Removal only drops the
 * animation entry. setView adds a second data-store write after the base one, so the animated view
 * action runs after the plain view update.
 */
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.view.View
import androidx.annotation.UiThread
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.sdk.utils.sizeOf

internal abstract class AnimatedTrackedObjectAugmenter<T> : TrackedObjectAugmenter<T>() {

    /**
     * Augmentation does not override equals, so entries are keyed by object identity. A
     * replacement Augmentation for the same identifier gets its own entry.
     */
    private val animations: MutableMap<Augmentation<T>, AugmentationAnimation> = mutableMapOf()

    protected abstract fun computeQuadrilateral(
        obj: T,
        transformation: Transformation
    ): Quadrilateral

    protected fun getAnimations(): Map<Augmentation<T>, AugmentationAnimation> {
        return animations
    }

    /**
     * Creating the springs touches the container view, so this work is posted to the UI thread.
     * The container may already be null by then, for example if the augmentation was disposed
     * first, and then nothing is recorded.
     */
    override fun onAugmentationAdded(augmentation: Augmentation<T>) {
        host.runOnUiThread {
            val container = augmentation.container
            if (container == null) {
                return@runOnUiThread
            }

            val initialTransformation = Transformation.create()

            val pos = overlayUtils.positionFor(
                computeQuadrilateral(augmentation.obj, initialTransformation),
                sizeOf(augmentation.container),
                augmentation.anchor,
                augmentation.offset
            )

            animations[augmentation] = AugmentationAnimation(container, pos)
        }
    }

    override fun onAugmentationRemoved(augmentation: Augmentation<T>) {
        animations.remove(augmentation)
    }

    /**
     * Unlike the add hook, this runs on the caller's thread without posting to the UI thread.
     */
    override fun onAugmentationUpdated(augmentation: Augmentation<T>) {
        val transformation = Transformation.create()

        animations.updateAnimation(
            augmentation,
            transformation
        )
    }

    @UiThread
    override fun setView(obj: T, view: View?) {
        super.setView(obj, view)

        this.dataStore.write(
            block = AnimatedViewUpdateAction(
                updater = this,
                obj = obj
            )
        )
    }

    private fun MutableMap<Augmentation<T>, AugmentationAnimation>.updateAnimation(
        augmentation: Augmentation<T>,
        transformation: Transformation
    ) {
        val container = augmentation.container ?: return

        // If no entry exists yet, for example because the add runnable has not run, a new
        // animation starts at the target. The animateTo call below then asks it to move to the
        // same point, so the view appears without travelling.
        if (this[augmentation] == null) {
            this[augmentation] = AugmentationAnimation(
                container,
                overlayUtils.positionFor(
                    computeQuadrilateral(augmentation.obj, transformation),
                    sizeOf(augmentation.container),
                    augmentation.anchor,
                    augmentation.offset
                )
            )
        }

        this[augmentation]?.animateTo(
            overlayUtils.positionFor(
                computeQuadrilateral(augmentation.obj, transformation),
                sizeOf(augmentation.container),
                augmentation.anchor,
                augmentation.offset
            )
        )
    }
}
