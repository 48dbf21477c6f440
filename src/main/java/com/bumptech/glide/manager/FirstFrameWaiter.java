/*
 * Adds a draw listener to the decor view of each new activity. On the first draw, work handed to
 * Util.x calls HardwareConfigState.b().h(), sets flag b, removes that listener and clears the set.
 */
package com.bumptech.glide.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Waits for the first frame of a tracked activity to be drawn, then notifies
 * {@link HardwareConfigState} and stops tracking.
 */
@RequiresApi
final class FirstFrameWaiter implements FrameWaiter {
  /**
   * Holds activities weakly, so tracking does not keep a finished activity in memory. A failed
   * add() means the activity already has a listener.
   */
  final Set<Activity> a = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
  /**
   * Volatile because the Runnable sets it and a() reads it. Once it is true, later activities get
   * no listener.
   */
  volatile boolean b;

  @Override
  public void a(Activity activity) {
    if (b) {
      return;
    }
    if (!a.add(activity)) {
      return;
    }
    final View decorView = activity.getWindow().getDecorView();
    final ViewTreeObserver observer = decorView.getViewTreeObserver();
    final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
      @Override
      public void onDraw() {
        // Keeps a reference to this listener so the Runnable can remove it.
        final ViewTreeObserver.OnDrawListener drawListener = this;

        Util.x(new Runnable() {
          @Override
          public void run() {
            HardwareConfigState.b().h();
            b = true;
            b(decorView, drawListener);
            a.clear();
          }
        });
      }
    };

    observer.addOnDrawListener(drawListener);
  }

  /**
   * Uses the view's current observer rather than the one captured when the listener was added.
   */
  static void b(View view, ViewTreeObserver.OnDrawListener onDrawListener) {
    view.getViewTreeObserver().removeOnDrawListener(onDrawListener);
  }
}
