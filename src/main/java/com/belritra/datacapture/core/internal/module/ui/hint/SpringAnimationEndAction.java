/*
 * Runs a callback when a spring animation ends. The listener is tied to one animation and
 * unregisters itself from it before the callback runs.
 */
package com.belritra.datacapture.core.internal.module.ui.hint;

import com.belritra.datacapture.core.ui.animation.DynamicAnimation;
import com.belritra.datacapture.core.ui.animation.SpringAnimation;

import kotlin.jvm.functions.Function0;

public final class SpringAnimationEndAction implements DynamicAnimation.OnAnimationEndListener {
    public final SpringAnimation animation;
    public final Function0 onEnd;

    /**
     * The callback is stored as a Function0, so HintAnimationEndCallback must be assignable to it,
     * and onEnd.invoke() calls it with no arguments.
     */
    public SpringAnimationEndAction(SpringAnimation animation, HintAnimationEndCallback action) {
        this.animation = animation;
        this.onEnd = action;
    }

    // Detaches itself from the animation before running the end action.
    @Override
    public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
        // Removes the listener from the stored animation, not from the parameter. The canceled
        // flag, value and velocity are ignored, so a cancelled animation also runs the action.
        this.animation.removeEndListener(this);
        this.onEnd.invoke();
    }
}
