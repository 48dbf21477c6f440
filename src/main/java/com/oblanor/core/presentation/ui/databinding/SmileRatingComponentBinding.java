/*
 * Wraps an inflated smile-rating layout and holds typed references to its fifteen required child
 * views, so callers avoid repeated lookups. inflate builds the view tree from
 * R.layout.smile_rating_component and hands the root to bind. bind can also be called directly on
 * a root inflated elsewhere. bind looks up each child by id in a fixed order, stops at the first
 * one it cannot find, and throws a NullPointerException naming that id. A binding therefore exists
 * only when every field is non-null, and getRoot returns the root cast to ConstraintLayout.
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

public final class SmileRatingComponentBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same object that was passed to
     * bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field is assigned once, in the private constructor. Only bind calls that
     * constructor, and it first checks every lookup for null, so no field ever holds null.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final ConstraintLayout ratingLayout;

    @NonNull
    public final AppCompatImageView smileImageOne;

    @NonNull
    public final AppCompatImageView smileImageTwo;

    @NonNull
    public final AppCompatImageView smileImageThree;

    @NonNull
    public final AppCompatImageView smileImageFour;

    @NonNull
    public final AppCompatImageView smileImageFive;

    @NonNull
    public final AppCompatImageView smileImageSix;

    /**
     * The assignment from findChildViewById inserts a cast to LabelTextViewComponent, so a
     * label_component view of another class throws ClassCastException there instead of the
     * missing-view error.
     */
    @NonNull
    public final LabelTextViewComponent labelComponent;

    @NonNull
    public final LinearLayoutCompat smileContainer;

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

    private SmileRatingComponentBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout headerLayout,
        @NonNull ConstraintLayout ratingLayout,
        @NonNull AppCompatImageView smileImageOne,
        @NonNull AppCompatImageView smileImageTwo,
        @NonNull AppCompatImageView smileImageThree,
        @NonNull AppCompatImageView smileImageFour,
        @NonNull AppCompatImageView smileImageFive,
        @NonNull AppCompatImageView smileImageSix,
        @NonNull LabelTextViewComponent labelComponent,
        @NonNull LinearLayoutCompat smileContainer,
        @NonNull AppCompatTextView lowLabelText,
        @NonNull AppCompatTextView midLabelText,
        @NonNull AppCompatTextView highLabelText,
        @NonNull AppCompatTextView titleText,
        @NonNull View separatorView
    ) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.ratingLayout = ratingLayout;
        this.smileImageOne = smileImageOne;
        this.smileImageTwo = smileImageTwo;
        this.smileImageThree = smileImageThree;
        this.smileImageFour = smileImageFour;
        this.smileImageFive = smileImageFive;
        this.smileImageSix = smileImageSix;
        this.labelComponent = labelComponent;
        this.smileContainer = smileContainer;
        this.lowLabelText = lowLabelText;
        this.midLabelText = midLabelText;
        this.highLabelText = highLabelText;
        this.titleText = titleText;
        this.separatorView = separatorView;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmileRatingComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view afterwards, so parent still
        // supplies layout params when given. When attachToParent is true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(R.layout.smile_rating_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated root whether or not it was attached.
        return bind(root);
    }

    /**
     * Inflates nothing; it only finds children under an existing root, so rootView must be the
     * root of this layout or of an equivalent tree. Each call does fresh lookups and returns a new
     * binding.
     */
    @NonNull
    public static SmileRatingComponentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the first missing one can be reported.
        int id;
        // The labeled block lets any failed lookup jump straight to the error code after it with
        // one break, instead of nesting fifteen ifs. The label and the String local after the
        // block share a name, which Java allows because labels have their own namespace.
        missingId: {
            id = R.id.header_layout;
            // ViewBindings.findChildViewById searches at any depth below rootView's children and
            // never matches rootView itself. If rootView is not a ViewGroup, every lookup returns
            // null and header_layout, checked first, is the id reported.
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.rating_layout;
            ConstraintLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
            if (ratingLayout == null) {
                break missingId;
            }

            id = R.id.smile_image_one;
            AppCompatImageView smileImageOne = ViewBindings.findChildViewById(rootView, id);
            if (smileImageOne == null) {
                break missingId;
            }

            id = R.id.smile_image_two;
            AppCompatImageView smileImageTwo = ViewBindings.findChildViewById(rootView, id);
            if (smileImageTwo == null) {
                break missingId;
            }

            id = R.id.smile_image_three;
            AppCompatImageView smileImageThree = ViewBindings.findChildViewById(rootView, id);
            if (smileImageThree == null) {
                break missingId;
            }

            id = R.id.smile_image_four;
            AppCompatImageView smileImageFour = ViewBindings.findChildViewById(rootView, id);
            if (smileImageFour == null) {
                break missingId;
            }

            id = R.id.smile_image_five;
            AppCompatImageView smileImageFive = ViewBindings.findChildViewById(rootView, id);
            if (smileImageFive == null) {
                break missingId;
            }

            id = R.id.smile_image_six;
            AppCompatImageView smileImageSix = ViewBindings.findChildViewById(rootView, id);
            if (smileImageSix == null) {
                break missingId;
            }

            id = R.id.label_component;
            LabelTextViewComponent labelComponent = ViewBindings.findChildViewById(rootView, id);
            if (labelComponent == null) {
                break missingId;
            }

            id = R.id.smile_container;
            LinearLayoutCompat smileContainer = ViewBindings.findChildViewById(rootView, id);
            if (smileContainer == null) {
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

            // Reached only when all fifteen lookups succeeded. The root cast happens last, so a
            // root that is not a ConstraintLayout fails with ClassCastException only after every
            // child was found.
            return new SmileRatingComponentBinding((ConstraintLayout) rootView, headerLayout,
                ratingLayout, smileImageOne, smileImageTwo, smileImageThree, smileImageFour,
                smileImageFive, smileImageSix, labelComponent, smileContainer, lowLabelText,
                midLabelText, highLabelText, titleText, separatorView);
      }
      // Reached only through a break, with id left at the failed lookup. For example, if both
      // rating_layout and title_text are absent, rating_layout is reported because it is checked
      // earlier. getResourceName turns the int id into its package:type/entry name for the
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
