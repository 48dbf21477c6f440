/*
 * Exposes the views of the radio_button_component layout, among them a ChipGroup, a RadioGroup and
 * two SingleLineInput views, as typed final fields. inflate builds the tree and hands its root to
 * bind; bind looks up the seven required children by id in the order the fields are declared. It
 * stops at the first absent one with a NullPointerException naming it, and otherwise calls the
 * private constructor.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.oblanor.core.presentation.ui.R;
import com.oblanor.core.presentation.ui.viewcomponents.custom.SingleLineInput;

public final class RadioButtonComponentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ChipGroup chipGroup;

    /**
     * Looked up by R.id.first_input, while secondInput uses R.id.second_input; the two share a
     * type, so only their ids keep them apart.
     */
    @NonNull
    public final SingleLineInput firstInput;

    @NonNull
    public final SingleLineInput secondInput;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final AppCompatTextView firstTextView;

    @NonNull
    public final AppCompatTextView secondTextView;

    private RadioButtonComponentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ChipGroup chipGroup, @NonNull SingleLineInput firstInput,
            @NonNull SingleLineInput secondInput, @NonNull AppCompatImageView imageView,
            @NonNull RadioGroup radioGroup, @NonNull AppCompatTextView firstTextView,
            @NonNull AppCompatTextView secondTextView) {
        this.rootView = rootView;
        this.chipGroup = chipGroup;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.imageView = imageView;
        this.radioGroup = radioGroup;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioButtonComponentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach set to false makes inflate return the inflated root instead of parent, while
        // parent still lets the root's layout attributes resolve.
        View root = inflater.inflate(R.layout.radio_button_component, parent, false);
        // A null parent with attachToParent true fails here, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        // The view is already in parent when bind runs, so a failed bind leaves it there.
        return bind(root);
    }

    @NonNull
    public static RadioButtonComponentBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so the error path knows which id was missing.
        int id;
        // The block is left only by the return or by a break, so the lines after it run only after
        // a failed lookup.
        missingId: {
            id = R.id.chip_group;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = R.id.first_input;
            SingleLineInput firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = R.id.second_input;
            SingleLineInput secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            // If chip_group and both inputs resolve but image_view does not, the break leaves id
            // at R.id.image_view, and radio_group and the text views are never searched.
            id = R.id.image_view;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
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

            // rootView must itself be a ConstraintLayout for this cast to succeed.
            return new RadioButtonComponentBinding((ConstraintLayout) rootView, chipGroup,
                    firstInput, secondInput, imageView, radioGroup, firstTextView, secondTextView);
        }
        // getResourceName supplies the readable package:type/entry name; an id these resources
        // lack throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
