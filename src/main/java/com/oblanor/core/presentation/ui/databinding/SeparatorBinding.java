/*
 * Wraps a plain View as the whole layout, with no children to bind; getRoot hands back that view,
 * typed as View.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SeparatorBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private SeparatorBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
