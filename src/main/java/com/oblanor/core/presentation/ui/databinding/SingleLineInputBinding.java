/*
 * Binds the single_line_input layout, a LinearLayoutCompat root with a TextInputLayout and a
 * TextInputEditText among its descendants. inflate builds the tree and passes its root to bind,
 * which finds both children by id, throws naming the first one missing, and otherwise builds the
 * binding through the private constructor.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.oblanor.core.presentation.ui.R;

public final class SingleLineInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final TextInputEditText editText;

    @NonNull
    public final TextInputLayout inputLayout;

    private SingleLineInputBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TextInputEditText editText, @NonNull TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.editText = editText;
        this.inputLayout = inputLayout;
    }

    /**
     * Declared as View although the root is a LinearLayoutCompat, so callers needing the layout
     * type must cast.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleLineInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_line_input, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleLineInputBinding bind(@NonNull View rootView) {
        // Holds the latest looked-up id; if edit_text is absent, the break leaves it at
        // R.id.edit_text and input_layout is never searched.
        int id;
        missingId: {
            id = R.id.edit_text;
            TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            // Requires rootView to be a LinearLayoutCompat, or the cast throws ClassCastException.
            return new SingleLineInputBinding((LinearLayoutCompat) rootView, editText, inputLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
