/*
 * Binds the thumb item layout, a ConstraintLayout holding two required text views. inflate creates
 * the tree from R.layout.thumb_item and calls bind. bind finds left_label_text, then
 * right_label_text, and throws a NullPointerException naming the first one missing.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.R;

public final class ThumbItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView leftLabelText;

    @NonNull
    public final AppCompatTextView rightLabelText;

    private ThumbItemBinding(@NonNull ConstraintLayout rootView,
        @NonNull AppCompatTextView leftLabelText, @NonNull AppCompatTextView rightLabelText) {
        this.rootView = rootView;
        this.leftLabelText = leftLabelText;
        this.rightLabelText = rightLabelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThumbItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added to parent only when asked; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.thumb_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThumbItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one can be reported.
        int id;
        // Both lookups share one exit: a break leaves id at the failed lookup for the error
        // message after the block.
        missingId: {
            id = R.id.left_label_text;
            AppCompatTextView leftLabelText = ViewBindings.findChildViewById(rootView, id);
            if (leftLabelText == null) {
                break missingId;
            }

            id = R.id.right_label_text;
            AppCompatTextView rightLabelText = ViewBindings.findChildViewById(rootView, id);
            if (rightLabelText == null) {
                break missingId;
            }

            // The root cast runs after both labels were found, so a wrong root type throws
            // ClassCastException only here.
            return new ThumbItemBinding((ConstraintLayout) rootView, leftLabelText, rightLabelText);
        }
        // For example, if both labels are missing, left_label_text is named because it is checked
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
