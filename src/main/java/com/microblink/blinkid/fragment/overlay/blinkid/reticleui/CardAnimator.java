/*
 * Declares the start/cancel contract for animating a card image, with an EMPTY implementation that
 * just hides the target image and ignores cancel.
 */
package com.microblink.blinkid.fragment.overlay.blinkid.reticleui;

import android.view.View;
import android.widget.ImageView;

interface CardAnimator {
    CardAnimator EMPTY = new CardAnimator() {
        @Override
        public void start(ImageView to, ReticleOverlayResources resources) {
            to.setVisibility(View.GONE);
        }

        @Override
        public void cancel() {
        }

    };

    void start(ImageView to, ReticleOverlayResources resources);

    void cancel();

}
