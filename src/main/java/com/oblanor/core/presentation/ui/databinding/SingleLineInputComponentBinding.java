/*
 * Gives typed access to the icon and image views, progress bar, SingleLineInput and two text views
 * of the single_line_input_component layout. inflate builds the tree from that layout and passes
 * its root to bind. bind resolves the six children by id in declaration order and either calls the
 * private constructor or throws, naming the first id it could not find.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.SingleLineInput;

public final class SingleLineInputComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up by R.id.icon_image; imageView shares its type but uses R.id.image_view, so only
     * the id separates them.
     */
    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final SingleLineInput input;

    @NonNull
    public final AppCompatTextView firstTextView;

    @NonNull
    public final AppCompatTextView secondTextView;

    private SingleLineInputComponentBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView iconImage, @NonNull AppCompatImageView imageView,
            @NonNull ProgressBar progressBar, @NonNull SingleLineInput input,
            @NonNull AppCompatTextView firstTextView, @NonNull AppCompatTextView secondTextView) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.input = input;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleLineInputComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, inflate returns the new root rather than parent, while parent
        // still lets the root's layout attributes resolve.
        View root = inflater.inflate(R.layout.single_line_input_component, parent, false);
        // When attachToParent is true, a null parent fails here, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attaching precedes bind, so if bind throws, the view is already in parent.
        return bind(root);
    }

    @NonNull
    public static SingleLineInputComponentBinding bind(@NonNull View rootView) {
        // Set before every lookup, so after a break it names the view that was missing.
        int id;
        // Only the return inside leaves this block normally; any break jumps to the lines after it
        // that build the error.
        missingId: {
            id = R.id.icon_image;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.image_view;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // If both image views resolve but progress_bar does not, the break leaves id at
            // R.id.progress_bar and the input and text views are not searched.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.input;
            SingleLineInput input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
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

            // rootView must be a ConstraintLayout for this cast to succeed.
            return new SingleLineInputComponentBinding((ConstraintLayout) rootView, iconImage,
                    imageView, progressBar, input, firstTextView, secondTextView);
        }
        // getResourceName gives the package:type/entry name for the message; an unknown id throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
