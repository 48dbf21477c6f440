/*
 * Drives the progress of a collapsible AnimatedLayout header from where the first list item sits,
 * and reserves list space around it. One item decoration pushes the first item down by the
 * header's maximum height. A second decoration can pad after the last item so the list scrolls far
 * enough to move the header. The header is found by resource id or passed to setHeader, but it is
 * wired up only after the first pre-draw. From then on, scroll callbacks push progress straight to
 * the header. Adapter changes suspend those updates until item animations finish, and the header
 * then re-syncs through a short ValueAnimator.
 */
package com.garneren.mobile.android.ui.base.components;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garneren.mobile.android.ui.base.R;
import com.garneren.mobile.android.ui.base.util.helpers.animator.AnimatorListener;
import com.garneren.mobile.android.ui.base.util.helpers.animator.DefaultItemAnimator;
import com.garneren.mobile.android.ui.base.util.helpers.animator.IItemAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class ProgressRecyclerView extends RecyclerView {
  /**
   * ORIENTATION_NONE stays in force until setLayoutManager sees a LinearLayoutManager or
   * StaggeredGridLayoutManager; with it, getScrollProgress, measureItemSize and
   * calculateDecorationSpacing all yield 0.
   */
  private static final int ORIENTATION_NONE = 0;
  private static final int ORIENTATION_VERTICAL = 1;
  private static final int ORIENTATION_HORIZONTAL = 2;

  /**
   * Read from the footerMode attribute: RELATIVE sizes the trailing space from every item's size,
   * FIXED from the last item alone, and any other value adds none.
   */
  private static final int FOOTER_MODE_NONE = 0;
  private static final int FOOTER_MODE_RELATIVE = 1;
  private static final int FOOTER_MODE_FIXED = 2;

  private int orientation = ORIENTATION_NONE;
  /**
   * Last progress pushed to the header; computeProgress only returns values from 0 to 1, so
   * Float.MAX_VALUE never matches and the first comparison always pushes.
   */
  private float headerProgress = Float.MAX_VALUE;
  /**
   * Set by showHeader and cleared by the first footer getItemOffsets call that follows, which then
   * posts one more animateHeaderProgress.
   */
  private boolean pendingScrollUpdate = false;
  /**
   * Decorations added by callers, excluding the two internal ones; calculateDecorationSpacing
   * replays their offsets when sizing the footer.
   */
  private final List<ItemDecoration> userDecorations = new ArrayList<>();
  /**
   * End value of the running progressAnimator, or Float.MAX_VALUE when none runs;
   * animateHeaderProgress skips starting a second animation toward the same value.
   */
  private float targetProgress = Float.MAX_VALUE;

  @IdRes
  private int headerResId;
  @Nullable
  private AnimatedLayout header;
  /**
   * False before the first pre-draw and while waiting for item animations after an adapter change;
   * while false, Z0 leaves the header alone and setHeader disables animation.
   */
  private boolean headerAttached;
  /**
   * Becomes true only inside setHeader's pre-draw listener, and both animateHeaderProgress and
   * onItemAnimationFinished do nothing without it.
   */
  private boolean animationEnabled;
  private int footerMode;

  private @Nullable ItemDecoration headerDecoration;
  private @Nullable ItemDecoration footerDecoration;
  private @Nullable AdapterDataObserver dataObserver;

  private ValueAnimator progressAnimator;

  public ProgressRecyclerView(Context context) {
    super(context);
    init(context, null);
  }

  public ProgressRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ProgressRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  private TypedArray obtainStyledAttributes(Context context, AttributeSet attrs, int[] attr) {
    return context.obtainStyledAttributes(attrs, attr, 0, 0);
  }

  /**
   * Called by every constructor. Attributes default to no footer and no header id, and the header
   * stays detached until the first pre-draw below.
   */
  public void init(Context context, AttributeSet attrs) {
    setItemAnimator(new DefaultItemAnimator());
    if (attrs != null) {
      TypedArray a = obtainStyledAttributes(context, attrs, R.styleable.ProgressRecyclerView);
      if (a != null) {
        try {
          footerMode = a.getInt(R.styleable.ProgressRecyclerView_footerMode, FOOTER_MODE_NONE);
          headerResId = a.getResourceId(R.styleable.ProgressRecyclerView_headerId, View.NO_ID);
        } finally {
          a.recycle();
        }
      }
    } else {
      footerMode = FOOTER_MODE_NONE;
      headerResId = View.NO_ID;
    }
    headerAttached = false;
    animationEnabled = false;
    // Runs once at the first pre-draw, when the whole view tree exists, so a header declared
    // anywhere in the root view can be found by id. headerAttached is set before setHeader so that
    // setHeader installs its own listener instead of disabling animation.
    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        getViewTreeObserver()
            .removeOnPreDrawListener(this);
        headerAttached = true;
        if (headerResId != View.NO_ID) {
          View layout = getRootView().findViewById(headerResId);
          if (layout instanceof AnimatedLayout) {
            setHeader((AnimatedLayout) layout);
          }
        } else if (header != null) {
          setHeader(header);
        }
        F0();
        return true;
      }
    });
    // Gives the view for which n0 returns 0 a top offset of the header's maximum height; without a
    // header no offset is added.
    headerDecoration = new ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
        if (header != null) {
          if (parent.n0(view) == 0) {
            outRect.top = header.getMaximumHeight();
          }
        }
      }
    };
    j(headerDecoration);
    // Computes trailing space after the last item so that the list can scroll the header. Its
    // counters are fields but are reset on every call.
    footerDecoration = new ItemDecoration() {
      int lastIndex;
      int itemSizeSum = 0;
      int decorationSpacingSum = 0;

      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
        if (header != null) {
          int maxHeight = header.getMaximumHeight();
          int minHeight = header.getMinimumHeight();
          switch (footerMode) {
            case FOOTER_MODE_RELATIVE:
              lastIndex = parent.n0(view);
              itemSizeSum = 0;
              decorationSpacingSum = 0;
              // Walks from the last index down to 0, summing sizes and user decoration spacing for
              // every index where g0 returns a holder. Example: height 1000, header 300 max and
              // 100 min, items 800: the max-based room is -100, so the min-based 100 is used; with
              // items 950 both are negative and the footer is 0.
              if (lastIndex == parent.getAdapter().getItemCount() - 1) {
                for (int i = lastIndex; i >= 0; i--) {
                  ViewHolder viewHolder = parent.g0(i);
                  View item = viewHolder != null ? viewHolder.itemView : null;
                  if (item != null) {
                    itemSizeSum += measureItemSize(item);
                    decorationSpacingSum += calculateDecorationSpacing(parent, item, i == 0, state);
                  } else if (itemSizeSum == 0 && decorationSpacingSum == 0) {
                    // The item is not laid out yet: invalidate the decorations before the next draw
                    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                      @Override
                      public boolean onPreDraw() {
                        getViewTreeObserver()
                            .removeOnPreDrawListener(this);
                        F0();
                        return false;
                      }
                    });
                    break;
                  }
                }
                int maxFooterHeight = getHeight() - (maxHeight + itemSizeSum + decorationSpacingSum);
                int minFooterHeight = getHeight() - (minHeight + itemSizeSum + decorationSpacingSum);
                int footerHeight = maxFooterHeight > 0 ? maxFooterHeight : Math.max(minFooterHeight, 0);
                outRect.bottom = footerHeight;
              }
              break;
            case FOOTER_MODE_FIXED:
              // Example: height 1000, minimum header height 100, last item 200 tall gives 700; a
              // negative result clamps to 0.
              if (parent.n0(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = Math.max(0, getHeight() - minHeight - view.getHeight());
              }
              break;
            default:
              outRect.bottom = 0;
              break;
          }
        }
        // Checked on every offsets call, even without a header; post lets the animation read item
        // positions once this layout pass completes.
        if (pendingScrollUpdate) {
          pendingScrollUpdate = false;
          post(() -> animateHeaderProgress());
        }
      }
    };
    j(footerDecoration);
  }

  /**
   * Used only as a fallback guard in animateHeaderProgress; any other layout manager type, or an
   * empty StaggeredGridLayoutManager result, gives NO_POSITION.
   */
  private int findFirstVisiblePosition() {
    RecyclerView.LayoutManager layoutManager = getLayoutManager();
    if (layoutManager instanceof LinearLayoutManager) {
      return ((LinearLayoutManager) layoutManager).g2();
    }
    if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
      int[] positions = ((StaggeredGridLayoutManager) layoutManager).n2(null);
      if (positions.length != 0) {
        return positions[0];
      }
    }
    return RecyclerView.NO_POSITION;
  }

  /**
   * Retrieves the first item's X position along the horizontal axis.
   *
   * @return The X position of the first item in the RecyclerView.
   */
  public float getFirstItemX() {
    // Without a holder from g0(0), a non-empty adapter reports -Float.MAX_VALUE, which
    // computeProgress maps to 1, and a missing or empty adapter reports Float.MAX_VALUE, which
    // maps to 0.
    ViewHolder firstViewHolder = g0(0);
    if (firstViewHolder != null) {
      return firstViewHolder.itemView.getX();
    }
    return getAdapter() != null && getAdapter().getItemCount() != 0 ? -Float.MAX_VALUE : Float.MAX_VALUE;
  }

  /**
   * Retrieves the first item's Y position along the vertical axis.
   *
   * @return The Y position of the first item in the RecyclerView.
   */
  public float getFirstItemY() {
    ViewHolder firstViewHolder = g0(0);
    if (firstViewHolder != null) {
      return firstViewHolder.itemView.getY();
    }
    return getAdapter() != null && getAdapter().getItemCount() != 0 ? -Float.MAX_VALUE : Float.MAX_VALUE;
  }

  /**
   * Replays each user decoration's offsets for child into a rect emptied before each call, so
   * values never carry over. Vertically it counts the bottom offset for every item but the top
   * offset only for non-first items; horizontally it counts both sides for every item.
   */
  private int calculateDecorationSpacing(RecyclerView parent, View child, boolean isFirstChild, RecyclerView.State state) {
    int padding = 0;
    Rect outRect = new Rect();
    switch (orientation) {
      case ORIENTATION_VERTICAL:
        for (ItemDecoration decoration : userDecorations) {
          outRect.setEmpty();
          decoration.getItemOffsets(outRect, child, parent, state);
          padding = padding + (isFirstChild ? 0 : outRect.top) + outRect.bottom;
        }
        break;
      case ORIENTATION_HORIZONTAL:
        for (ItemDecoration decoration : userDecorations) {
          outRect.setEmpty();
          decoration.getItemOffsets(outRect, child, parent, state);
          padding += outRect.left + outRect.right;
        }
        break;
    }
    return padding;
  }

  /**
   * Uses the laid-out size when non-zero, or else a fixed size from the layout params. Example:
   * height 0 with params height 120 gives 120. WRAP_CONTENT, MATCH_PARENT, missing params or an
   * unknown orientation give 0.
   */
  private int measureItemSize(View view) {
    switch (orientation) {
      case ORIENTATION_VERTICAL:
        if (view.getHeight() != 0) {
          return view.getHeight();
        } else {
          int constraints = view.getLayoutParams() != null ? view.getLayoutParams().height : LayoutParams.WRAP_CONTENT;
          if (constraints != LayoutParams.WRAP_CONTENT && constraints != LayoutParams.MATCH_PARENT) {
            return view.getLayoutParams().height;
          } else {
            return 0;
          }
        }
      case ORIENTATION_HORIZONTAL:
        if (view.getWidth() != 0) {
          return view.getWidth();
        } else {
          int constraints = view.getLayoutParams() != null ? view.getLayoutParams().width : LayoutParams.WRAP_CONTENT;
          if (constraints != LayoutParams.WRAP_CONTENT && constraints != LayoutParams.MATCH_PARENT) {
            return view.getLayoutParams().width;
          } else {
            return 0;
          }
        }
      default:
        return 0;
    }
  }

  @Override
  public void addItemDecoration(@NonNull ItemDecoration decor, int index) {
    super.addItemDecoration(decor, index);
    // Compared by identity; adding the same decoration twice records it twice, and each removal
    // drops one entry.
    if (decor != headerDecoration && decor != footerDecoration) {
      userDecorations.add(decor);
    }
  }

  @Override
  public void m1(@NonNull ItemDecoration decor) {
    super.m1(decor);
    if (decor != headerDecoration && decor != footerDecoration) {
      userDecorations.remove(decor);
    }
  }

  @Override
  public void Z0(int dx, int dy) {
    super.Z0(dx, dy);
    // Ignores zero deltas and the suspended state; caching headerProgress avoids calling
    // setProgress when the value has not changed.
    if (header != null && headerAttached && (dx != 0 || dy != 0)) {
      float progress = getScrollProgress();
      if (progress != headerProgress) {
        header.setProgress(headerProgress = progress);
      }
    }
  }

  private void applyAnimatedProgress(ValueAnimator animation) {
    // The animator is built with ofFloat, so the animated value is a Float.
    header.setProgress((float) animation.getAnimatedValue());
  }

  /**
   * Animates the header from its current progress to the scroll progress using a ValueAnimator.
   */
  public void animateHeaderProgress() {
    // Returns early when animation is off, the header has no animators, the header already shows
    // the scroll progress, or an animation is already heading there. It needs either a holder from
    // g0(0) or a first visible position.
    if (!animationEnabled || header.getAnimators() == null) {
      return;
    }
    float currentProgress = header.getCurrentProgress();
    float scrollProgress = getScrollProgress();
    if (currentProgress == scrollProgress) {
      return;
    }
    if (scrollProgress != targetProgress) {
      if (g0(0) != null || findFirstVisiblePosition() != NO_POSITION) {
        if (progressAnimator != null) {
          progressAnimator.cancel();
        }
        // Assigned after cancel because cancelling fires the old animator's onAnimationEnd, which
        // resets targetProgress; reversing the order would erase the new target.
        targetProgress = scrollProgress;
        progressAnimator = ValueAnimator.ofFloat(currentProgress, scrollProgress);
        progressAnimator.addUpdateListener(this::applyAnimatedProgress);
        progressAnimator.addListener(new AnimatorListener() {
          @Override
          public void onAnimationEnd(@NonNull Animator animation) {
            super.onAnimationEnd(animation);
            targetProgress = Float.MAX_VALUE;
          }
        });
        progressAnimator.setDuration(100);
        progressAnimator.start();
      }
    }
  }

  private void registerDataObserver() {
    RecyclerView.Adapter adapter = getAdapter();
    if (adapter != null) {
      if (dataObserver == null) {
        // Created at most once and only with an adapter present; every callback overridden here
        // funnels into onItemAnimationFinished.
        dataObserver = new AdapterDataObserver() {
          @Override
          public void a() {
            super.a();
            onItemAnimationFinished();
          }

          @Override
          public void b(int positionStart, int itemCount) {
            super.b(positionStart, itemCount);
            onItemAnimationFinished();
          }

          @Override
          public void d(int positionStart, int itemCount) {
            super.d(positionStart, itemCount);
            onItemAnimationFinished();
          }

          @Override
          public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onItemAnimationFinished();
          }

          @Override
          public void f(int positionStart, int itemCount) {
            super.f(positionStart, itemCount);
            onItemAnimationFinished();
          }
        };
        adapter.registerAdapterDataObserver(dataObserver);
      }
    }
  }

  private void unregisterDataObserver() {
    RecyclerView.Adapter adapter = getAdapter();
    // getAdapter returns the current adapter, so setAdapter must call this before super.setAdapter
    // to detach from the old one.
    if (adapter != null && dataObserver != null) {
      adapter.unregisterAdapterDataObserver(dataObserver);
      dataObserver = null;
    }
  }

  @Override
  public void setAdapter(Adapter adapter) {
    unregisterDataObserver();
    super.setAdapter(adapter);
    // The observer is only needed when the item animator does not report its own completion.
    if (!(getItemAnimator() instanceof IItemAnimatorListener)) {
      registerDataObserver();
    }
  }

  @Override
  public void setLayoutManager(@Nullable LayoutManager layout) {
    super.setLayoutManager(layout);
    if (layout != null) {
      if (layout instanceof LinearLayoutManager) {
        // A null layout manager or another type leaves the previous orientation in place.
        orientation = ((LinearLayoutManager) layout).t2() == RecyclerView.VERTICAL ? ORIENTATION_VERTICAL : ORIENTATION_HORIZONTAL;
      } else if (layout instanceof StaggeredGridLayoutManager) {
        orientation = ((StaggeredGridLayoutManager) layout).y2() == RecyclerView.VERTICAL ? ORIENTATION_VERTICAL : ORIENTATION_HORIZONTAL;
      }
    }
  }

  /**
   * Waits for the running item animations to finish, then refreshes the header.
   */
  private void onItemAnimationFinished() {
    // Clearing headerAttached makes this one-shot: further callbacks are ignored and Z0 stops
    // updating until showHeader sets it back. The refresh goes through s, or is posted directly
    // when there is no item animator.
    if (animationEnabled && headerAttached) {
      headerAttached = false;
      ItemAnimator itemAnimator = getItemAnimator();
      if (itemAnimator != null) {
        itemAnimator.s(this::postShowHeader);
      } else {
        postShowHeader();
      }
    }
  }

  private void postShowHeader() {
    post(this::showHeader);
  }

  private void showHeader() {
    // The header is re-synced now and, through pendingScrollUpdate, once more from the footer
    // decoration during the next offsets pass, with positions from that pass.
    pendingScrollUpdate = true;
    headerAttached = true;
    F0();
    animateHeaderProgress();
  }

  @Override
  public void setItemAnimator(ItemAnimator animator) {
    super.setItemAnimator(animator);
    // An animator that reports completion replaces the adapter observer; otherwise the observer is
    // registered, which does nothing until an adapter exists.
    if (animator instanceof IItemAnimatorListener) {
      ((IItemAnimatorListener) animator).setFinishedListener(this::onItemAnimationFinished);
      unregisterDataObserver();
    } else {
      registerDataObserver();
    }
  }

  @Override
  public void y1(int value) {
    // With a header, linear and staggered layout managers receive the header's visible width or
    // height, by their orientation, as the second argument of G2 or P2 instead of calling super.
    // Other types fall back to super. A value of 0 also resets the header to progress 0.
    if (header != null) {
      LayoutManager layoutManager = getLayoutManager();
      if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager.t2() == RecyclerView.HORIZONTAL) {
          linearLayoutManager.G2(value, header.getVisibleWidth());
        }
        if (linearLayoutManager.t2() == RecyclerView.VERTICAL) {
          linearLayoutManager.G2(value, header.getVisibleHeight());
        }
      } else if (layoutManager instanceof StaggeredGridLayoutManager) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        if (staggeredGridLayoutManager.y2() == HORIZONTAL) {
          staggeredGridLayoutManager.P2(value, header.getVisibleWidth());
        }
        if (staggeredGridLayoutManager.y2() == VERTICAL) {
          staggeredGridLayoutManager.P2(value, header.getVisibleHeight());
        }
      } else {
        super.y1(value);
      }
      if (value == 0) {
        header.setProgress(0);
      }
    } else {
      super.y1(value);
    }
  }

  public void setHeader(AnimatedLayout header) {
    this.header = header;
    // The listener compares the captured header with the current one, so a header replaced before
    // its first draw is ignored. Otherwise it enables animation and pushes the scroll progress, or
    // calls refreshProgress when that value is already cached. A null header, or a call before the
    // first pre-draw, disables animation.
    if (header != null && headerAttached) {
      header.getViewTreeObserver()
          .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
              // Removes itself from the header it was added to. A later setHeader call supersedes
              // this listener, which then does nothing more.
              header.getViewTreeObserver()
                  .removeOnPreDrawListener(this);
              if (ProgressRecyclerView.this.header != header) {
                return true;
              }
              animationEnabled = true;
              F0();
              float scrollProgress = getScrollProgress();
              if (scrollProgress != headerProgress) {
                AnimatedLayout layout = ProgressRecyclerView.this.header;
                layout.setProgress(headerProgress = scrollProgress);
              } else {
                ProgressRecyclerView.this.header.refreshProgress();
              }
              return true;
            }
          });
    } else {
      animationEnabled = false;
    }
  }

  /**
   * Computes the progress of a given position within a specified range.
   * The value is calculated as position with respect to the range [min, max].
   * If min is greater than or equal to max, or position is out of the range, the function returns 0.
   * If the position is less than min, the function returns 1.
   *
   * @param position The current position for which the progress is being calculated.
   * @param min      The minimum bound of the range.
   * @param max      The maximum bound of the range.
   * @return The progress value ranging from 0 to 1 based on the position's location within the specified range.
   */
  public static float computeProgress(float position, float min, float max) {
    // Example with min 100 and max 300: position 200 gives (200-300)/(100-300) = 0.5, position 100
    // gives 1, 300 gives 0, 50 gives 1, and 400 gives 0. NaN bounds or a NaN position fall through
    // to 0.
    if (!(min < max)) {
      return 0.0f;
    }
    if (position < min) {
      return 1.0f;
    } else if (!(min <= position && position <= max)) {
      return 0.0f;
    } else if (min == max) {
      return 0.0f;
    } else {
      return (position - max) / (min - max);
    }
  }

  /**
   * Retrieves the scroll progress of the RecyclerView.
   *
   * @return The scroll progress as a float value. If the orientation is unknown, a value of 0 is returned.
   */
  public float getScrollProgress() {
    // Compares the first item's position with the header's minimum and maximum extent on the
    // active axis; an unlaid first item of a non-empty list reads as fully advanced, 1.
    switch (orientation) {
      case ORIENTATION_HORIZONTAL:
        return computeProgress(getFirstItemX(), header.getMinimumWidth(), header.getMaximumWidth());
      case ORIENTATION_VERTICAL:
        return computeProgress(getFirstItemY(), header.getMinimumHeight(), header.getMaximumHeight());
      default:
        return 0.0f;
    }
  }
}
