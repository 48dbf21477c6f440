package com.garneren.mobile.android.ui.base.components;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.garneren.mobile.android.ui.base.R;
import com.garneren.mobile.android.ui.base.util.helpers.transformation.Coordinate;
import com.garneren.mobile.android.ui.base.util.helpers.transformation.LinearTransformationHelper;
import com.garneren.mobile.android.ui.base.util.helpers.transformation.TextColorLinearTransformationHelper;
import com.garneren.mobile.android.ui.base.util.interfaces.AnimatedLayoutAnimator;

/**
 * This class allows for smooth transitions between two elements
 * It uses an arbitrary progress value from 0 to 1 to contoll the animation timing, which means we have full control and leave it up to the callers of the animation to decide how long it should take
 * and what type of motion curve it may have (e.g. linear, accelerate or decelerate)
 *
 * At the moment it handles this type of change:
 * - Translation of a viewpoint
 * - Size between the two views
 * - Height / width between the two views
 * - Typeface between the two views
 * - Text color between the two views
 *
 * Usage: make sure you fill in the parameters and start the animation by setting setAnimationProgress to 0 beofre displaying / interacting with this UI
 * Then you can gradually update setAnimationProgress until it reaches 1
 */

public class TransformTextView extends AppCompatTextView implements AnimatedLayoutAnimator {

    /**
     * Maps a progress value to a screen coordinate. The start point is the caller's offset, and
     * the end point is the target's screen position shifted by the distance from the origin to the
     * anchor.
     */
    static class PositionLinearTransformationHelper {

        private final LinearTransformationHelper xHelper;
        private final LinearTransformationHelper yHelper;
        private final TimeInterpolator interpolator;

        PositionLinearTransformationHelper(@Nullable View originView, @Nullable View anchorView, @Nullable View targetView, @Nullable TimeInterpolator interpolator, int offsetX, int offsetY){
            this.interpolator = interpolator;
            int[] originLocation = new int[2];
            if (originView!=null){
                originView.getLocationOnScreen(originLocation);
            }
            int[] anchorViewLocation = new int[2];
            if (anchorView!=null){
                anchorView.getLocationOnScreen(anchorViewLocation);
            }

            int[] targetViewLocation = new int[2];
            if (targetView!=null){
                targetView.getLocationOnScreen(targetViewLocation);
            }
            // Example: target at x=300, anchor at x=120 and origin at x=20 give 300 - (120 - 20) =
            // 200. With no anchor, the target's raw screen position is the end point. A null
            // origin or target leaves its location at {0, 0}.
            int targetOffsetX = anchorView != null? targetViewLocation[0] - (anchorViewLocation[0]- originLocation[0]):targetViewLocation[0];
            int targetOffsetY = anchorView != null? targetViewLocation[1] - (anchorViewLocation[1]- originLocation[1]):targetViewLocation[1];

            xHelper = new LinearTransformationHelper(offsetX,targetOffsetX );
            yHelper = new LinearTransformationHelper(offsetY,targetOffsetY);
        }

        public Coordinate getCoordinate(float progress){
            // With no interpolator, the adjusted progress equals the raw progress.
            float adjustedProgress = interpolator!=null?interpolator.getInterpolation(progress):progress;
            return new Coordinate(xHelper.interpolate(adjustedProgress),yHelper.interpolate(adjustedProgress));
        }

    }

    private PositionLinearTransformationHelper positionHelper;
    /**
     * Filled once by the pre-draw listener. setAnimationProgress subtracts it whenever
     * positionHelper exists, so syncWithTarget must not run before that listener has fired.
     */
    private int[] parentLocation;

    private TextColorLinearTransformationHelper colorHelper;

    private TextView sourceView = null;
    private TextView targetView = null;

    private LinearTransformationHelper heightHelper;
    private LinearTransformationHelper widthHelper;
    private LinearTransformationHelper scaleHelper;
    private LinearTransformationHelper typefaceHelper;
    private float progress = 0;
    private final int anchorViewId;
    private final int locationViewId;
    /**
     * -1 means the attribute was not set. Both the source id and the target id must be set, or no
     * listener is added and no sync happens.
     */
    private int sourceViewId = -1;
    private int targetViewId = -1;
    /**
     * 1 selects accelerate, 2 selects decelerate, and any other value is linear.
     */
    private int animationType = 0;

