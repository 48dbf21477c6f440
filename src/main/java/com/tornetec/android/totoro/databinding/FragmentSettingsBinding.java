/*
 * Binds the settings layout, whose LinearLayout root holds a RecyclerView and a Toolbar, giving
 * typed access to both and to the root under the name parentLayout. The inflate methods build the
 * tree and pass its root to bind. bind casts the root, finds the two children and builds the
 * binding, or throws NullPointerException naming the first child it could not find.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tornetec.android.totoro.R;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final RecyclerView settingFragmentLayoutRecyclerView;

  @NonNull
  public final Toolbar settingsToolbar;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentLayout,
      @NonNull RecyclerView settingFragmentLayoutRecyclerView, @NonNull Toolbar settingsToolbar) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.settingFragmentLayoutRecyclerView = settingFragmentLayoutRecyclerView;
    this.settingsToolbar = settingsToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The cast comes first and sets no id, so a root that is not a LinearLayout fails with
      // ClassCastException before any lookup. id is still assigned before the first break can run,
      // which the error path after the block relies on.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.setting_fragment_layout_recycler_view;
      RecyclerView settingFragmentLayoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingFragmentLayoutRecyclerView == null) {
        break missingId;
      }

      // Checked after the RecyclerView, so if both views are missing the message names
      // setting_fragment_layout_recycler_view.
      id = R.id.settings_toolbar;
      Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((LinearLayout) rootView, parentLayout,
          settingFragmentLayoutRecyclerView, settingsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
