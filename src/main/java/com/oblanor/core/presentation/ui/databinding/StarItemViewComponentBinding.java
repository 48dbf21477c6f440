/*
 * Binds the star item layout, whose root is a LinearLayoutCompat holding one required star image.
 * inflate creates the tree and delegates to bind, which looks up star_image and throws a
 * NullPointerException naming that id if it is absent.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class StarItemViewComponentBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView starImage;

    private StarItemViewComponentBinding(@NonNull LinearLayoutCompat rootView,
        @NonNull AppCompatImageView starImage) {
        this.rootView = rootView;
        this.starImage = starImage;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static StarItemViewComponentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, then added to parent only when attachToParent is true, so parent
        // must be non-null in that case.
        View root = inflater.inflate(R.layout.star_item_view_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StarItemViewComponentBinding bind(@NonNull View rootView) {
        // With a single required view no labeled block is needed, and the error is thrown right
        // where the lookup fails. The lookup searches only below rootView's children, never
        // rootView itself.
        int id = R.id.star_image;
        AppCompatImageView starImage = ViewBindings.findChildViewById(rootView, id);
        if (starImage == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast comes after the lookup, so a root of the wrong type throws
        // ClassCastException only when star_image exists.
        return new StarItemViewComponentBinding((LinearLayoutCompat) rootView, starImage);
    }
}
