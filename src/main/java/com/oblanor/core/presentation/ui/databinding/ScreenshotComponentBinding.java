/*
 * Gives typed access to the button, check box, two image views and two text views of the
 * screenshot_component layout. inflate creates the tree and passes its root to bind, which finds
 * the six children by id in declaration order. It throws, naming the first one that is absent, and
 * otherwise builds the binding through the private constructor.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class ScreenshotComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final AppCompatCheckBox checkBox;

    /**
     * Tied to R.id.preview_image, while imageView uses R.id.image_view; both share a type, so only
     * the id tells them apart.
     */
    @NonNull
    public final AppCompatImageView previewImage;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView firstTextView;

    @NonNull
    public final AppCompatTextView secondTextView;

    private ScreenshotComponentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton button, @NonNull AppCompatCheckBox checkBox,
            @NonNull AppCompatImageView previewImage, @NonNull AppCompatImageView imageView,
            @NonNull AppCompatTextView firstTextView, @NonNull AppCompatTextView secondTextView) {
        this.rootView = rootView;
        this.button = button;
        this.checkBox = checkBox;
        this.previewImage = previewImage;
        this.imageView = imageView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScreenshotComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflate keeps the return value the layout's root rather than
        // parent; attaching follows by hand.
        View root = inflater.inflate(R.layout.screenshot_component, parent, false);
        // A non-null parent is required here when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScreenshotComponentBinding bind(@NonNull View rootView) {
        // Always the id of the latest lookup, so the error path can name the missing view.
        int id;
        // A break out of this block skips the return, so reaching the lines after it means a
        // lookup failed.
        missingId: {
            id = R.id.button;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.check_box;
            AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // With button and check_box found but preview_image absent, id stays
            // R.id.preview_image at the break and the three later ids are not searched.
            id = R.id.preview_image;
            AppCompatImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = R.id.image_view;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.first_text_view;
            AppCompatTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = R.id.second_text_view;
            AppCompatTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a ConstraintLayout.
            return new ScreenshotComponentBinding((ConstraintLayout) rootView, button, checkBox,
                    previewImage, imageView, firstTextView, secondTextView);
        }
        // The int id becomes its package:type/entry name; an id these resources lack throws
        // Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
