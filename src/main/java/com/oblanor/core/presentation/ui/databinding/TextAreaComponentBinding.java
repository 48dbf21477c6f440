/*
 * Gives typed access to the five required child views of the text-area layout, which has a
 * ConstraintLayout root. inflate builds the tree from R.layout.text_area_component and passes the
 * root to bind. bind finds each child in order and throws a NullPointerException naming the first
 * missing id, so only a fully resolved binding is ever returned.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.oblanor.core.presentation.ui.R;

/**
 * Binds R.layout.text_area_component: a text input, its TextInputLayout, an icon, a title and one label, all
 * required.
 */
public final class TextAreaComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The edit text and its TextInputLayout come from separate id lookups; neither reference is
     * derived from the other.
     */
    @NonNull
    public final TextInputEditText inputEditText;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final AppCompatTextView lowLabelText;

    @NonNull
    public final AppCompatTextView titleText;

    private TextAreaComponentBinding(@NonNull ConstraintLayout rootView,
        @NonNull TextInputEditText inputEditText, @NonNull AppCompatImageView iconImage,
        @NonNull TextInputLayout inputLayout, @NonNull AppCompatTextView lowLabelText,
        @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.inputEditText = inputEditText;
        this.iconImage = iconImage;
        this.inputLayout = inputLayout;
        this.lowLabelText = lowLabelText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextAreaComponentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is added to parent only after unattached inflation; with attachToParent true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.text_area_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextAreaComponentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one can be reported.
        int id;
        // Lookups run in the order input_edit_text, icon_image, input_layout, low_label_text,
        // title_text. That order decides which id is named when several views are missing.
        missingId: {
            id = R.id.input_edit_text;
            // findChildViewById matches at any depth below rootView's children, so the edit text
            // is found wherever it is nested in the tree.
            TextInputEditText inputEditText = ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) {
                break missingId;
            }

            id = R.id.icon_image;
            AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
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

            // The root is cast only after every child was found, so a non-ConstraintLayout root
            // throws ClassCastException at this point.
            return new TextAreaComponentBinding((ConstraintLayout) rootView, inputEditText,
                iconImage, inputLayout, lowLabelText, titleText);
        }
        // For example, if only title_text is absent, the four earlier lookups pass and the last
        // one breaks out with id set to title_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
