package com.tornetec.android.totoro.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * Declared as a ViewBinding type, with only a root view field and no factories.
 */
public final class ActivityGenericFrameBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
