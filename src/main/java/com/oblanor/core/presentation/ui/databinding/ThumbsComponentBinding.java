/*
 * Holds typed references to the seven required child views of the thumbs layout, which has a
 * ConstraintLayout root. inflate builds the tree from R.layout.thumbs_component and passes it to
 * bind. bind looks up each child in a fixed order and throws a NullPointerException naming the
 * first id it cannot find. The two thumb fields use ThumbView from the project's font package, so
 * those lookups also require the views to be ThumbView instances.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.font.ThumbView;

public final class ThumbsComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final ThumbView thumbUpView;

    @NonNull
    public final ThumbView thumbDownView;

    /**
     * Even this plain Space is required: a layout without spacer_view fails bind.
     */
    @NonNull
    public final Space spacerView;

    @NonNull
    public final LinearLayoutCompat thumbsContainer;

    @NonNull
    public final AppCompatTextView lowLabelText;

    @NonNull
    public final AppCompatTextView titleText;

    private ThumbsComponentBinding(@NonNull ConstraintLayout rootView,
        @NonNull AppCompatImageView iconImage, @NonNull ThumbView thumbUpView,
        @NonNull ThumbView thumbDownView, @NonNull Space spacerView,
        @NonNull LinearLayoutCompat thumbsContainer, @NonNull AppCompatTextView lowLabelText,
        @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.thumbUpView = thumbUpView;
        this.thumbDownView = thumbDownView;
        this.spacerView = spacerView;
        this.thumbsContainer = thumbsContainer;
        this.lowLabelText = lowLabelText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThumbsComponentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params during unattached inflation and receives the view
        // afterwards only when attachToParent is true, so it must be non-null in that case.
        View root = inflater.inflate(R.layout.thumbs_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThumbsComponentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one can be reported.
        int id;
        // Order of lookups: icon_image, thumb_up_view, thumb_down_view, spacer_view,
        // thumbs_container, low_label_text, title_text. The first failure ends the block with id
        // pointing at it.
        missingId: {
            id = R.id.icon_image;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.thumb_up_view;
            // The assignment inserts a cast to ThumbView, so a thumb_up_view of another class
            // throws ClassCastException here instead of the missing-view error.
            ThumbView thumbUpView = ViewBindings.findChildViewById(rootView, id);
            if (thumbUpView == null) {
                break missingId;
            }

            id = R.id.thumb_down_view;
            ThumbView thumbDownView = ViewBindings.findChildViewById(rootView, id);
            if (thumbDownView == null) {
                break missingId;
            }

            id = R.id.spacer_view;
            Space spacerView = ViewBindings.findChildViewById(rootView, id);
            if (spacerView == null) {
                break missingId;
            }

            id = R.id.thumbs_container;
            LinearLayoutCompat thumbsContainer = ViewBindings.findChildViewById(rootView, id);
            if (thumbsContainer == null) {
                break missingId;
            }

            id = R.id.low_label_text;
            AppCompatTextView lowLabelText = ViewBindings.findChildViewById(rootView, id);
            if (lowLabelText == null) {
                break missingId;
            }

            id = R.id.title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the root cast comes last.
            return new ThumbsComponentBinding((ConstraintLayout) rootView, iconImage, thumbUpView,
                thumbDownView, spacerView, thumbsContainer, lowLabelText, titleText);
        }
        // For example, if both thumb views are missing, thumb_up_view is reported because it
        // precedes thumb_down_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
