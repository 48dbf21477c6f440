/*
 * Holds typed references to the views of the form dialog layout. inflate creates the layout
 * without attaching it, adds it to the parent only when asked, and hands the root to bind. bind
 * looks up each child by id in a fixed order and stops at the first missing one, throwing with
 * that id's resource name. When all children are found, bind builds the binding with the root cast
 * to ConstraintLayout.
 */
package com.oblanor.full.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.oblanor.core.presentation.ui.viewcomponents.dotview.ToggleDotViewComponent;
import com.oblanor.full.R;

/**
 * Binds R.layout.main_form_dialog_fragment: the form sheet's header, page indicators, the
 * scrolling page content and the back/continue bar.
 */
public final class MainFormDialogFragmentBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every view field is final and set once. bind throws before construction if any view is
     * missing, so none is null.
     */
    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final AppCompatTextView tvFormTitle;

    @NonNull
    public final AppCompatImageView ivArrowBack;

    @NonNull
    public final AppCompatImageView languageButton;

    @NonNull
    public final ConstraintLayout clDotView;

    /**
     * An SDK component, found by id like the stock widgets.
     */
    @NonNull
    public final ToggleDotViewComponent oblanorDotView;

    @NonNull
    public final ProgressBar pbHorizontal;

    @NonNull
    public final NestedScrollView parentNestedScrollView;

    @NonNull
    public final LinearLayoutCompat parentLinearLayout;

    @NonNull
    public final ConstraintLayout clPageBreaker;

    @NonNull
    public final AppCompatButton btnPrevious;

    @NonNull
    public final AppCompatButton btnContinueOrSend;

    @NonNull
    public final ProgressBar awaitButton;

    @NonNull
    public final ConstraintLayout clBrandingContainer;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private MainFormDialogFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clTitle,
            @NonNull AppCompatTextView tvFormTitle,
            @NonNull AppCompatImageView ivArrowBack,
            @NonNull AppCompatImageView languageButton,
            @NonNull ConstraintLayout clDotView,
            @NonNull ToggleDotViewComponent oblanorDotView,
            @NonNull ProgressBar pbHorizontal,
            @NonNull NestedScrollView parentNestedScrollView,
            @NonNull LinearLayoutCompat parentLinearLayout,
            @NonNull ConstraintLayout clPageBreaker,
            @NonNull AppCompatButton btnPrevious,
            @NonNull AppCompatButton btnContinueOrSend,
            @NonNull ProgressBar awaitButton,
            @NonNull ConstraintLayout clBrandingContainer) {
        this.rootView = rootView;
        this.clTitle = clTitle;
        this.tvFormTitle = tvFormTitle;
        this.ivArrowBack = ivArrowBack;
        this.languageButton = languageButton;
        this.clDotView = clDotView;
        this.oblanorDotView = oblanorDotView;
        this.pbHorizontal = pbHorizontal;
        this.parentNestedScrollView = parentNestedScrollView;
        this.parentLinearLayout = parentLinearLayout;
        this.clPageBreaker = clPageBreaker;
        this.btnPrevious = btnPrevious;
        this.btnContinueOrSend = btnContinueOrSend;
        this.awaitButton = awaitButton;
        this.clBrandingContainer = clBrandingContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view that inflate created or that bind received.
        return rootView;
    }

    @NonNull
    public static MainFormDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainFormDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and attaching is done by hand below. That way bind
        // always gets the layout's own root; an attaching inflate would return the parent instead.
        View root = inflater.inflate(R.layout.main_form_dialog_fragment, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainFormDialogFragmentBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so the code after the block can name the view that was
        // missing.
        int id;
        // Any break jumps past the return to the throw, so only a complete set of views reaches
        // the constructor.
        missingId: {
            id = R.id.cl_title;
            // Searches below the root for the id and returns null when no view has it.
            ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
            if (clTitle == null) {
                break missingId;
            }

            id = R.id.tv_form_title;
            AppCompatTextView tvFormTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvFormTitle == null) {
                break missingId;
            }

            id = R.id.iv_arrow_back;
            AppCompatImageView ivArrowBack = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowBack == null) {
                break missingId;
            }

            id = R.id.language_button;
            AppCompatImageView languageButton = ViewBindings.findChildViewById(rootView, id);
            if (languageButton == null) {
                break missingId;
            }

            id = R.id.cl_dot_view;
            ConstraintLayout clDotView = ViewBindings.findChildViewById(rootView, id);
            if (clDotView == null) {
                break missingId;
            }

            id = R.id.oblanor_dot_view;
            // The result is cast at this assignment, so a view with this id but another type
            // throws ClassCastException.
            ToggleDotViewComponent oblanorDotView = ViewBindings.findChildViewById(rootView, id);
            if (oblanorDotView == null) {
                break missingId;
            }

            id = R.id.pb_horizontal;
            ProgressBar pbHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (pbHorizontal == null) {
                break missingId;
            }

            id = R.id.parent_nested_scroll_view;
            NestedScrollView parentNestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (parentNestedScrollView == null) {
                break missingId;
            }

            id = R.id.parent_linear_layout;
            LinearLayoutCompat parentLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (parentLinearLayout == null) {
                break missingId;
            }

            id = R.id.cl_page_breaker;
            ConstraintLayout clPageBreaker = ViewBindings.findChildViewById(rootView, id);
            if (clPageBreaker == null) {
                break missingId;
            }

            id = R.id.btn_previous;
            AppCompatButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevious == null) {
                break missingId;
            }

            id = R.id.btn_continue_or_send;
            AppCompatButton btnContinueOrSend = ViewBindings.findChildViewById(rootView, id);
            if (btnContinueOrSend == null) {
                break missingId;
            }

            id = R.id.await_button;
            ProgressBar awaitButton = ViewBindings.findChildViewById(rootView, id);
            if (awaitButton == null) {
                break missingId;
            }

            // Last lookup. When several views are absent, this order decides which one is
            // reported.
            id = R.id.cl_branding_container;
            ConstraintLayout clBrandingContainer = ViewBindings.findChildViewById(rootView, id);
            if (clBrandingContainer == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, even when
            // every child was found.
            return new MainFormDialogFragmentBinding((ConstraintLayout) rootView, clTitle, tvFormTitle, ivArrowBack, languageButton, clDotView, oblanorDotView, pbHorizontal, parentNestedScrollView, parentLinearLayout, clPageBreaker, btnPrevious, btnContinueOrSend, awaitButton, clBrandingContainer);
        }
        // Reached only through a break, while id still holds the first missing view's id. For an
        // absent btn_previous, the name ends in "id/btn_previous".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
