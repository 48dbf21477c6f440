/*
 * Binds the toggle-dot layout, a ConstraintLayout root with one required LinearLayoutCompat
 * container. inflate creates the tree from R.layout.toggle_dot_view_component and calls bind. bind
 * throws a NullPointerException naming dot_container if that view is absent.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class ToggleDotViewComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat dotContainer;

    private ToggleDotViewComponentBinding(@NonNull ConstraintLayout rootView,
        @NonNull LinearLayoutCompat dotContainer) {
        this.rootView = rootView;
        this.dotContainer = dotContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToggleDotViewComponentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, then added to parent only when attachToParent is true;
        // parent must be non-null then.
        View root = inflater.inflate(R.layout.toggle_dot_view_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToggleDotViewComponentBinding bind(@NonNull View rootView) {
        // A single lookup needs no labeled block, and the error is raised where it fails. The
        // search covers rootView's descendants but not rootView itself.
        int id = R.id.dot_container;
        LinearLayoutCompat dotContainer = ViewBindings.findChildViewById(rootView, id);
        if (dotContainer == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast follows the lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException only once dot_container is found.
        return new ToggleDotViewComponentBinding((ConstraintLayout) rootView, dotContainer);
    }
}
