/*
 * Connects the inflated translations dialog layout to typed fields. inflate turns the layout into
 * a view tree and hands it to bind. bind looks up each required child by id and builds the
 * binding, or throws naming the first id it could not find. Callers then reach the radio group,
 * the apply button and the notice through the public fields, and the top of the tree through
 * getRoot.
 */
package com.oblanor.full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.full.R;

/**
 * Binds R.layout.translations_dialog: the language choices, the apply button and the notice shown
 * when the form has no translations.
 */
public final class TranslationsDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final AppCompatButton btnApplyLanguage;

    @NonNull
    public final AppCompatTextView tvNoTranslationsAvailable;

    /**
     * Private, so every instance comes from bind, after all three children have been found.
     */
    private TranslationsDialogBinding(@NonNull ConstraintLayout rootView, @NonNull RadioGroup radioGroup,
            @NonNull AppCompatButton btnApplyLanguage, @NonNull AppCompatTextView tvNoTranslationsAvailable) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
        this.btnApplyLanguage = btnApplyLanguage;
        this.tvNoTranslationsAvailable = tvNoTranslationsAvailable;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TranslationsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved against any container, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TranslationsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching and adds the root afterwards when asked. The parent is
        // used only to work out layout params, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.translations_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TranslationsDialogBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so after a break it names the view that was missing.
        int id;
        // Each failed lookup breaks out to the throw below. Reaching the return means the radio
        // group, the button and the notice were all found, and the first missing one in that order
        // is the one reported.
        missingId: {
            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.btn_apply_language;
            AppCompatButton btnApplyLanguage = ViewBindings.findChildViewById(rootView, id);
            if (btnApplyLanguage == null) {
                break missingId;
            }

            id = R.id.tv_no_translations_available;
            AppCompatTextView tvNoTranslationsAvailable = ViewBindings.findChildViewById(rootView, id);
            if (tvNoTranslationsAvailable == null) {
                break missingId;
            }

            // The cast needs the root to be a ConstraintLayout; any other root type throws
            // ClassCastException here.
            return new TranslationsDialogBinding((ConstraintLayout) rootView, radioGroup, btnApplyLanguage,
                    tvNoTranslationsAvailable);
        }
        // getResourceName gives the full "package:id/name" form, for example ending in
        // ":id/radio_group".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
