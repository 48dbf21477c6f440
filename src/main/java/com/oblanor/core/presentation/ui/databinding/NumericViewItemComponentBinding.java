/*
 * Holds a single ConstraintLayout root and hands it back from getRoot; no child views are bound,
 * and because the constructor is private, only this class can create an instance.
 */
package com.oblanor.core.presentation.ui.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class NumericViewItemComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private NumericViewItemComponentBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
