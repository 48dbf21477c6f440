/*
 * Drives the scan overlay's help screens: an optional introduction dialog, a paged onboarding
 * walkthrough with skip, back, next and done buttons, and a help tooltip shown on touch.
 * setupOnboarding must run first, because it stores the strings, resources, root view and
 * activity, and picks texts and images by recognition mode; when onboarding is enabled it also
 * builds the tooltip and the pages. Showing a window reports to the attached presenter, and
 * closing it reports again. A disabled introduction is reported as refused instead. On a
 * configuration change, an open dialog and a visible pager are torn down and rebuilt, and the
 * pager's page is restored.
 */
package com.microblink.blinkid.fragment.overlay.blinkid.reticleui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.microblink.blinkid.fragment.overlay.TooltipManager;
import com.microblink.blinkid.fragment.overlay.components.onboarding.OnboardingPagerAdapter;
import com.microblink.blinkid.fragment.overlay.components.onboarding.OnboardingPresenter;
import com.microblink.blinkid.fragment.overlay.components.onboarding.OnboardingView;
import com.microblink.blinkid.fragment.overlay.reticle.PageIndicatorView;
import com.microblink.blinkid.fragment.overlay.reticle.TouchInterceptRelativeLayout;
import com.microblink.blinkid.library.R;
import com.microblink.blinkid.resources.Layouts;

public class BlinkIdDialogOnboardingView implements OnboardingView {
    @Nullable
    public OnboardingPresenter onboardingPresenter;

    @Nullable
    private View rootView;
    @Nullable
    private androidx.viewpager.widget.ViewPager viewPager;

    @Nullable
    private AlertDialog introductionDialog;
    @Nullable
    private androidx.appcompat.app.AppCompatActivity activity;

    @Nullable
    private TooltipManager tooltip;

    /**
     * Set only when setupOnboarding receives a non-null mode; otherwise the dialog shows a null
     * title.
     */
    private String introductionTitle;

    private String introductionMessage;

    /**
     * Holds one entry per pager page (three as filled by setupOnboarding), and its length sets the
     * page indicator's dot count.
     */
    private String[] onboardingTitles;
    private String[] onboardingMessages;

    /**
     * Drawable resource ids that are stacked into one LayerDrawable for the introduction image.
     */
    private int[] introductionImages;
    /**
     * Holds one image-id array per onboarding page, in the same order as the titles and messages.
     */
    private int[][] onboardingImages;

    private final boolean showIntroduction;

    /**
     * When false, the tooltip, pager and frame are never built, and every method that would touch
     * them checks this flag first.
     */
    private final boolean onboardingEnabled;

    @Nullable
    private ReticleOverlayResources resources;
    @Nullable
    private ReticleOverlayView.OnboardingClosedListener closedListener;

    @Nullable
    private FrameLayout onboardingFrame;
    @Nullable
    PageIndicatorView pageIndicator;

    protected ReticleOverlayStrings strings;

    /**
     * Both flags are final, so which windows exist is fixed for the life of the view.
     */
    public BlinkIdDialogOnboardingView(boolean showIntroduction, boolean onboardingEnabled) {
        new Handler(Looper.getMainLooper());
        this.showIntroduction = showIntroduction;
        this.onboardingEnabled = onboardingEnabled;
    }

    private void setupTooltip(View root, final androidx.appcompat.app.AppCompatActivity activity) {
        TextView tooltipView = root.findViewById(R.id.onboardingTooltip);
        tooltipView.setText(strings.helpTooltip);
        tooltipView.setTextAppearance(activity, resources.tooltipAppearance);
        // mutate() gives this wrapped drawable its own state, so the tint does not spread to other
        // uses of the same background resource.
        final Drawable background =
                DrawableCompat.wrap(ContextCompat.getDrawable(activity, R.drawable.mb_tooltip_background))
                .mutate();
        DrawableCompat.setTint(background,
                resources.tooltipTint);
        tooltipView.setBackground(background);
        tooltip = new TooltipManager(tooltipView, 3000);

        TouchInterceptRelativeLayout touchView = root.findViewById(R.id.touchInterceptView);
        // Any touch on the intercept layout shows the tooltip.
        touchView.setTouchListener(this::showTooltip);
    }

