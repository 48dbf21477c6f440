/*
 * Wraps only a ConstraintLayout root, returned as is by getRoot; there are no child-view fields,
 * and the private constructor leaves no way to build one from outside the class.
 */
package com.oblanor.core.presentation.ui.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class NpsViewItemComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private NpsViewItemComponentBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
