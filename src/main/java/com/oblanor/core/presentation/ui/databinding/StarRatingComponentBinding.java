/*
 * Holds typed references to the ten required child views of the star-rating layout, whose root is
 * a ConstraintLayout. inflate builds the tree from R.layout.star_rating_component and passes the
 * root to bind; bind may also be called on a root inflated elsewhere. bind looks up the children
 * in a fixed order and throws a NullPointerException naming the first id it cannot find, so every
 * public field of a returned binding is non-null. Unlike the smile binding, it holds one icon
 * image and a star container in place of six separate images.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.LabelTextViewComponent;

public final class StarRatingComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Fields are set only by the private constructor, which bind calls after checking every lookup
     * for null.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout ratingLayout;

    @NonNull
    public final AppCompatImageView iconImage;

    /**
     * Only the container itself is bound; this binding holds no reference to any view inside it.
     */
    @NonNull
    public final LinearLayoutCompat starContainer;

    @NonNull
    public final LabelTextViewComponent labelComponent;

    @NonNull
    public final AppCompatTextView lowLabelText;

    @NonNull
    public final AppCompatTextView midLabelText;

    @NonNull
    public final AppCompatTextView highLabelText;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final View separatorView;

    private StarRatingComponentBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout ratingLayout,
        @NonNull AppCompatImageView iconImage, @NonNull LinearLayoutCompat starContainer,
        @NonNull LabelTextViewComponent labelComponent, @NonNull AppCompatTextView lowLabelText,
        @NonNull AppCompatTextView midLabelText, @NonNull AppCompatTextView highLabelText,
        @NonNull AppCompatTextView titleText, @NonNull View separatorView) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.ratingLayout = ratingLayout;
        this.iconImage = iconImage;
        this.starContainer = starContainer;
        this.labelComponent = labelComponent;
        this.lowLabelText = lowLabelText;
        this.midLabelText = midLabelText;
        this.highLabelText = highLabelText;
        this.titleText = titleText;
        this.separatorView = separatorView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StarRatingComponentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so parent can still provide layout params, then adds the view by
        // hand. parent must be non-null when attachToParent is true, since addView is called on
        // it.
        View root = inflater.inflate(R.layout.star_rating_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StarRatingComponentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one can be reported.
        int id;
        // A failed lookup breaks out of the block with id still set, skipping the construction and
        // landing on the error code.
        missingId: {
            id = R.id.header_layout;
            // Searches below rootView's children at any depth. If rootView is not a ViewGroup,
            // nothing is found and header_layout is the id reported.
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.rating_layout;
            ConstraintLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
            if (ratingLayout == null) {
                break missingId;
            }

            id = R.id.icon_image;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.star_container;
            LinearLayoutCompat starContainer = ViewBindings.findChildViewById(rootView, id);
            if (starContainer == null) {
                break missingId;
            }

            id = R.id.label_component;
            LabelTextViewComponent labelComponent = ViewBindings.findChildViewById(rootView, id);
            if (labelComponent == null) {
                break missingId;
            }

            id = R.id.low_label_text;
            AppCompatTextView lowLabelText = ViewBindings.findChildViewById(rootView, id);
            if (lowLabelText == null) {
                break missingId;
            }

            id = R.id.mid_label_text;
            AppCompatTextView midLabelText = ViewBindings.findChildViewById(rootView, id);
            if (midLabelText == null) {
                break missingId;
            }

            id = R.id.high_label_text;
            AppCompatTextView highLabelText = ViewBindings.findChildViewById(rootView, id);
            if (highLabelText == null) {
                break missingId;
            }

            id = R.id.title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.separator_view;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            // The cast of the root runs only after all ten children were found, so a wrong root
            // type surfaces as ClassCastException, not as a missing view.
            return new StarRatingComponentBinding((ConstraintLayout) rootView, headerLayout,
                ratingLayout, iconImage, starContainer, labelComponent, lowLabelText, midLabelText,
                highLabelText, titleText, separatorView);
        }
        // For example, if icon_image and star_container are both absent, icon_image is named
        // because it is looked up first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