    private void showTooltip() {
        tooltip.showTooltip();
    }

    /**
     * Inflates the onboarding layout into the frame and wires the pager, indicator and buttons. It
     * is also called again from onConfigurationChanged after the old layout is removed.
     */
    private void setupPages(View root, final androidx.appcompat.app.AppCompatActivity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        onboardingFrame = root.findViewById(R.id.onboardingFrame);
        // attachToRoot is false so that addView can insert the view at index 0, behind the frame's
        // existing children.
        onboardingFrame.addView(inflater.inflate(Layouts.onboardingLayout, (ViewGroup) root, false), 0);

        final ViewPager viewPager = root.findViewById(R.id.viewPager);
        this.viewPager = viewPager;
        pageIndicator = root.findViewById(R.id.pageIndicator);
        // Requires onboardingTitles to be filled, which only happens when setupOnboarding was
        // given a non-null mode.
        pageIndicator.setup(resources.pageIndicatorColor, onboardingTitles.length);

        final Button skipButton = root.findViewById(R.id.btnSkip);
        skipButton.setText(strings.onboardingSkipButtonText);
        skipButton.setTextAppearance(activity, resources.buttonAppearance);

        final Button backButton = root.findViewById(R.id.btnBack);
        backButton.setText(strings.onboardingBackButtonText);
        backButton.setTextAppearance(activity, resources.buttonAppearance);

        final Button nextButton = root.findViewById(R.id.btnNext);
        nextButton.setText(strings.onboardingNextButtonText);
        nextButton.setTextAppearance(activity, resources.buttonAppearance);

        final Button doneButton = root.findViewById(R.id.btnDone);
        doneButton.setText(strings.introductionDoneButton);
        doneButton.setTextAppearance(activity, resources.buttonAppearance);

        final OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(activity.getSupportFragmentManager(), onboardingTitles, onboardingMessages, onboardingImages, resources.pageTitleColor, resources.pageMessageColor, resources.pageBackgroundColor);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Button sets by position: the first page shows skip and next, the last shows back
                // and done, and middle pages show back and next. With three pages, position 1 gets
                // back and next.
                if (position == 0) {
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.GONE);
                } else if (position == adapter.getCount() - 1 ) {
                    skipButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                } else {
                    skipButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                }
                pageIndicator.setActivePage(position);
                pageIndicator.invalidate();
                // An accessibility event is sent from the layout only when it does not already
                // hold focus.
                if (!root.findViewById(R.id.onboardingLinearLayout).hasFocus()) {
                    root.findViewById(R.id.onboardingLinearLayout).sendAccessibilityEvent(8);
                }
                }
        });
        skipButton.setOnClickListener(this::onSkipClicked);
        backButton.setOnClickListener(this::goToPreviousPage);
        nextButton.setOnClickListener(v -> goToNextPage(adapter, v));
        doneButton.setOnClickListener(this::onDoneClicked);
    }

    private void goToPreviousPage(View v) {
        // Clamped at zero, so pressing back on the first page leaves the pager there.
        viewPager.setCurrentItem(Math.max(0, viewPager.getCurrentItem() - 1), true);
    }

    private void goToNextPage(PagerAdapter adapter, View v) {
        // The modulo wraps the index; with three pages, moving on from page 2 gives (2+1)%3 = 0.
        // Next is hidden on the last page, so the wrap is not normally reached by a click.
        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
    }

    /**
     * Only the presenter is told here; the closed listener is notified only by skip and done.
     */
    private void onIntroductionConfirmed(DialogInterface di, int which) {
        // user acknowledged that he read the introduction
        if (onboardingPresenter != null) {
            onboardingPresenter.overlayWindowClosed();
        }
    }

    /**
     * Skip and done do the same work: hide the frame, then notify the presenter and the listener.
     * There is no null check, so a presenter must already be attached.
     */
    private void onSkipClicked(View v) {
        onboardingFrame.setVisibility(View.GONE);
        onboardingPresenter.overlayWindowClosed();
        if (closedListener != null) {
            closedListener.onOnboardingClosed();
        }
    }

    private void onDoneClicked(View v) {
        onboardingFrame.setVisibility(View.GONE);
        onboardingPresenter.overlayWindowClosed();
        if (closedListener != null) {
            closedListener.onOnboardingClosed();
        }
    }

    @Override
    public void attachPresenter(OnboardingPresenter onboardingPresenter) {
        this.onboardingPresenter = onboardingPresenter;
    }

    @Override
    public void cancelDelayedTooltip() {
        // The tooltip exists only when onboarding is enabled, so this check keeps it from being
        // touched when it was never built.
        if (onboardingEnabled) {
            tooltip.hideTooltip();
            tooltip.cancelDelayedTooltip();
        }
    }

    /**
     * The presenter must be attached. A dialog that is showing is dismissed and rebuilt with its
     * own context, giving the presenter a closed/displayed pair.
     */
    public void onConfigurationChanged() {
        if (showIntroduction) {
            if (introductionDialog != null && introductionDialog.isShowing()) {
                introductionDialog.dismiss();
                onboardingPresenter.overlayWindowClosed();
                showIntroductionDialog(introductionDialog.getContext());
            }
        }
        if (onboardingEnabled) {
            // Visibility and page are captured before the rebuild, because setupPages replaces the
            // pager and its adapter.
            int visibility = onboardingFrame.getVisibility();
            int pageItem = viewPager.getCurrentItem();
            // Removes the previously inflated layout so the frame does not end up holding two
            // copies after setupPages adds a new one.
            onboardingFrame.removeView(rootView.findViewById(R.id.onboarding));
            if (visibility == View.VISIBLE) {
                // Closed is reported before showOnboarding reports displayed again, so the
                // presenter sees balanced pairs.
                onboardingPresenter.overlayWindowClosed();
            }
            setupPages(rootView, activity);
            if (visibility == View.VISIBLE) {
                showOnboarding();
                // showOnboarding resets to page 0, so the saved page has to be set afterwards.
                viewPager.setCurrentItem(pageItem);
            }
        }
    }

    /**
     * Initializes the visual contents of the onboarding dialog
     */
    public void setupOnboarding(View rootView, final androidx.appcompat.app.AppCompatActivity activity, ReticleOverlayResources resources, ReticleOverlayStrings strings, ScanRecognitionMode mode, ReticleOverlayView.OnboardingClosedListener closedListener) {
        this.strings = strings;
        this.resources = resources;
        this.rootView = rootView;
        this.activity = activity;
        this.closedListener = closedListener;

        // With a null mode, every text and image field stays unset. Any mode other than Mrz or
        // Barcode falls back to the ID resources.
        if (mode != null) {
            OnboardingResourcesCreator onboardingResourcesCreator = OnboardingResourcesCreator.ID;
            if (mode == ScanRecognitionMode.Mrz) {
                onboardingResourcesCreator = OnboardingResourcesCreator.MRZ;
            } else if (mode == ScanRecognitionMode.Barcode) {
                onboardingResourcesCreator = OnboardingResourcesCreator.BARCODE;
            }

            introductionImages = onboardingResourcesCreator.introductionImage;
            // Exactly three pages are built, in order from the first to the third page resources.
            onboardingImages = new int[][] { onboardingResourcesCreator.firstOnboardingImage,
                                             onboardingResourcesCreator.secondOnboardingImage,
                                             onboardingResourcesCreator.thirdOnboardingImage };

            introductionTitle = activity.getResources().getString(onboardingResourcesCreator.introductionTitle);
            introductionMessage = activity.getResources().getString(onboardingResourcesCreator.introductionMessage);

            onboardingTitles = new String[] { activity.getResources().getString(onboardingResourcesCreator.onboardingTitles[0]), activity.getResources().getString(onboardingResourcesCreator.onboardingTitles[1]), activity.getResources().getString(onboardingResourcesCreator.onboardingTitles[2]) } ;
            onboardingMessages = new String[] { activity.getResources().getString(onboardingResourcesCreator.onboardingMessages[0]), activity.getResources().getString(onboardingResourcesCreator.onboardingMessages[1]), activity.getResources().getString(onboardingResourcesCreator.onboardingMessages[2])};

        }

        // This comes after the fields above are stored, because both setup methods read strings,
        // resources and the page arrays.
        if (onboardingEnabled) {
            setupTooltip(rootView, activity);
            setupPages(rootView, activity);
        }
    }

    @Override
    public void showIntroductionDialog(final Context context) {
        // Reports a refusal instead of a display, so the presenter still learns that no window
        // opened.
        if (!showIntroduction) {
            if (onboardingPresenter != null) {
                onboardingPresenter.overlayWindowRefused();
            }
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the AlertDialog hosts the view through setView.
        View view = inflater.inflate(Layouts.introductionLayout, null);
        TextView titleView = view.findViewById(R.id.instructionsTitle);
        titleView.setText(introductionTitle);
        titleView.setTextAppearance(context, resources.introductionTitleAppearance);
        TextView messageView = view.findViewById(R.id.instructionsMessage);
        messageView.setText(introductionMessage);
        messageView.setTextAppearance(context, resources.introductionMessageAppearance);
        ImageView imageView = view.findViewById(R.id.instructionsImage);
        // If no images were set, the image view is still made visible but left empty.
        // LayerDrawable draws the first id at the bottom of the stack.
        if (introductionImages != null) {
            Drawable[] drawables = new Drawable[introductionImages.length];
            for (int i = 0; i < drawables.length; i++) {
                drawables[i] = AppCompatResources.getDrawable(inflater.getContext(), introductionImages[i]);
            }
            imageView.setImageDrawable(new LayerDrawable(drawables));
        }
        imageView.setVisibility(View.VISIBLE);
        introductionDialog = new AlertDialog.Builder(context, R.style.MBIntroductionDialog)
                .setView(view)
                .setPositiveButton(strings.introductionDoneButton, this::onIntroductionConfirmed)
                .setCancelable(false)
                .create();

        // Displayed is reported before show(); confirming later reports closed through
        // onIntroductionConfirmed.
        if (onboardingPresenter != null) {
            onboardingPresenter.overlayWindowDisplayed();
        }

        introductionDialog.show();

        // The button is looked up only after show(), since AlertDialog creates its buttons when it
        // is shown. The null check skips styling if no button exists.
        TextView doneButton = introductionDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (doneButton != null) {
            doneButton.setTextAppearance(context, resources.introductionButtonAppearance);
        }

        View decorView = introductionDialog.getWindow().getDecorView();
        // PorterDuff SRC replaces the window background's pixels entirely with the configured
        // color.
        decorView.getBackground().setColorFilter(resources.introductionBackgroundColor, PorterDuff.Mode.SRC);
    }

    @Override
    public void showOnboarding() {
        if (onboardingEnabled) {
            onboardingFrame.setVisibility(View.VISIBLE);
            // Each time onboarding is shown it starts at the first page, with no animation.
            viewPager.setCurrentItem(0, false);
            if (onboardingPresenter != null) {
                onboardingPresenter.overlayWindowDisplayed();
            }
        }
    }

    @Override
    public void showOnboardingTooltipDelayed(long millisecondsDelay, boolean animate) {
        // Delay and animation are passed straight to the tooltip manager; nothing happens when
        // onboarding is disabled.
        if (onboardingEnabled) {
            tooltip.showTooltipDelayed(millisecondsDelay, animate);
        }
    }
}