    private View.OnLayoutChangeListener layoutChangeListener = null;

    private int offsetX =0;
    private int offsetY = 0;

    public TransformTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformTextView(@NonNull Context context) {
        this(context, null);
    }

    public TransformTextView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.J3, 0, 0);
        // The final ids must be assigned inside the try block. The finally block recycles the
        // TypedArray even if reading an attribute throws.
        try {
            anchorViewId = a.getResourceId(R.styleable.K3,-1);
            sourceViewId = a.getResourceId(R.styleable.L3,-1);
            locationViewId = a.getResourceId(R.styleable.M3,-1);
            targetViewId = a.getResourceId(R.styleable.N3, -1);
            animationType = a.getInt(R.styleable.O3,0);
        } finally {
            a.recycle();
        }

        // This runs after the ids are read, because the listener is only registered when both the
        // source id and the target id are set.
        addPreDrawListener();
    }

    /**
     * Initializes the transformation helpers when the target view data is available
     */
    private void initHelpers(@Nullable View anchorView, @Nullable View locationView){

        // Configure different interpolators depending on the animation timing
        BaseInterpolator interpolator;

        // The interpolator only shapes the position; scale, size, typeface and color follow the
        // raw progress.
        if (animationType==1){
            interpolator = new AccelerateInterpolator();
        } else if (animationType==2){
            interpolator = new DecelerateInterpolator();
        } else {
            interpolator = null;
        }

        positionHelper = new PositionLinearTransformationHelper(anchorView, locationView, targetView, interpolator, offsetX, offsetY);

        // These capture the sizes at this moment. When the target changes layout, the listener
        // calls syncWithTarget, which rebuilds them.
        heightHelper = new LinearTransformationHelper(sourceView.getHeight(),targetView.getHeight());
        widthHelper = new LinearTransformationHelper(sourceView.getWidth(),targetView.getWidth());

        // Scale runs from 1 to the ratio of the text sizes, so a 16px source and a 24px target end
        // at 1.5. A source text size of 0 makes the ratio non-finite.
        scaleHelper = new LinearTransformationHelper(1, targetView.getTextSize()/ sourceView.getTextSize());

        // Runs from 0 to 1 so that setAnimationProgress can switch the typeface at the halfway
        // point.
        typefaceHelper = new LinearTransformationHelper(0, 1);

        colorHelper = new TextColorLinearTransformationHelper(sourceView,targetView);

        //New helpers, recompute the state
        setAnimationProgress(progress);
    }

    /**
     * @param v The view that triggered the event
     * @param left The new left
     * @param top The new top
     * @param right The new right
     * @param bottom The new bottom
     * @param oldLeft The old left
     * @param oldTop The old top
     * @param oldRight The old right
     * @param oldBottom The old bottom
     *
     * This causes a layout and helper update when the layout happens
     */
    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
        // Every layout change of the target rebuilds the helpers and reapplies the current
        // progress.
        syncWithTarget();
    }

    public void syncWithTarget() {
        // Without both ids there is nothing to sync, and the listener below is never attached.
        if (sourceViewId == -1 || targetViewId == -1) return;

        View root = getRootView();
        View locationView = root.findViewById(locationViewId);
        targetView = root.findViewById(targetViewId);

        // The listener is stored so that repeated syncs attach it only once instead of stacking a
        // new one on each call.
        if (layoutChangeListener==null) {
            layoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            targetView.addOnLayoutChangeListener(layoutChangeListener);
        }

        ViewGroup.LayoutParams params = getLayoutParams();

        //Sync the size
        params.height = sourceView.getHeight();
        params.width = sourceView.getWidth();

        setLayoutParams(params);

        // The target gets the source text so its end size is measured for the same string. A
        // relayout of the target caused by this runs the sync again through the listener.
        setText(sourceView.getText());
        targetView.setText(sourceView.getText());

        // In the layout editor both views stay visible.
        if (!isInEditMode()) {
            // Set them invisible, this can throw off the measurements afterwards
            sourceView.setVisibility(INVISIBLE);
            targetView.setVisibility(INVISIBLE);
        }

        // Make sure the pivot is on the anchor point
        setPivotX(0);
        setPivotY(0);

        // Copy the text color and size
        setTextColor(sourceView.getTextColors());
        setTextIsSelectable(sourceView.isTextSelectable());

        // getTextSize returns pixels, so the unit must be pixels; the default unit would convert
        // the value a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sourceView.getTextSize());

        // The parent is passed as the origin of the position helper.
        initHelpers((View)getParent(), locationView);
    }

    public void addPreDrawListener(){
        // This uses the same guard as syncWithTarget, so without both ids no listener is
        // registered.
        if (sourceViewId == -1 || targetViewId == -1) return;

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so this setup runs only on the first frame.
                getViewTreeObserver().removeOnPreDrawListener(this);

                View root = getRootView();
                View anchorView = root.findViewById(anchorViewId);
                sourceView = root.findViewById(sourceViewId);
                // The parent's screen location is read once here and reused on every progress
                // update.
                parentLocation = new int[2];
                (((View)getParent())).getLocationOnScreen(parentLocation);
                int[] anchorViewLocation = new int[2];
                if (anchorView!=null){
                    anchorView.getLocationOnScreen(anchorViewLocation);
                }
                int[] sourceViewLocation = new int[2];
                if (sourceView!=null){
                    sourceView.getLocationOnScreen(sourceViewLocation);
                }
                // Example: source at x=150, anchor at x=100 and parent at x=40 give 150 - (100 -
                // 40) = 90. With no anchor, the source's raw screen position is used.
                offsetX = sourceViewLocation[0]-(anchorView != null?(anchorViewLocation[0]-parentLocation[0]):0);
                offsetY = sourceViewLocation[1]-(anchorView != null?(anchorViewLocation[1]-parentLocation[1]):0);
                syncWithTarget();
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    /**
     * This is the main method for this class. We use it to set a progress between 0 and 1 (1 being the final view state) to update the view to a state between states a certain percentage into the full animation
     * This allows us to present the animation as:
     * - Linear
     * - Accelerated
     * - Decelerated
     *
     * We can also change positions between multiple frames, as long as we keep calling this method
     *
     * @param progress The linear progress of the full animation, value from 0 to 1
     */
    @Override
    public void setAnimationProgress(float progress) {
        // The progress is stored so that initHelpers can reapply it when the helpers are rebuilt.
        this.progress = progress;

        // Scale is applied before the size, because the size step divides by getScaleX/getScaleY.
        if (scaleHelper != null){
            float scale = scaleHelper.interpolate(progress);
            setScaleX(scale);
            setScaleY(scale);
        }

        if (positionHelper != null){
            Coordinate position = positionHelper.getCoordinate(progress);
            // Subtracting the parent's screen position turns a screen coordinate into a
            // parent-relative one: screen x=200 with the parent at x=40 gives 160.
            setX(position.getX()-parentLocation[0]);
            setY(position.getY()-parentLocation[1]);
        }

        if (heightHelper !=null && widthHelper!=null) {
            ViewGroup.LayoutParams params = getLayoutParams();

            // Dividing by the scale keeps the on-screen size equal to the interpolated size: 200px
            // at scale 2 gives layout params of 100px.
            params.height = (int) (heightHelper.interpolate(progress)/getScaleY());
            params.width = (int) (widthHelper.interpolate(progress)/getScaleX());
            setLayoutParams(params);
        }

        if (typefaceHelper != null){
            float typeFaceStyle = typefaceHelper.interpolate(progress);
            // The typeface cannot blend, so it switches from source to target once progress passes
            // 0.5.
            if (typeFaceStyle<0.5f){
                setTypeface(sourceView.getTypeface());
            } else {
                setTypeface(targetView.getTypeface());
            }
        }

        if (colorHelper!=null){
            setTextColor(colorHelper.blendColor(progress));
        }
    }
}
